/*
 * Shows and edits the signed-in user's profile: avatar, name, gender, age group, constellation,
 * signature and mobile. Profile values come from the account cached in UserRepository, or from an
 * accountDetail request when none is cached, and initAccountDetailView draws them into the rows.
 * Gender, age and constellation are edited in bottom wheel dialogs. The chosen entry is written
 * into mAccount and sent through postUpdateUserInfo, which caches and redraws the account the
 * server returns. A new avatar goes from the camera/album picker through Luban compression, a
 * Qiniu token request and the Qiniu upload, then into the same update call. All requests are kept
 * in subscriptionList, which onDestroy unsubscribes and nulls.
 */
package cn.com.dorrovan.hashspace.core.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.BaseActivity;
import cn.com.dorrovan.hashspace.base.widget.CommonLoadingView;
import cn.com.dorrovan.hashspace.base.widget.dialog.OnContinuousClickListener;
import cn.com.dorrovan.hashspace.base.widget.loopview.LoopView;
import cn.com.dorrovan.hashspace.core.repository.UserRepository;
import cn.com.dorrovan.hashspace.exception.ErrorMessageFactory;
import cn.com.dorrovan.hashspace.network.service.DorroVanHttpService;
import cn.com.dorrovan.hashspace.network.util.DorroVanHttpClient;
import cn.com.dorrovan.hashspace.network.util.OperatorNewRequestMap;
import cn.com.dorrovan.hashspace.utils.AppUtils;
import cn.com.dorrovan.hashspace.utils.QiNiuUploadKeyUtils;
import cn.com.dorrovan.hashspace.utils.ScreenUtils;
import cn.com.dorrovan.hashspace.utils.TextViewUtils;
import cn.com.dorrovan.hashspace.utils.ToastUtils;
import cn.com.dorrovan.hashspace.utils.permission.PermissionCheckerCameraStorage;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.wyp.avatarstudio.AvatarStudio;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.internal.util.SubscriptionList;
import rx.schedulers.Schedulers;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class AccountDetailActivity extends BaseActivity {

    /**
     * Collects every Rx subscription started here. It is null after onDestroy, and
     * postUpdateUserInfo and getUploadToken check for that so late callbacks start no new
     * requests.
     */
    private SubscriptionList subscriptionList;

    /**
     * Working copy of the profile. Each editor changes it in place before posting, and it is
     * replaced by the server's reply after a successful request.
     */
    private Account mAccount;

    @Override
    protected void setTitleBar(TextView tvTitle) {
        tvTitle.setText("个人资料");
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_account_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Starts from the cached account, which may be null. onResume reads it again and fetches
        // it from the server if it is still null.
        mAccount = UserRepository.getInstance().getAccount();
        subscriptionList = new SubscriptionList();
        // Must run before any picker opens, because the pickers index into these lists.
        getOptionData();

        //set mobile
        String mobile = UserRepository.getInstance().getMobile();
        // The mobile row comes from the repository directly, so it shows even when no account is
        // cached yet.
        TextViewUtils.setTextAndVisibility(tvMobile,mobile);

        btnHeadPortrait.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {

                // On Android versions below 6.0 the check passes without asking. Otherwise a
                // failed check leaves opening the picker to onRequestPermissionsResult once the
                // user answers.
                if (checkCameraStoragePermissionIsOK()) {
                    startAvatarStudio((FragmentActivity) v.getContext());
                }

            }
        });

        btnGender.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                showActionSheetByGender();
            }
        });
        btnAge.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                showActionSheetByAge();
            }
        });
        btnConstellation.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                showActionSheetByConstellation();
            }
        });
        btnUserName.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                // Renaming and the signature edit happen in separate screens. onResume re-reads
                // the cached account when this screen comes back.
                AppUtils.startActivity((Activity) v.getContext(), AccountDetailRenameActivity.class, null);
            }
        });
        btnDescription.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                AppUtils.startActivity((Activity) v.getContext(), AccountDetailAutographActivity.class, null);
            }
        });
        // Background art, center-cropped into the header image.
        Glide.with(this)
                .load(R.drawable.bjstars)
                .apply(new RequestOptions()
                        .centerCrop()
                )
                .into(bj);
    }

    @BindView(R.id.clv)
    CommonLoadingView clv;
    @BindView(R.id.img_talk_fans_avatar)
    ImageView imgTalkFansAvatar;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.btn_user_name)
    LinearLayout btnUserName;
    @BindView(R.id.tv_gender)
    TextView tvGender;
    @BindView(R.id.btn_gender)
    LinearLayout btnGender;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.btn_age)
    LinearLayout btnAge;
    @BindView(R.id.tv_constellation)
    TextView tvConstellation;
    @BindView(R.id.btn_constellation)
    LinearLayout btnConstellation;
    @BindView(R.id.tv_signature)
    TextView tvSignature;
    @BindView(R.id.btn_signature)
    LinearLayout btnDescription;
    @BindView(R.id.btn_head_portrait)
    LinearLayout btnHeadPortrait;
    @BindView(R.id.bj)
    ImageView bj;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;


    /**
     * Picker entries, filled once by getOptionData. Their order defines the gender code (index +
     * 1) and the preselected index for age and constellation.
     */
    private ArrayList<String> genderList = new ArrayList<>();
    private ArrayList<String> ageList = new ArrayList<>();
    private ArrayList<String> constellationList = new ArrayList<>();

    /**
     * Opens a bottom wheel of age groups preselected to the account's stored value. On confirm,
     * the chosen label is saved as account_birthday and posted.
     */
    void showActionSheetByAge() {

        //设置选中项
        int selectedIndex = 0;
        // Without an account there is nothing to preselect or update, so no dialog opens.
        if (null == mAccount) {
            return;
        }
        // The stored value is matched by exact text against ageList. A value with no match keeps
        // index 0, and an empty value selects index 2, which is the third entry (the age80s
        // string).
        String oldAge = mAccount.getAccount_birthday();
        if (!TextUtils.isEmpty(oldAge)) {
            for (int i = 0; i < ageList.size(); i++) {
                if (ageList.get(i).equals(oldAge)) {
                    selectedIndex = i;
                    break;
                }
            }
        } else {
            selectedIndex = 2;
        }
        final DialogPlus dialog = DialogPlus.newDialog(this).setGravity(Gravity.BOTTOM)
                .setContentHolder(new ViewHolder(R.layout.pickerview_common))
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentBackgroundResource(R.color.translucent_black_99)
                .setOverlayBackgroundResource(R.color.translucent_black_30)
                .setExpanded(false)
                .setCancelable(true)
                .create();
        View holderView = dialog.getHolderView();
        int screenHeight = ScreenUtils.getScreenHeightAvailable(this);
        ViewGroup.LayoutParams params = holderView.getLayoutParams();
        // The sheet takes a fixed share of the usable screen height, e.g. 2000 px available gives
        // (int)(0.358 * 2000) = 716 px.
        params.height = (int) (0.358 * screenHeight);
        holderView.setLayoutParams(params);
        ((TextView) holderView.findViewById(R.id.tv_pv_title)).setText(R.string.choose_your_age);
        holderView.findViewById(R.id.iv_cancel).setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                dialog.dismiss();
            }
        });
        final LoopView loopView2 = (LoopView) holderView.findViewById(R.id.loopView2);
        // The wheel stops at the first and last entries instead of wrapping around.
        loopView2.setNotLoop();
        loopView2.setItems(ageList);
        loopView2.setCurrentPosition(selectedIndex);
        holderView.findViewById(R.id.iv_submit).setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                // The dialog is closed first. The wheel is still read through the final loopView2
                // reference.
                dialog.dismiss();
                int selectedItem = loopView2.getSelectedItem();
                String age = ageList.get(selectedItem);
                // The label itself, not its index, is stored, which is why the next opening finds
                // it by text comparison.
                mAccount.setAccount_birthday(age);
                postUpdateUserInfo(mAccount);
            }
        });
        dialog.show();
    }


    /**
     * Same flow as the age picker, but over constellationList, saving the chosen name as
     * account_constellation.
     */
    void showActionSheetByConstellation() {
        //设置选中项
        int selectedIndex = 0;
        if (null == mAccount) {
            return;
        }
        String oldConstellation = mAccount.getAccount_constellation();
        if (!TextUtils.isEmpty(oldConstellation)) {
            for (int i = 0; i < constellationList.size(); i++) {
                if (constellationList.get(i).equals(oldConstellation)) {
                    selectedIndex = i;
                    break;
                }
            }
        } else {
            // An empty constellation preselects the third entry (aries). A stored name not found
            // in the list stays at index 0.
            selectedIndex = 2;
        }

        final DialogPlus dialog = DialogPlus.newDialog(this).setGravity(Gravity.BOTTOM)
                .setContentHolder(new ViewHolder(R.layout.pickerview_common))
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentBackgroundResource(R.color.translucent_black_99)
                .setOverlayBackgroundResource(R.color.translucent_black_30)
                .setExpanded(false)
                .setCancelable(true)
                .create();
        View holderView = dialog.getHolderView();
        int screenHeight = ScreenUtils.getScreenHeightAvailable(this);
        ViewGroup.LayoutParams params = holderView.getLayoutParams();
        params.height = (int) (0.358 * screenHeight);
        holderView.setLayoutParams(params);
        ((TextView) holderView.findViewById(R.id.tv_pv_title)).setText(R.string.choose_your_constellatory);
        holderView.findViewById(R.id.iv_cancel).setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                dialog.dismiss();
            }
        });
        final LoopView loopView2 = (LoopView) holderView.findViewById(R.id.loopView2);
        loopView2.setNotLoop();
        loopView2.setItems(constellationList);
        loopView2.setCurrentPosition(selectedIndex);
        holderView.findViewById(R.id.iv_submit).setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                dialog.dismiss();
                int selectedItem = loopView2.getSelectedItem();
                String constellation = constellationList.get(selectedItem);
                mAccount.setAccount_constellation(constellation);
                postUpdateUserInfo(mAccount);
            }
        });
        dialog.show();
    }

    /**
     * Gender picker. Unlike age and constellation, it stores a numeric sex code instead of the
     * label.
     */
    void showActionSheetByGender() {
        if (null == mAccount) {
            return;
        }
        int accountGender = mAccount.getAccount_sex();
        int selectedIndex = 0;
        // Code 2 preselects index 1 (the female string). Code 1, 0 or any other code preselects
        // index 0.
        if (accountGender == 2) {
            selectedIndex = 1;
        }
        final DialogPlus dialog = DialogPlus.newDialog(this).setGravity(Gravity.BOTTOM)
                .setContentHolder(new ViewHolder(R.layout.pickerview_common))
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentBackgroundResource(R.color.translucent_black_99)
                .setOverlayBackgroundResource(R.color.translucent_black_30)
                .setExpanded(false)
                .setCancelable(true)
                .create();
        View holderView = dialog.getHolderView();
        int screenHeight = ScreenUtils.getScreenHeightAvailable(this);
        ViewGroup.LayoutParams params = holderView.getLayoutParams();
        params.height = (int) (0.358 * screenHeight);
        holderView.setLayoutParams(params);
        ((TextView) holderView.findViewById(R.id.tv_pv_title)).setText(R.string.choose_gender);
        holderView.findViewById(R.id.iv_cancel).setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                dialog.dismiss();
            }
        });
        final LoopView loopView2 = (LoopView) holderView.findViewById(R.id.loopView2);
        loopView2.setNotLoop();
        loopView2.setItems(genderList);
        loopView2.setCurrentPosition(selectedIndex);
        holderView.findViewById(R.id.iv_submit).setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                dialog.dismiss();
                int selectedItem = loopView2.getSelectedItem();
                // The index is mapped back to a code by adding 1: index 0 gives 1 and index 1
                // gives 2, the same codes setGender renders.
                mAccount.setAccount_sex(selectedItem + 1);
                postUpdateUserInfo(mAccount);
            }
        });
        dialog.show();
    }


    /**
     * Below API 23 (M) permissions are granted at install, so the result is true without
     * consulting the checker. From M on it is whatever checkPermission reports, and a false result
     * is logged.
     */
    private boolean checkCameraStoragePermissionIsOK() {
        PermissionCheckerCameraStorage permissionCheckerCameraStorage = new PermissionCheckerCameraStorage(this);
        boolean isOk = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || permissionCheckerCameraStorage.checkPermission();
        if (!isOk) {
            Log.e(AccountDetailActivity.class.getSimpleName(), "有些权限未被批准！！！");
        }
        return isOk;
    }

    /**
     * Decides from the grant results of a permission request whether the avatar picker may open
     * now.
     */
    private boolean verifyCameraStoragePermissionIsOK(int[] grantResults) {
        PermissionCheckerCameraStorage permissionCheckerCameraStorage = new PermissionCheckerCameraStorage(this);
        return permissionCheckerCameraStorage.verifyPermissions(grantResults);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so changes cached while this screen was hidden are redrawn.
        // With no cached account, the detail request fills the view instead.
        mAccount = UserRepository.getInstance().getAccount();
        if (null == mAccount) {
            requestAccountDetail();
        } else {
            initAccountDetailView(mAccount);
        }
    }

    /**
     * Appends without clearing, so it is only called once, from initView. A second call would
     * duplicate every entry and shift nothing, but the wheels would show each option twice.
     */
    private void getOptionData() {
        genderList.add(getString(R.string.male));
        genderList.add(getString(R.string.female));

        // Five age groups, ordered from the 00s back to the 60s.
        ageList.add(getString(R.string.age00s));
        ageList.add(getString(R.string.age90s));
        ageList.add(getString(R.string.age80s));
        ageList.add(getString(R.string.age70s));
        ageList.add(getString(R.string.age60s));

        // Twelve constellations in calendar order starting from aquarius. Index 2 (aries) is the
        // default when none is stored.
        constellationList.add(getString(R.string.aquarius));
        constellationList.add(getString(R.string.pisces));
        constellationList.add(getString(R.string.aries));
        constellationList.add(getString(R.string.taurus));
        constellationList.add(getString(R.string.gemini));
        constellationList.add(getString(R.string.cacer));
        constellationList.add(getString(R.string.leo));
        constellationList.add(getString(R.string.virgo));
        constellationList.add(getString(R.string.libra));
        constellationList.add(getString(R.string.scorpio));
        constellationList.add(getString(R.string.sagittarius));
        constellationList.add(getString(R.string.capricom));

    }


    /**
     * Fetches the account from the server. On success it is cached, drawn and kept as mAccount,
     * and errors become a toast built by ErrorMessageFactory.
     */
    private void requestAccountDetail() {
        String accountId = UserRepository.getInstance().getAccountId();
        subscriptionList.add(DorroVanHttpService.getCommonApi().accountDetail(accountId)
                .lift(new OperatorNewRequestMap<Account>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Account>() {
                    @Override
                    public void call(Account account) {
                        UserRepository.getInstance().cacheAccount(account);
                        initAccountDetailView(account);
                        mAccount = account;
                        dismissLoading();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissLoading();
                        ToastUtils.showToast(ErrorMessageFactory.create(throwable));
                    }
                }));
    }

    /**
     * Hides the loading view through runOnUiThread, so compression, upload and Rx callbacks can
     * all call it.
     */
    private void dismissLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                clv.hide();
            }
        });

    }

    /**
     * Redraws every profile row from one account. The text setters return early on empty values,
     * so such a row keeps whatever it showed before.
     */
    private void initAccountDetailView(Account account) {
        setAvatar(account);
        setName(account);
        setGender(account);
        setBirthday(account);
        setConstellation(account);
        setAutograph(account);
    }

    private void setAvatar(Account account) {
        String accountAvatar = account.getAccount_avatar();
        if (TextUtils.isEmpty(accountAvatar)) {
            // No avatar address falls back to the bundled default avatar.
            Glide.with(this)
                    .load(R.drawable.ic_general_avatar)
                    .into(imgTalkFansAvatar);
        } else {
            // The remote avatar is center-cropped, and if loading it fails, the default avatar is
            // shown with the same crop.
            RequestOptions options = RequestOptions
                    .bitmapTransform(new CenterCrop());
            Glide.with(this)
                    .load(accountAvatar)
                    .apply(options)
                    .error(Glide.with(this)
                            .load(R.drawable.ic_general_avatar)
                            .apply(options)
                    )
                    .into(imgTalkFansAvatar);
        }
    }

    private void setAutograph(Account account) {
        String autograph = account.getAccount_autograph();
        if (TextUtils.isEmpty(autograph))
            return;
        TextViewUtils.setTextAndVisibility(tvSignature, autograph);
    }

    private void setConstellation(Account account) {
        String constellation = account.getAccount_constellation();
        if (TextUtils.isEmpty(constellation))
            return;
        TextViewUtils.setTextAndVisibility(tvConstellation, constellation);

    }

    private void setBirthday(Account account) {
        String birthday = account.getAccount_birthday();
        if (TextUtils.isEmpty(birthday)) {
            return;
        }
        TextViewUtils.setTextAndVisibility(tvAge, birthday);
    }

    /**
     * Only codes 1 and 2 change the row. Any other code leaves the gender text as it was.
     */
    private void setGender(Account account) {
        switch (account.getAccount_sex()) {
            case 1:
                TextViewUtils.setTextAndVisibility(tvGender, "男");
                break;
            case 2:
                TextViewUtils.setTextAndVisibility(tvGender, "女");

                break;
            default:
                break;
        }
    }

    private void setName(Account account) {
        String name = account.getAccount_name();
        if (TextUtils.isEmpty(name)) {
            // An account without a name shows its mobile number in the name row.
            name = account.getAccount_mobile();
        }
        TextViewUtils.setTextAndVisibility(tvUserName, name);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing drops pending request callbacks. Nulling the list marks the screen as
        // destroyed for the later null checks.
        subscriptionList.unsubscribe();
        subscriptionList = null;
    }

    /**
     * Sends the whole account, not only the changed field, so every editor shares this call. On
     * success the server's account becomes the cached copy, the view and mAccount.
     */
    private void postUpdateUserInfo(Account account) {
        // After onDestroy nothing is sent and no loading view is shown.
        if (null == subscriptionList) {
            return;
        }
        // The loading view stays up until the success or failure callback dismisses it.
        showLoading();
        AccountParam param = new AccountParam();
        param.setAccount_id(account.getAccount_id());
        param.setAccount_name(account.getAccount_name());
        param.setAccount_birthday(account.getAccount_birthday());
        param.setAccount_constellation(account.getAccount_constellation());
        param.setAccount_sex(account.getAccount_sex());
        param.setAccount_autograph(account.getAccount_autograph());
        param.setAccount_avatar(account.getAccount_avatar());
        subscriptionList.add(DorroVanHttpService.getCommonApi().accountModify(param)
                .lift(new OperatorNewRequestMap<Account>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Account>() {
                    @Override
                    public void call(Account account) {
                        // A request that completes without an account is treated as a failed
                        // change and reported in a dialog rather than a toast.
                        if (null == account) {
                            dismissLoading();
                            showFailView("用户资料变更失败");
                            return;
                        }
                        UserRepository.getInstance().cacheAccount(account);
                        initAccountDetailView(account);
                        mAccount = account;
                        dismissLoading();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissLoading();
                        ToastUtils.showToast(ErrorMessageFactory.create(throwable));
                    }
                }));

    }


    private void showLoading() {
        clv.show();
    }

    /**
     * Second step of the avatar flow: requests an upload token, then hands it and the compressed
     * file to uploadFile.
     */
    private void getUploadToken(final File resultFile) {
        if (null == subscriptionList) {
            return;
        }
        subscriptionList.add(DorroVanHttpService.getCommonApi()
                .accountQiniuToken()
                .lift(new OperatorNewRequestMap<QiNiuUploadToken>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<QiNiuUploadToken>() {
                    @Override
                    public void call(QiNiuUploadToken qiNiuUploadToken) {
                        // The loading view shown by startCompress stays up through the upload.
                        // Only a token failure dismisses it here.
                        String token = qiNiuUploadToken.getToken();
                        uploadFile(token, resultFile);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtils.showToast("申请上传凭证失败!");
                        dismissLoading();
                    }
                }));
    }


    /**
     * First step after picking an image: shows the loading view and compresses the file with Luban
     * before the token request.
     */
    private void startCompress(File resource) {
        showLoading();
        Luban.with(this)
                .load(resource)
                .ignoreBy(100)
                .setTargetDir(Environment.getExternalStorageDirectory().getPath())
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Empty paths and GIFs (compared lower-cased, so "A.GIF" counts) are
                        // excluded from compression.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // The compressed file, or the original when compression was skipped, moves
                        // on to the token request.
                        getUploadToken(file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                        // Compression errors end the flow with the exception message in a dialog.
                        showFailView(e.getMessage());
                    }
                }).launch();
    }


    private void uploadFile(String token, File resultFile) {
        // Only a progress handler is set, and it just logs the upload percentage.
        UploadOptions uploadOptions = new UploadOptions(null, null, false, new UpProgressHandler() {
            @Override
            public void progress(String s, double percent) {
                Log.d(TAG, "percent==" + percent);
            }
        }, null);
        UploadManager uploadManager = new UploadManager(DorroVanHttpClient.getQiniuConfiguration());
        // The object key comes from QiNiuUploadKeyUtils.getKeyForJPG, and the token authorizes
        // this single put.
        uploadManager.put(resultFile, QiNiuUploadKeyUtils.getKeyForJPG(), token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject jsonObject) {
                if (info.isOK()) {
                    try {
                        // The stored key is read from the response JSON, and the avatar address is
                        // that key appended to a fixed base address.
                        String fileKey = jsonObject.getString("key");
                        Log.d(TAG, "fileKey==" + fileKey);
                        String url = "http://files.example/" + fileKey;
                        mAccount.setAccount_avatar(url);
                        // The avatar change reuses postUpdateUserInfo, whose callbacks dismiss the
                        // loading view at the end of the flow.
                        postUpdateUserInfo(mAccount);
                    } catch (JSONException e) {
                        dismissLoading();
                        // The toast is posted to the UI thread, since it is shown from inside the
                        // upload completion handler.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast("上传回复解析错误!");
                            }
                        });
                    }
                } else {
                    // A failed upload stops the flow here, and the account is not changed.
                    dismissLoading();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast("上传文件失败！");
                        }
                    });
                }
            }
        }, uploadOptions);
    }


    /**
     * Shows a cancelable "失败" dialog with the given message and no buttons, built on mContext.
     */
    private void showFailView(String message) {
        new AlertDialog.Builder(mContext)
                .setTitle("失败")
                .setMessage(message)
                .setCancelable(true)
                .show();

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 124 is handled here. When it is granted, the picker opens, so the
        // avatar tap continues after the permission prompt.
        if (requestCode == 124
                && verifyCameraStoragePermissionIsOK(grantResults)) {
            startAvatarStudio((FragmentActivity) mContext);
        }
    }

    /**
     * Opens the camera/album chooser with cropping on, a 1:1 aspect and 200 × 200 output, and the
     * three option labels from string resources.
     */
    private void startAvatarStudio(final FragmentActivity fragmentActivity) {
        new AvatarStudio.Builder(fragmentActivity).needCrop(true)
                .setTextColor(Color.WHITE)
                .dimEnabled(true)
                .setAspect(1, 1)
                .setOutput(200, 200)
                .setText(getString(R.string.open_camera), getString(R.string.select_from_the_album), getString(R.string.cancel))
                .show(new AvatarStudio.CallBack() {
                    @Override
                    public void callback(String uri) {
                        // The returned uri string is used directly as a file path for compression.
                        File oldFile = new File(uri);
                        startCompress(oldFile);
                    }
                });
    }


}
