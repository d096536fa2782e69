/*
 * Lets the user edit the account signature: initView loads the cached Account from UserRepository,
 * shows its signature with a length counter, and wires the save and back buttons. Saving trims the
 * input, writes it into that Account and passes it to postUpdateUserInfo, which sends the whole
 * profile to the account-modify API. The response is handled on the main thread: a non-null result
 * is cached back into UserRepository and the screen closes after a one-second delay. Pending
 * requests live in one CompositeSubscription that onDestroy unsubscribes.
 */
package cn.com.dorrovan.hashspace.core.account;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.BaseActivity;
import cn.com.dorrovan.hashspace.base.widget.CommonLoadingView;
import cn.com.dorrovan.hashspace.base.widget.dialog.OnContinuousClickListener;
import cn.com.dorrovan.hashspace.core.repository.UserRepository;
import cn.com.dorrovan.hashspace.exception.ErrorMessageFactory;
import cn.com.dorrovan.hashspace.network.service.DorroVanHttpService;
import cn.com.dorrovan.hashspace.network.util.OperatorNewRequestMap;
import cn.com.dorrovan.hashspace.utils.KeyboardUtils;
import cn.com.dorrovan.hashspace.utils.ToastUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class AccountDetailAutographActivity extends BaseActivity {
    FrameLayout btnSave;
    EditText etContent;
    TextView tvContentSize;
    CommonLoadingView clv;
    View btnGoBack;
    ImageView bj;

    /**
     * Holds every in-flight request so onDestroy can cancel them together; it is created in
     * initView, so postUpdateUserInfo must not run before initView.
     */
    private CompositeSubscription subscriptionList;

    /**
     * The Account read from UserRepository at start; save edits this same object before the server
     * has answered.
     */
    private Account mUserInfo;

    @Override
    protected int getLayout() {
        return R.layout.activity_user_resignature;
    }

    @Override
    protected void setTitleBar(TextView tvTitle) {
        tvTitle.setText(R.string.my_signature);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Fills bj with the bjstars drawable, center-cropped to the view's bounds.
        Glide.with(this)
                .load(R.drawable.bjstars)
                .apply(new RequestOptions().centerCrop())
                .into(bj);
        subscriptionList = new CompositeSubscription();

        /*个人信息*/
        mUserInfo = UserRepository.getInstance().getAccount();
        // With no cached account the field starts empty, the counter stays at its layout default
        // and the save handler later returns early.
        if (mUserInfo != null) {
            String autograph = mUserInfo.getAccount_autograph();
            // 用户签名
            etContent.setText(autograph);
            // A null signature shows "0/32"; otherwise the counter is the signature's char count,
            // for example "hello" gives "5/32".
            if (autograph == null)
                tvContentSize.setText("0/" + 32);
            else
                tvContentSize.setText(autograph.length() + "/" + 32);

            // 获取焦点，光标
            etContent.requestFocus();
        }

        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable mEdit) {
                String input = mEdit.toString();
                int len = input.length();
                tvContentSize.setText(len + "/" + 32);
            }
        });

        btnSave.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {

                // Trimming first means input made only of whitespace counts as empty and the click
                // does nothing, not even hiding the keyboard.
                String input = etContent.getText().toString().trim();
                if (TextUtils.isEmpty(input))
                    return;

                KeyboardUtils.hideKeyboard(mContext);

                // The keyboard is hidden before this check, so with no account the keyboard closes
                // but no request is sent.
                if (mUserInfo == null)
                    return;

                // The trimmed text, not the raw field contents, is what gets stored and sent.
                mUserInfo.setAccount_autograph(input);
                postUpdateUserInfo(mUserInfo);
            }
        });
        btnGoBack.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                KeyboardUtils.hideKeyboard(mContext);
                finish();
            }
        });
    }

    /**
     * Shows the loading view, builds the request from the given account, and leaves the response
     * handlers responsible for hiding it again.
     */
    private void postUpdateUserInfo(Account account) {
        if (account == null)
            return;

        clv.show();

        // Every profile field is copied, so the request carries the current values of the
        // unchanged fields along with the new signature.
        AccountParam o = new AccountParam();
        o.setAccount_id(account.getAccount_id());
        o.setAccount_autograph(account.getAccount_autograph());
        o.setAccount_name(account.getAccount_name());
        o.setAccount_avatar(account.getAccount_avatar());
        o.setAccount_sex(account.getAccount_sex());
        o.setAccount_constellation(account.getAccount_constellation());
        o.setAccount_birthday(account.getAccount_birthday());
        // The call runs on the IO scheduler and both callbacks run on the Android main thread,
        // where touching clv and showing toasts is allowed.
        subscriptionList.add(DorroVanHttpService.getCommonApi()
                .accountModify(o)
                .lift(new OperatorNewRequestMap<Account>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Account>() {
                    @Override
                    public void call(Account account) {
                        // A null result from the mapped response is treated as a failure: loading
                        // is hidden, a failure toast shows, and the screen stays open.
                        if (account == null) {
                            clv.hide();
                            ToastUtils.showToast("变更失败");
                            return;
                        }
                        // The server's returned Account replaces the cached one, so later screens
                        // read the server's version rather than the locally edited object.
                        UserRepository.getInstance().cacheAccount(account);
                        clv.hide();
                        ToastUtils.showToast(R.string.update_completed);
                        // Finishing 1000 ms later leaves the success toast time to appear before
                        // the activity closes.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //延迟执行
                                finish();
                            }
                        }, 1000);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        // Network or mapping errors hide the loading view and show a message
                        // derived from the throwable by ErrorMessageFactory.
                        clv.hide();
                        ToastUtils.showToast(ErrorMessageFactory.create(e));
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops a pending response from reaching views of a destroyed activity; the
        // null check covers a destroy before initView ran.
        if (subscriptionList != null) {
            subscriptionList.unsubscribe();
            subscriptionList = null;
        }
    }

}
