/*
 * Screen shown while a device is activated. initView hides the loader, shows the activation
 * button, and loads a guide image sized to the screen and chosen by app language. The success view
 * hides the guide and runs a three-second countdown held in the shared subscription list, and the
 * countdown then finishes the activity. The failure dialog either closes the screen or returns to
 * the loading state. The back key is consumed, and onDestroy cancels any countdown still running.
 */
package cn.com.dorrovan.hashspace.core.miner.binding;

import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.dorrovan.hashspace.App;
import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.BaseActivity;
import cn.com.dorrovan.hashspace.base.widget.CommonLoadingView;
import cn.com.dorrovan.hashspace.base.widget.dialog.OnContinuousClickListener;
import cn.com.dorrovan.hashspace.base.widget.weibogridview.util.Utils;
import cn.com.dorrovan.hashspace.core.miner.DeviceInfo;
import cn.com.dorrovan.hashspace.utils.AppUtils;

import com.bumptech.glide.Glide;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.text.NumberFormat;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.internal.util.SubscriptionList;
import rx.schedulers.Schedulers;

public class DeviceActivationActivity extends BaseActivity {
    /**
     * Created in initView and holds the countdown subscription. onDestroy unsubscribes it and sets
     * it to null, so nothing may add to it after destruction.
     */
    private SubscriptionList subscriptionList;
    /**
     * These view fields are filled by DeviceActivationActivity_ViewBinding from layout ids, which
     * is why they are package-visible and not final.
     */
    TextView tvCountdown;
    RelativeLayout layoutMinerActivationSuccessful;
    Button btnActivationMiner;
    ImageView mBigImage;
    CommonLoadingView clv;

    @Override
    protected void setTitleBar(TextView tvTitle) {
        tvTitle.setText("");
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_device_activation;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Starts in the idle state: loader hidden, button visible, success panel gone.
        dismissLoading();
        layoutMinerActivationSuccessful.setVisibility(View.GONE);
        subscriptionList = new SubscriptionList();
        showUserGuideImageView(mBigImage);
        btnActivationMiner.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
            }
        });
    }

    private void showUserGuideImageView(ImageView userGuideBigImageView) {
        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setMaximumFractionDigits(2);
        int screenWidth = Utils.getScreenWidth(this);
        // The height is 4.32 times the screen width, rounded. A 1080 px wide screen gives 4665.6,
        // so 4666 px.
        int screenHeight = Math.round(screenWidth * 4.32f);
        ViewGroup.LayoutParams layoutParams = userGuideBigImageView.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = screenHeight;
        userGuideBigImageView.setLayoutParams(layoutParams);
        // Picks the guide image by app language. Either image is loaded into mBigImage.
        if (AppUtils.isZh(App.getInstance())) {
            Glide.with(this).load("http://files.vendor.example/img_miner_activation_tips.jpg?imageslim").into(mBigImage);
        } else {
            Glide.with(this).load("http://files.vendor.example/img_miner_activation_tips_en.png?imageslim").into(mBigImage);
        }
    }

    /**
     * 开始进入倒计时
     */
    private void startCountdown() {
        // countdown(3) emits 3, 2, 1, 0, one per second. Each value updates tvCountdown with the
        // seconds suffix, and completion after 0 finishes the activity. Adding the subscription to
        // subscriptionList lets onDestroy cancel it early.
        subscriptionList.add(countdown(3).doOnSubscribe(new Action0() {
            @Override
            public void call() {

            }
        }).subscribe(new Subscriber<Integer>() {
            @Override
            public void onCompleted() {
                completeTask();
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Integer second) {
                tvCountdown.setText(second + getString(R.string.seconds_later));
            }
        }));
    }

    private void completeTask() {
        finish();
    }

    /**
     * Clamps a negative time to 0. It then maps interval ticks 0, 1, 2, … to time minus tick and
     * keeps time + 1 values. So time 3 yields 3, 2, 1, 0 and completes, while time 0 yields a
     * single 0. Values arrive on the main thread, so subscribers may touch views.
     */
    private Observable<Integer> countdown(int time) {
        if (time < 0) {
            time = 0;
        }
        final int countTime = time;
        return Observable.interval(0, 1, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<Long, Integer>() {
                    @Override
                    public Integer call(Long increaseTime) {
                        return countTime - increaseTime.intValue();
                    }
                }).take(time + 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending countdown so its callbacks cannot set text or call finish on a
        // destroyed activity.
        subscriptionList.unsubscribe();
        subscriptionList = null;
    }

    private void dismissLoading() {
        clv.hide();
        btnActivationMiner.setVisibility(View.VISIBLE);
    }

    private void showLoading() {
        clv.show();
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift while
        // the loader shows.
        btnActivationMiner.setVisibility(View.INVISIBLE);
    }

    private void showSuccessfulView() {
        // GONE takes the guide image and button out of the layout so the success panel replaces
        // them. The countdown then closes the screen.
        mBigImage.setVisibility(View.GONE);
        btnActivationMiner.setVisibility(View.GONE);
        layoutMinerActivationSuccessful.setVisibility(View.VISIBLE);
        startCountdown();
    }

    private void showDialogForActivationFailure(String reason) {
        // The dialog is not cancelable, so only its own buttons close it.
        DialogPlus dialog = DialogPlus.newDialog(this)
                .setGravity(Gravity.CENTER)
                .setCancelable(false)
                .setContentHolder(new ViewHolder(R.layout.dialog_activation_failed))
                .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOverlayBackgroundResource(R.color.translucent_black_20)
                .setExpanded(false)
                .create();

        final View view = dialog.getHolderView();
        // The dialog holds two panes that swap places: the failure pane starts visible and the
        // phone pane hidden.
        final View dialog_official_telephone = view.findViewById(R.id.dialog_official_telephone);
        dialog_official_telephone.setVisibility(View.GONE);
        final View ll_activation_failed = view.findViewById(R.id.ll_activation_failed);
        ll_activation_failed.setVisibility(View.VISIBLE);
        view.findViewById(R.id.btn_ok).setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                // OK closes both the dialog and the activity. Retry only closes the dialog and
                // returns to the loading state.
                dialog.dismiss();
                completeTask();
            }
        });
        view.findViewById(R.id.btn_retry).setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                dialog.dismiss();
                showLoading();
            }
        });
        view.findViewById(R.id.btn_contact_us).setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                // Contact us switches to the phone pane. Cancel and call both switch back to the
                // failure pane.
                ll_activation_failed.setVisibility(View.GONE);
                dialog_official_telephone.setVisibility(View.VISIBLE);
            }
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                ll_activation_failed.setVisibility(View.VISIBLE);
                dialog_official_telephone.setVisibility(View.GONE);
            }
        });
        view.findViewById(R.id.btn_call).setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                ll_activation_failed.setVisibility(View.VISIBLE);
                dialog_official_telephone.setVisibility(View.GONE);
            }
        });
        ((TextView) view.findViewById(R.id.tv_content)).setText(reason + "\n您可以尝试重试\n或者选择忽略，直接进入主页");
        dialog.show();
    }

    private DeviceInfo getDeviceInfo() {
        // Reads the Parcelable extra stored under NAME_DEVICE_INFO. It returns null when the
        // intent lacks it.
        return getIntent().getParcelableExtra("NAME_DEVICE_INFO");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so it never reaches the default handler and cannot
        // close the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
