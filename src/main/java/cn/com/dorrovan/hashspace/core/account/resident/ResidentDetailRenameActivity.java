/*
 * Screen for editing the current resident's nickname, measured by weight: each char below U+0080
 * counts 1 and every other char counts 2, with a limit of 8. An InputFilter on the edit box cuts
 * inserted text so the weighted total stays within 8, and a TextWatcher shows that total as "n/8".
 * Saving follows the signature screen: trimmed, non-empty text goes into the resident object, all
 * resident fields go to residentModify, and a non-null reply is cached before the screen closes
 * after one second. onDestroy cancels pending requests.
 */
package cn.com.dorrovan.hashspace.core.account.resident;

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

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ResidentDetailRenameActivity extends BaseActivity{

    /**
     * The weighted limit used by filter and cutoutName; the "/8" counter strings are written
     * separately and do not follow this value.
     */
    private final int maxLen = 8;
    FrameLayout btnSave;
    EditText etContent;
    TextView tvContentSize;
    CommonLoadingView clv;
    View btnGoBack;
    ImageView bj;

    /**
     * Holds each modify request so onDestroy can cancel it; null after onDestroy.
     */
    private CompositeSubscription subscriptionList;
    private ResidentDetail mResident;

    @Override
    protected int getLayout() {
        return R.layout.activity_user_rename;
    }

    @Override
    protected void setTitleBar(TextView title) {
        title.setText(R.string.my_nickname);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        RequestOptions options = new RequestOptions().centerCrop();
        Glide.with(this).load(R.drawable.bjstars).apply(options).into(bj);

        subscriptionList = new CompositeSubscription();
        mResident = UserRepository.getInstance().getResident();

        // 设置编辑框
        etContent.setFilters(new InputFilter[]{filter});
        // With a null resident the box stays empty and unfocused, and every save click returns
        // early.
        if (mResident != null) {
            String signature = mResident.getResident_name();
            etContent.setText(signature);
            // 自定义指示
            if (signature == null) {
                // The counter shows the weighted length. For example, "张三" shows 4/8.
                tvContentSize.setText("0/8");
            } else {
                tvContentSize.setText(getInitCount(signature) + "/8");
            }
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
            public void afterTextChanged(Editable s) {
                // 自定义指示
                String text = s.toString();
                // Uses the same weights as the filter, so "ab张" shows 4/8.
                int number = getInitCount(text);
                tvContentSize.setText(number + "/8");
            }
        });

        /**
         * 调用保存接口
         */
        btnSave.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                // Trimming can lower the weight, and whitespace-only input becomes empty and is
                // ignored.
                String content = etContent.getText().toString().trim();
                // 内容为空无效
                if (TextUtils.isEmpty(content)) {
                    return;
                }

                // 收起键盘
                KeyboardUtils.hideKeyboard(mContext);
                // 提交修改
                if (null== mResident){
                    return;
                }
                // The new name is written into the resident object before the request, so it stays
                // there even if the request fails.
                mResident.setResident_name(content);
                modifyResidentApi(mResident);
            }
        });

        /**
         * 返回原页面
         */
        btnGoBack.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                KeyboardUtils.hideKeyboard(mContext);
                finish();
            }
        });
    }



    /**
     * 限制输入长度：ASCII字符按一个字符长度计算，其他字符一律按两个字符长度计算
     */
    private InputFilter filter = new InputFilter() {
        // Returns the text to insert in place of source, where dest is the current text and
        // dstart..dend is the range being replaced.
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            //已经输入的长度
            int destLen =0;
            int i = 0;
            // All of dest is weighed, except any range dstart..dend being replaced. The loop
            // stops as soon as the weight passes maxLen.
            while (destLen <= maxLen && i<dest.length()){
                char temp = dest.charAt(i);
                i++;
                //新增的长度 非ASCII字符为2
                int newLen = (i - 1 >= dstart && i - 1 < dend) ? 0 : (temp < '\u0080' ? 1 : 2);
                destLen  += newLen;
            }
            //如果已经输入数目已经大于限定的数目
            if (destLen > maxLen) {
                // 用来分割中英混合、加入是英文还是中文！
                int p = i-1;
                // When the kept text alone weighs more than 8, the returned replacement is the
                // first i-1 chars of dest, that is, the chars before the one that pushed the
                // weight past the limit.
                return dest.subSequence(0, p);
            } else {
                int j = 0;
                int sourceLen = 0;
                //判断新增的长度是否已经大于限定的长度
                while (destLen+sourceLen <= maxLen && j < source.length()) {
                    char temp = source.charAt(j);
                    j++;
                    int newLen1 = temp < '\u0080' ? 1 : 2;
                    sourceLen +=newLen1;
                }
                // 用来分割中英混合、加入是英文还是中文！
                int q = j;

                // If the last counted char pushed the total past 8, it is dropped. Example: with
                // dest "abcdef" (6) and source "张三", 张 brings the total to 8 and 三 to 10, so q is
                // 1 and only "张" is inserted.
                if (sourceLen+destLen > maxLen) {
                    q = j-1;
                }
                // When everything fits, q equals source.length() and the whole source is returned;
                // when dest already weighs exactly 8, the first source char overflows, q is 0 and
                // nothing is inserted.
                return source.subSequence(0, q);
            }

        }
    };


    // 修改住户信息的接口
    private void modifyResidentApi(ResidentDetail resident) {

        // Tests the field, not the parameter; the only caller passes mResident.
        if (null == mResident) {
            return;
        }

        clv.show();

        // Every resident field except space_id is copied, so space_id stays 0.
        ResidentParam residentParam = new ResidentParam();

        residentParam.setResident_id(resident.getResident_id());
        residentParam.setResident_name(resident.getResident_name());
        residentParam.setResident_birthday(resident.getResident_birthday());
        residentParam.setResident_constellation(resident.getResident_constellation());
        residentParam.setResident_sex(resident.getResident_sex());
        residentParam.setResident_autograph(resident.getResident_autograph());
        residentParam.setResident_avatar(resident.getResident_avatar());

        // The request runs on an IO thread; both callbacks run on the main thread, so they can
        // update views.
        Subscription subscribe = DorroVanHttpService.getCommonApi()
                .residentModify(residentParam)
                .lift(new OperatorNewRequestMap<ResidentDetail>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResidentDetail>() {
                    @Override
                    public void call(ResidentDetail residentDetail) {
                        // A null result counts as a failed change and leaves the screen open.
                        if (null == residentDetail) {
                            clv.hide();
                            ToastUtils.showToast("变更失败");
                            return;
                        }
                        UserRepository.getInstance().cacheResident(residentDetail);
                        clv.hide();
                        // Toast变更成功
                        ToastUtils.showToast(R.string.update_completed);
                        // 延迟一秒返回
                        Handler handler = new Handler();
                        // new Handler() uses the main looper here because of observeOn, and finish
                        // runs 1000 ms after the success toast.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 1000);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        clv.hide();
                        // Toast变更失败
                        ToastUtils.showToast(ErrorMessageFactory.create(throwable));
                    }
                });
        subscriptionList.add(subscribe);
    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscriptionList != null) {
            // Cancels a request still in flight so its callbacks no longer reach this screen.
            subscriptionList.unsubscribe();
            subscriptionList = null;
        }
    }


    /**
     * 计算字符串的长度，非ASCII字符按两个字符长度计算
     */
    private int getInitCount(String source) {
        // Null and empty strings both weigh 0.
        if (TextUtils.isEmpty(source)) {
            return 0;
        }
        int sourceLen = 0;
        for (int i = 0; i < source.length(); i++) {
            char temp = source.charAt(i);
            // Each UTF-16 char is weighed on its own, so a char outside the BMP, stored as two
            // surrogate chars, weighs 4; "a张" weighs 3.
            int newLen = temp < '\u0080' ? 1 : 2;
            sourceLen += newLen;
        }
        return sourceLen;
    }


    /**
     * 截取字符串 需要把原来的字符串截取到规定长度 ,并且处理中英文混合情况
     */
    private String cutoutName(String name) {
        // Builds the longest prefix whose weight stays within maxLen, stopping at the first char
        // that would exceed it.
        StringBuilder sb = new StringBuilder();
        //已经输入的长度
        int sum = 0;
        for (int i = 0; i < name.length(); i++) {
            char temp = name.charAt(i);
            //新增的长度
            int newLen = temp < '\u0080' ? 1 : 2;
            sum += newLen;
            // Example: "abcdefg张" reaches a weight of 7 after g and 张 makes it 9, so "abcdefg" is
            // returned.
            if (sum <= maxLen) {
                sb.append(temp);
            } else {
                break;
            }
        }
        return sb.toString();
    }
}
