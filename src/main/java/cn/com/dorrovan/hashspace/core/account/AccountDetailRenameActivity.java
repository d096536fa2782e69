/*
 * Lets the user edit the account nickname in the same way the signature screen edits the
 * signature: the cached Account from UserRepository fills the field, a counter shows length
 * against maxLen, save trims the input, stores it in that Account and sends the full profile
 * through postUpdateUserInfo. Responses come back on the main thread; success caches the server's
 * Account and finishes after one second, failure hides the loading view and shows a toast. The
 * class also holds an InputFilter and two helpers that measure text with ASCII chars counting 1
 * and every other char counting 2, capped at 8.
 */
package cn.com.dorrovan.hashspace.core.account;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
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

public class AccountDetailRenameActivity extends BaseActivity {
    FrameLayout btnSave;
    EditText etContent;
    TextView tvContentSize;
    CommonLoadingView clv;
    View btnGoBack;

    ImageView bj;

    /**
     * Collects request subscriptions for cancelling in onDestroy; it is set up in initView before
     * any save can be clicked.
     */
    private CompositeSubscription subscriptionList;

    /**
     * The cached Account that save edits in place before sending it.
     */
    private Account mUserInfo;

    @Override
    protected int getLayout() {
        return R.layout.activity_user_rename;
    }

    @Override
    protected void setTitleBar(TextView tvTitle) {
        tvTitle.setText(R.string.my_nickname);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Glide.with(this)
                .load(R.drawable.bjstars)
                .apply(new RequestOptions().centerCrop())
                .into(bj);

        subscriptionList = new CompositeSubscription();

        // A null account leaves the field empty and later makes save return without a request.
        mUserInfo = UserRepository.getInstance().getAccount();
        if (mUserInfo != null) {
            String name = mUserInfo.getAccount_name();
            etContent.setText(name);
            // The counter uses plain char count against maxLen, so "小明" shows "2/8" even though
            // the helpers below would weigh it as 4.
            if (name == null)
                tvContentSize.setText("0/" + maxLen);
            else
                tvContentSize.setText(name.length() + "/" + maxLen);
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

                // Recomputed on every change from the untrimmed text.
                tvContentSize.setText(input.length() + "/" + maxLen);
            }
        });

        btnSave.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {

                /*输入为空，*/
                String input = etContent.getText().toString().trim();
                // Whitespace-only input trims to empty and is ignored.
                if (TextUtils.isEmpty(input))
                    return;

                KeyboardUtils.hideKeyboard(mContext);

                if (mUserInfo == null)
                    return;

                // The name stored and sent is the trimmed text.
                mUserInfo.setAccount_name(input);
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
     * The account parameter is final because it is declared so; the response callback declares its
     * own account parameter, which shadows this one.
     */
    private void postUpdateUserInfo(final Account account) {
        if (account == null)
            return;

        clv.show();

        // All profile fields are copied so the modify request keeps the other values as they are
        // while changing the name.
        AccountParam o = new AccountParam();
        o.setAccount_id(account.getAccount_id());
        o.setAccount_name(account.getAccount_name());
        o.setAccount_avatar(account.getAccount_avatar());
        o.setAccount_autograph(account.getAccount_autograph());
        o.setAccount_sex(account.getAccount_sex());
        o.setAccount_constellation(account.getAccount_constellation());
        o.setAccount_birthday(account.getAccount_birthday());

        subscriptionList.add(DorroVanHttpService.getCommonApi()
                .accountModify(o)
                .lift(new OperatorNewRequestMap<Account>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Account>() {
                    @Override
                    public void call(Account account) {
                        // A null mapped result counts as failure and keeps the screen open.
                        if (account == null) {
                            clv.hide();
                            ToastUtils.showToast("变更失败");
                            return;
                        }
                        UserRepository.getInstance().cacheAccount(account);
                        clv.hide();
                        ToastUtils.showToast(R.string.update_completed);
                        // The one-second delay lets the success toast show before finishing.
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
                        clv.hide();
                        ToastUtils.showToast(ErrorMessageFactory.create(e));
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending request so its callbacks do not reach destroyed views.
        if (subscriptionList != null) {
            subscriptionList.unsubscribe();
            subscriptionList = null;
        }
    }


    /**
     * 最大输入字符
     */
    private final int maxLen = 8;

    /**
     * InputFilter过滤器
     */
    private InputFilter filter = new InputFilter() {
        // Returns the part of the typed or pasted source to keep, weighing ASCII chars as 1 and
        // others as 2 against maxLen.
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // nowtxtlen accumulates weight across the existing text and then the new source;
            // cutindex is one past the last char counted.
            int nowtxtlen = 0;//记录已输入的字符长度
            int cutindex = 0;//记录被截取的位置

            // The loop stops once the weight exceeds maxLen, so cutindex then points one past the
            // char that crossed the limit.
            for (int i = 0; nowtxtlen <= maxLen && i < dest.length(); i++) {//先计算已输入字符数目
                char tempchar = dest.charAt(i);//依次取出字符到tempchar
                cutindex = i + 1;//记录当前截取位置
                if (tempchar < 128) {//ASCII字符
                    nowtxtlen++;//普通字符加1，
                } else {
                    nowtxtlen += 2;//加2
                }
            }
            // If the existing text alone exceeds maxLen, the result is a prefix of dest that drops
            // the char that crossed the limit.
            if (nowtxtlen > maxLen)
                return dest.subSequence(0, cutindex - 1);//如果以输入字符已超出限定数目，就截取dest至合适位置并返回

            // Reset so cutindex now refers to positions in source, while nowtxtlen carries on from
            // the existing text.
            cutindex = 0;
            // Example: dest "abc" weighs 3; source "你好吗" adds 2 each, reaching 5, 7, then 9, where
            // the loop stops with cutindex 3.
            for (int i = 0; nowtxtlen <= maxLen && i < source.length(); i++) {//计算需输入字符数目
                char tempchar = source.charAt(i);
                cutindex = i + 1;//记录当前截取位置
                if (tempchar < 128) {
                    nowtxtlen++;
                } else {
                    nowtxtlen += 2;//加2
                }
            }

            // Continuing the example, 9 is over 8, so source.subSequence(0, 2) keeps "你好" and
            // drops "吗".
            if (nowtxtlen > maxLen) {
                return source.subSequence(0, cutindex - 1);//对于新输入内容超出限定字符数，仅截取合适的部分

            } else {
                // Within the limit the whole counted part of source is kept; an empty source
                // returns an empty sequence.
                return source.subSequence(0, cutindex);//未超出，就返回全部

            }

        }
    };

    /**
     * 截取，含特殊字符
     */
    private String cutoutName(String input) {

        // Builds the longest prefix of input whose weight, 1 per ASCII char and 2 per other char,
        // stays at most 8.
        StringBuilder output = new StringBuilder();
        int length = 0;

        // Example: "ab你好吗" weighs 1, 2, 4, 6, 8 and is kept whole; appending "c" would reach 9 and
        // that char is cut.
        for (int i = 0; i < input.length(); i++) {

            char c = input.charAt(i);
            if (c < 128) {//ASCII字符
                length++;//普通字符加1，
            } else {
                length += 2;//非ASCII字符加2
            }
            // The char that pushes the weight past 8 is neither appended nor followed by any later
            // char, even a lighter one.
            if (length > 8) {//truncation
                break;
            }

            output.append(c);
        }

        return output.toString();
    }

    /**
     * Returns the total weight of s by the same rule, for example "a你" gives 3.
     */
    private int calculateLength(String s) {
        // Null and empty strings both weigh 0.
        if (TextUtils.isEmpty(s)) {
            return 0;
        }
        int length = 0;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) < 128) {//ASCII字符
                length++;//普通字符加1，
            } else {
                length += 2;//非ASCII字符加2
            }
        }
        return length;
    }

}
