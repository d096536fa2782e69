/*
 * Runs the phone-number login screen, where the user gets an SMS or voice code and signs in. Text
 * watchers format the number as 3-4-4 digits and switch the login and send-code buttons on or off.
 * Every network call goes through DorroVanHttpService, runs on the io scheduler and delivers on
 * the main thread, and is added to one SubscriptionList that onDestroy unsubscribes. A successful
 * login caches the account and then opens either the space guide or MainActivity with the space
 * list. Storage and phone permissions are requested on every resume through EasyPermissions, and
 * repeated permanent denial closes the screen.
 */
package cn.com.dorrovan.hashspace.core.launch;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.dorrovan.hashspace.App;
import cn.com.dorrovan.hashspace.MainActivity;
import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.BaseBean;
import cn.com.dorrovan.hashspace.base.widget.CommonLoadingView;
import cn.com.dorrovan.hashspace.base.widget.CountDownButton;
import cn.com.dorrovan.hashspace.base.widget.dialog.OnContinuousClickListener;
import cn.com.dorrovan.hashspace.core.account.Account;
import cn.com.dorrovan.hashspace.core.repository.UserRepository;
import cn.com.dorrovan.hashspace.core.space.MainInfo;
import cn.com.dorrovan.hashspace.core.space.Space;
import cn.com.dorrovan.hashspace.core.space.SpaceGuideActivity;
import cn.com.dorrovan.hashspace.exception.ErrorMessageFactory;
import cn.com.dorrovan.hashspace.network.service.DorroVanHttpService;
import cn.com.dorrovan.hashspace.network.util.OperatorNewRequestMap;
import cn.com.dorrovan.hashspace.network.util.param.AccountLoginParam;
import cn.com.dorrovan.hashspace.network.util.param.CaptchaParam;
import cn.com.dorrovan.hashspace.utils.AppUtils;
import cn.com.dorrovan.hashspace.utils.KeyboardUtils;
import cn.com.dorrovan.hashspace.utils.ListUtils;
import cn.com.dorrovan.hashspace.utils.LoggerUtil;
import cn.com.dorrovan.hashspace.utils.StringUtil;
import cn.com.dorrovan.hashspace.utils.ToastUtils;
import cn.com.dorrovan.hashspace.utils.permission.MyEasyPermissionUtil;
import cn.com.dorrovan.hashspace.webview.CommonWebViewActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.internal.util.SubscriptionList;
import rx.schedulers.Schedulers;

public class LoginActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {
    protected String TAG = this.getClass().getSimpleName();
    private EditText etMobile;
    private EditText etSMSCaptcha;
    private CountDownButton mCountDownButton;
    private Button mLoginButton;
    private View btnClearMobile, btnClearSMS;
    private TextView btnTermsOfService, btnPrivacyPolicy;

    /**
     * Package-private so LoginActivity_ViewBinding can assign it when ButterKnife.bind runs in
     * onCreate; these four views are the floating label and underline of each input.
     */
    TextView etMobileTop;
    View etMobileBottom;
    TextView etSmsCaptchaTop;
    View etSmsCaptchaBottom;

    /**
     * Counts code requests (SMS and voice) for this screen instance; requestSMSCaptcha offers the
     * voice dialog when it equals exactly 2.
     */
    private int captchaAlreadySendCount;

    /**
     * Holds every request subscription so onDestroy can cancel them all at once; created in
     * initView and set to null after unsubscribing.
     */
    private SubscriptionList subscriptionList;
    private CommonLoadingView clv;

    private Context mContext;

    /**
     * 是否已弹出过前往设置界面开启权限的提示
     */
    private boolean hasShowAppSettingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binds the views handled by LoginActivity_ViewBinding; this must run before the text
        // watchers from initEvent fire, because they use etMobileTop and the other bound views.
        ButterKnife.bind(this);
        initView();
        initEvent();
        // Sends a local broadcast through the application-wide LocalBroadcastManager to any
        // receivers registered for this action string.
        Intent exitIntent = new Intent("IntentConstants.ACTION_EXIT_APP");
        LocalBroadcastManager.getInstance(App.getInstance()).sendBroadcast(exitIntent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the permission request is shown again after the user comes back
        // from the settings screen.
        readAndWriteTask();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending login, space-list and captcha requests so their callbacks do not touch
        // views after the activity is gone.
        subscriptionList.unsubscribe();
        subscriptionList = null;
    }

    private void initView() {
        mContext = this;
        subscriptionList = new SubscriptionList();

        etMobile = (EditText) findViewById(R.id.et_mobile);
        etSMSCaptcha = (EditText) findViewById(R.id.et_sms_captcha);
        mCountDownButton = (CountDownButton) findViewById(R.id.btn_send_sms);
        mLoginButton = (Button) findViewById(R.id.btn_login);
        //状态的初始化设置
        disableLoginButton();
        btnClearMobile = findViewById(R.id.btn_clear_mobile);
        btnClearSMS = findViewById(R.id.btn_clear_sms);
        btnTermsOfService = (TextView) findViewById(R.id.btn_terms_of_service);
        btnPrivacyPolicy = (TextView) findViewById(R.id.btn_privacy_policy);

        clv = (CommonLoadingView) findViewById(R.id.clv);

        ImageView bgView = (ImageView) findViewById(R.id.bg);
        ImageView bottomView = (ImageView) findViewById(R.id.bottom);
        Glide.with(this).load(R.drawable.bjstars).apply(new RequestOptions().centerCrop()).into(bgView);
        Glide.with(this).load(R.drawable.bg_login_bottom).apply(new RequestOptions().fitCenter()).into(bottomView);

        // Closes the IM client held by UserRepository each time this screen is built.
        UserRepository.getInstance().closeIMClient();

        boolean logout = getIntent().getBooleanExtra("ACTION_LOGOUT", false);
        if (logout) {
        }
    }

    private void disableLoginButton() {
        mLoginButton.setEnabled(false);
        mLoginButton.setAlpha(0.5f);
    }

    private void enableButton() {
        mLoginButton.setEnabled(true);
        mLoginButton.setAlpha(1f);
    }

    private void disableCountDownButton() {
        mCountDownButton.disableButton();
    }

    private void enableCountDownButton() {
        mCountDownButton.enableButton();
    }

    private void initEvent() {
        btnTermsOfService.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("NAME_WEBVIEW_URL", "http://www.app-host.example/serviceagreement.html");
                bundle.putBoolean("NAME_IS_HIDE_TITLE", true);
                AppUtils.startActivity((Activity) v.getContext(), CommonWebViewActivity.class, bundle);
            }
        });

        btnPrivacyPolicy.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("NAME_WEBVIEW_URL", "http://www.app-host.example/privacy.html");
                bundle.putBoolean("NAME_IS_HIDE_TITLE", true);
                AppUtils.startActivity((Activity) v.getContext(), CommonWebViewActivity.class, bundle);
            }
        });


        mCountDownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = etMobile.getText().toString();
                sendSMSCaptcha(mobile);
            }
        });

        mLoginButton.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                // The keyboard is also hidden inside login(); this call does it before any dialog
                // that login() may show.
                KeyboardUtils.hideKeyboard(v.getContext());
                login();
            }
        });

        btnClearMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*
                 * 点击删除号码后，同时禁用登陆按钮和获取验证码按钮
                 */
                etMobile.setText("");
                // Clearing the number fires afterTextChanged with empty text, which returns early
                // without touching the buttons, so both are disabled here directly.
                disableLoginButton();
                disableCountDownButton();
            }
        });
        btnClearSMS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etSMSCaptcha.setText("");
                disableLoginButton();
            }
        });

        // Keeps the number in the form "138 1234 5678", with spaces only at indexes 3 and 8.
        etMobile.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s == null || s.length() == 0) {
                    // Empty text needs no formatting, and returning here also stops the recursion
                    // when the field is cleared.
                    return;
                }

                // 按 3-4-4 的格式在号码中插入空格
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < s.length(); i++) {
                    if ((i != 3 && i != 8 && s.charAt(i) == ' ')) {

                        continue;
                    } else {
                        stringBuilder.append(s.charAt(i));
                        if ((stringBuilder.length() == 4 || stringBuilder.length() == 9)) {
                            if (stringBuilder.charAt(stringBuilder.length() - 1) == ' ') {
                                continue;
                            } else {
                                stringBuilder.insert(stringBuilder.length() - 1, ' ');
                            }
                        }
                    }
                }

                // Calling setText fires this watcher again; the second pass rebuilds the same
                // string, so the equality check ends the recursion.
                if (!stringBuilder.toString().equals(s.toString())) {
                    // Moves the cursor past an inserted space. In the "1381" case start is 3, the
                    // new text has a space at index 3, and before is 0, so the index becomes 5,
                    // just after the "1" in "138 1". On a deletion (before is 1) the index steps
                    // back instead.
                    int index = start + 1;
                    if (start < stringBuilder.length() && stringBuilder.charAt(start) == ' ') {
                        if (before == 0) {
                            index++;
                        } else {
                            index--;
                        }
                    } else {
                        if (before == 1) {
                            index--;
                        }
                    }

                    etMobile.setText(stringBuilder.toString());
                    // Clamped so the cursor never goes past the end of the reformatted text.
                    etMobile.setSelection(Math.min(index, stringBuilder.length()));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // trim only removes spaces at the ends; isMobileNO strips the inner formatting
                // spaces itself.
                String mobile = s.toString().trim();
                if (mobile.length() == 0) {
                    btnClearMobile.setVisibility(View.GONE);
                    etMobileTop.setVisibility(View.INVISIBLE);
                    // The empty state uses the same color as the filled state, with an alpha byte
                    // in #AARRGGBB form that makes it half transparent.
                    etMobileBottom.setBackgroundColor(Color.parseColor("#8082A7DE"));
                    return;
                }
                btnClearMobile.setVisibility(View.VISIBLE);
                etMobileTop.setVisibility(View.VISIBLE);
                etMobileBottom.setBackgroundColor(Color.parseColor("#82A7DE"));
                // Login needs a valid 11-digit number and any non-empty code here, while the code
                // watcher below asks for exactly 6 characters and any non-empty number instead.
                if (isMobileNO(mobile) && !TextUtils.isEmpty(etSMSCaptcha.getText())) {
                    enableButton();
                } else {
                    disableLoginButton();
                }
                // The send-code button depends only on the number being valid, whatever the code
                // field holds.
                if (isMobileNO(mobile)) {
                    enableCountDownButton();
                } else {
                    disableCountDownButton();
                }

            }
        });

        etSMSCaptcha.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String sms_captcha = s.toString().trim();
                if (sms_captcha.length() == 0) {
                    btnClearSMS.setVisibility(View.INVISIBLE);
                    etSmsCaptchaTop.setVisibility(View.INVISIBLE);
                    etSmsCaptchaBottom.setBackgroundColor(Color.parseColor("#8082A7DE"));
                    return;
                }
                btnClearSMS.setVisibility(View.VISIBLE);
                etSmsCaptchaTop.setVisibility(View.VISIBLE);
                etSmsCaptchaBottom.setBackgroundColor(Color.parseColor("#82A7DE"));
                String mobile = etMobile.getText().toString().trim();
                // A code must have exactly 6 characters; for example, "12345" or "1234567" keeps
                // login disabled.
                if (sms_captcha.length() == 6 && !TextUtils.isEmpty(mobile)) {
                    enableButton();
                } else {
                    disableLoginButton();
                }
            }
        });
    }


    /**
     * Also called from the login button through OnContinuousClickListener; it checks the fields,
     * locks the button, shows the loading view and starts the request.
     */
    public void login() {
        KeyboardUtils.hideKeyboard(this);
        // Removes the formatting spaces so the server receives plain digits, for example
        // "13812345678".
        String mobile = etMobile.getText().toString().trim().replace(" ", "");
        String sms_captcha = etSMSCaptcha.getText().toString().trim();

        // 检查输入项是否为空
        if (TextUtils.isEmpty(mobile)) {
            new AlertDialog.Builder(mContext)
                    .setTitle(R.string.tips)
                    .setMessage("请填写手机号")
                    .setCancelable(true)
                    .show();
            return;
        }
        if (TextUtils.isEmpty(sms_captcha)) {
            new AlertDialog.Builder(mContext)
                    .setTitle(R.string.tips)
                    .setMessage("请填写验证码")
                    .setCancelable(true)
                    .show();
            return;
        }
        // The button stays disabled until hideLoading runs on a failure; on success the activity
        // finishes instead.
        mLoginButton.setEnabled(false);
        clv.show();

        apiAccountLogin(mobile, sms_captcha);
    }

    /**
     * Shows login errors under the code field; it is assigned by LoginActivity_ViewBinding.
     */
    TextView tvTipsErrorSmsPassword;

    /**
     * Success is decided by BaseBean.isFailed rather than by the transport. A failure shows the
     * server error text, or a default string resource when that text is empty.
     */
    private void apiAccountLogin(String mobile, String code) {
        Observable<BaseBean<Account>> observable = DorroVanHttpService.getCommonApi().accountLogin(new AccountLoginParam(mobile, code));
        subscriptionList.add(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Action1<BaseBean<Account>>() {

                            @Override
                            public void call(BaseBean<Account> userLoginInfo) {
                                if (userLoginInfo.isFailed()) {
                                    hideLoading();
                                    tvTipsErrorSmsPassword.setVisibility(View.VISIBLE);

                                    String error = userLoginInfo.getError();
                                    if (TextUtils.isEmpty(error)) {
                                        tvTipsErrorSmsPassword.setText(R.string.input_invitation_code);
                                    } else {
                                        tvTipsErrorSmsPassword.setText(error);
                                    }
                                    return;
                                }
                                tvTipsErrorSmsPassword.setVisibility(View.INVISIBLE);

                                Account data = userLoginInfo.getData();
                                // The account is cached before any navigation, so the next screen
                                // can read it from UserRepository.
                                UserRepository.getInstance().cacheAccount(data);

                                int space_id = data.getAccount_bind_space();
                                // A bound space id of 0 means the account has no space, so the
                                // user goes straight to the guide without loading the space list;
                                // otherwise the loading view stays up until getSpaceLists
                                // finishes.
                                if (space_id == 0) {
                                    hideLoading();
                                    startSpaceGuideActivity();
                                } else {
                                    getSpaceLists(space_id);
                                }

                            }
                        }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Transport or parsing errors go through ErrorMessageFactory; when
                                // it yields an empty message, a fixed text is shown instead.
                                hideLoading();
                                String message = ErrorMessageFactory.create(throwable);
                                LoggerUtil.d(message);
                                tvTipsErrorSmsPassword.setVisibility(View.VISIBLE);
                                if (TextUtils.isEmpty(message)) {
                                    tvTipsErrorSmsPassword.setText("server error");
                                } else {
                                    tvTipsErrorSmsPassword.setText(message);
                                }
                            }
                        }));
    }

    /**
     * Finishes this activity so Back does not return to the login screen.
     */
    private void startSpaceGuideActivity() {
        AppUtils.startActivity(this, SpaceGuideActivity.class, null);
        finish();
    }

    /**
     * OperatorNewRequestMap turns the BaseBean response into the bare ArrayList, so the success
     * callback receives the list itself. An empty list sends the user to the guide, just like an
     * unbound account.
     */
    private void getSpaceLists(int space_id) {
        Observable<BaseBean<ArrayList<Space>>> spaceListsObservable = DorroVanHttpService.getCommonApi().residentSpaceList();
        subscriptionList.add(spaceListsObservable
                .lift(new OperatorNewRequestMap<ArrayList<Space>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArrayList<Space>>() {

                               @Override
                               public void call(final ArrayList<Space> spaces) {
                                   if (ListUtils.isEmpty(spaces)) {
                                       startSpaceGuideActivity();
                                       return;
                                   }
                                   // The position is the index of the first space whose id matches
                                   // the account's bound space; if none matches, setPosition is
                                   // never called and MainInfo keeps whatever position it had
                                   // before.
                                   MainInfo mainInfo = new MainInfo();
                                   mainInfo.setSpaces(spaces);
                                   for (int i = 0; i < spaces.size(); i++) {
                                       if (spaces.get(i).getSpace_id() == space_id) {
                                           mainInfo.setPosition(i);
                                           break;
                                       }
                                   }
                                   Bundle bundle = new Bundle();
                                   bundle.putParcelable("NAME_MAIN_INFO", mainInfo);
                                   AppUtils.startActivity(LoginActivity.this, MainActivity.class, bundle);
                                   finish();
                               }
                           }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Only the error path hides the loading view, because both success
                                // paths finish the activity.
                                hideLoading();
                                ToastUtils.showToast(ErrorMessageFactory.create(throwable));

                            }
                        }
                ));

    }

    /**
     * Undoes what login() did before the request: it enables the login button again and hides the
     * loading view.
     */
    private void hideLoading() {
        enableButton();
        clv.hide();
    }

    /**
     * Silently ignores an empty or invalid number, so tapping the send button has no effect until
     * isMobileNO accepts the text.
     */
    private void sendSMSCaptcha(String mobile) {
        if (TextUtils.isEmpty(mobile)) {//为空
            return;
        }
        if (!isMobileNO(mobile)) {//格式错误
            return;
        }

        requestSMSCaptcha(mobile);
    }

    private void requestSMSCaptcha(String mobile) {
        // 短信验证码已发送两次时，改为提示语音验证码
        if (captchaAlreadySendCount == 2) {
            onDialogBySMSVoice(mobile);
            return;
        }
        // The countdown and the counter both advance before the response arrives, so a failed
        // request still counts toward the limit.
        mCountDownButton.start();
        captchaAlreadySendCount++;

        Observable<BaseBean<CaptchaParam>> observable = DorroVanHttpService.getCommonApi().accountVerifcode(new CaptchaParam(mobile, "sms"));
        subscriptionList.add(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Action1<BaseBean>() {
                            @Override
                            public void call(BaseBean baseBean) {
                                if (baseBean == null) {
                                    return;
                                }
                                int code = baseBean.getCode();
                                // Code 200 is treated as success and shows nothing; the countdown
                                // already started gives the feedback.
                                if (code == 200) {
                                    return;
                                }
                                LoggerUtil.d(baseBean.getError());
                                // Code 601 and every other non-200 code show the same dialog with
                                // the server error and trace.
                                if (code == 601) {
                                    new AlertDialog.Builder(mContext)
                                            .setTitle("服务器提示")
                                            .setMessage(baseBean.getError() + "\n" + baseBean.getTrace())
                                            .setCancelable(true)
                                            .show();

                                    return;
                                }
                                new AlertDialog.Builder(mContext)
                                        .setTitle("服务器提示")
                                        .setMessage(baseBean.getError() + "\n" + baseBean.getTrace())
                                        .setCancelable(true)
                                        .show();
                            }
                        }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                String message = ErrorMessageFactory.create(throwable);
                                LoggerUtil.d(message);
                                ToastUtils.showToast(message);

                            }
                        }));
    }

    /**
     * 语音验证码
     *
     * @param mobile
     */
    private void requestVoiceCaptcha(String mobile) {
        // Uses the same endpoint as the SMS request but passes "voice" as the channel, and it
        // counts toward captchaAlreadySendCount too.
        mCountDownButton.start();
        captchaAlreadySendCount++;

        Observable<BaseBean<CaptchaParam>> observable = DorroVanHttpService.getCommonApi().accountVerifcode(new CaptchaParam(mobile, "voice"));
        subscriptionList.add(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Action1<BaseBean>() {
                            @Override
                            public void call(BaseBean baseBean) {
                                if (baseBean == null) {
                                    return;
                                }
                                int code = baseBean.getCode();
                                if (code == 200) {
                                    return;
                                }
                                LoggerUtil.d(baseBean.getError());

                                new AlertDialog.Builder(mContext)
                                        .setTitle("请求验证码 voice")
                                        .setMessage(baseBean.getError() + "\n" + baseBean.getTrace())
                                        .setCancelable(true)
                                        .show();
                            }
                        }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                String message = ErrorMessageFactory.create(throwable);
                                LoggerUtil.d(message);
                                ToastUtils.showToast(message);

                            }
                        }));
    }

    /**
     * 验证手机号码
     */
    public static boolean isMobileNO(String mobiles) {
        // Returns false for null or empty input before any pattern work is done.
        if (StringUtil.isEmpty(mobiles)) {
            return false;
        }

        // Strips every space, so both "13812345678" and "138 1234 5678" pass.
        mobiles = mobiles.replace(" ", "");
        // Accepts exactly 11 digits: a prefix from 130 to 199 (except 150 to 199 ranges only as
        // listed, so the 154 prefix is refused, as is any 10 or 11x start), followed by 8 more
        // digits.
        Pattern p = Pattern.compile("^(13[0-9]|14[0-9]|15([0-3]|[5-9])|16[0-9]|17[0-9]|18[0-9]|19[0-9])\\d{8}$");

        Matcher m = p.matcher(mobiles);
        System.out.println(m.matches() + "---");
        return m.matches();
    }

    void onDialogBySMSVoice(final String mobile) {
        // Stops the running countdown before offering the voice option.
        mCountDownButton.stop();
        KeyboardUtils.hideKeyboard(this);
        final DialogPlus dialog = DialogPlus.newDialog(this)
                .setGravity(Gravity.CENTER)
                .setContentHolder(new ViewHolder(R.layout.dialog_login_sms))
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setOverlayBackgroundResource(R.color.translucent_black_10)
                .setContentBackgroundResource(R.color.translucent_black_99)
                .setExpanded(false)
                .setCancelable(false)
                .create();

        View holderView = dialog.getHolderView();
        holderView.findViewById(R.id.btn_ok).setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                dialog.dismiss();
                // The dialog is dismissed first; the voice request then restarts the countdown.
                requestVoiceCaptcha(mobile);
            }
        });

        holderView.findViewById(R.id.btn_cancel).setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Hands the result to EasyPermissions, which calls the callbacks below and the method
        // marked with @AfterPermissionGranted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

        // When both storage and phone permissions are already held, a denial of anything else is
        // ignored.
        if (MyEasyPermissionUtil.hasStorageAndPhonePermissions()) {
            return;
        }

        // Only permanent denials act here. The first one opens the app settings dialog; if a
        // permanent denial comes again after that, the activity finishes. Ordinary denials simply
        // get asked again on the next onResume.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            if (hasShowAppSettingDialog) {
                finish();
                //避免重复弹出
            } else {
                hasShowAppSettingDialog = true;
                new AppSettingsDialog.Builder(this).setThemeResId(R.style.EasyPermissionsAlert).build().show();
            }
        }
    }

    /**
     * EasyPermissions calls this method again once every permission requested under code 129 has
     * been granted.
     */
    @AfterPermissionGranted(129)
    public void readAndWriteTask() {
        if (!MyEasyPermissionUtil.hasStorageAndPhonePermissions()) {
            MyEasyPermissionUtil.askForBothPermissionsStorageAndPhone(this);
        }
    }

    @Override
    public void onRationaleAccepted(int requestCode) {
    }

    @Override
    public void onRationaleDenied(int requestCode) {
        // Declining the rationale closes the login screen.
        finish();
    }
}
