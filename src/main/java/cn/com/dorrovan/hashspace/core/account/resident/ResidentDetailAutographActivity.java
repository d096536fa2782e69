/*
 * Screen for editing the current resident's signature: it reads the resident from UserRepository,
 * fills an edit box with the signature and keeps a live "n/32" character counter. On save it trims
 * the text, ignores empty input, writes the text into the resident object and sends all resident
 * fields to residentModify on an IO thread, with the reply handled on the main thread. A non-null
 * reply replaces the cached resident and closes the screen one second later. A null reply or an
 * error only hides the loading view and shows a toast. Running requests sit in a
 * CompositeSubscription that onDestroy unsubscribes.
 */
package cn.com.dorrovan.hashspace.core.account.resident;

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

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ResidentDetailAutographActivity extends BaseActivity{

    /**
     * These fields are package-visible so ResidentDetailAutographActivity_ViewBinding can assign
     * them, and initView needs them to be bound already.
     */
    FrameLayout btnSave;
    EditText etContent;
    TextView tvContentSize;
    CommonLoadingView clv;
    View btnGoBack;
    ImageView bj;
    /**
     * Holds each modify request so onDestroy can cancel any that is still running; it is created
     * in initView and is null after onDestroy.
     */
    private CompositeSubscription subscriptionList;
    /**
     * The resident read in initView; the save handler writes the new signature into this object
     * before sending it.
     */
    private ResidentDetail mResident;

    @Override
    protected int getLayout() {
        return R.layout.activity_user_resignature;
    }

    @Override
    protected void setTitleBar(TextView title) {
        title.setText(R.string.my_signature);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        RequestOptions options = new RequestOptions().centerCrop();
        Glide.with(this).load(R.drawable.bjstars).apply(options).into(bj);

        subscriptionList = new CompositeSubscription();
        // A null resident leaves the box empty and unfocused and the counter unset here, and every
        // save click then returns early.
        mResident = UserRepository.getInstance().getResident();

        // 设置编辑框
        if (mResident != null) {
            String signature = mResident.getResident_autograph();
            etContent.setText(signature);
            // 自定义指示
            if (signature == null) {
                // A null signature gets a fixed 0/32 because length() can't be called on null;
                // otherwise plain chars are counted, so "你好" shows 2/32.
                tvContentSize.setText("0/32");
            } else {
                tvContentSize.setText(signature.length() + "/32");
            }
            etContent.requestFocus();
        }
        // The watcher is added after setText, so the first counter value comes from the branch
        // above; after that, each edit recounts.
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
                int number = s.toString().length();
                tvContentSize.setText(number + "/32");
            }
        });

        /**
         * 调用保存接口
         */
        btnSave.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                // Whitespace-only input trims to an empty string and is ignored; the trimmed text,
                // not the raw box content, is what gets saved.
                String content = etContent.getText().toString().trim();
                // 内容为空无效
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                // 收起键盘
                KeyboardUtils.hideKeyboard(mContext);
                // 提交修改
                if (null == mResident){
                    return;
                }
                mResident.setResident_autograph(content);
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

    // 修改住户信息的接口
    private void modifyResidentApi(ResidentDetail resident) {
        // Tests the field, not the parameter; the only caller passes mResident, so both refer to
        // the same object.
        if (null == mResident) {
            return;
        }

        // Each outcome below (success, null result or error) hides this loading view again.
        clv.show();

        // space_id is never set here, so it keeps its int default of 0.
        ResidentParam residentParam = new ResidentParam();

        residentParam.setResident_id(resident.getResident_id());
        residentParam.setResident_name(resident.getResident_name());
        residentParam.setResident_birthday(resident.getResident_birthday());
        residentParam.setResident_constellation(resident.getResident_constellation());
        residentParam.setResident_sex(resident.getResident_sex());
        residentParam.setResident_autograph(resident.getResident_autograph());
        residentParam.setResident_avatar(resident.getResident_avatar());

        // The request runs on an IO thread and both callbacks run on the main thread, so they can
        // update views directly.
        Subscription subscribe = DorroVanHttpService.getCommonApi()
                .residentModify(residentParam)
                .lift(new OperatorNewRequestMap<ResidentDetail>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResidentDetail>() {
                    @Override
                    public void call(ResidentDetail residentDetail) {
                        // A null result counts as a failed change: the loader is hidden, a fixed
                        // failure text is shown and the screen stays open.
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
                        // new Handler() binds to the current thread's looper, which is the main
                        // thread here because of observeOn, and finish runs 1000 ms later.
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
                        // On error, ErrorMessageFactory builds the toast text, and the resident
                        // object still holds the signature set before sending.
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
            subscriptionList.unsubscribe();
            // Setting this to null makes a repeated onDestroy skip the unsubscribe.
            subscriptionList = null;
        }
    }
}
