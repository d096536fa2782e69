/*
 * Shows the detail screen for one coupon: a looping Lottie animation, a bar for the remaining
 * stock, a day/hour/minute/second countdown to the coupon's end time, and confirmation dialogs to
 * claim or discard the coupon. initView reads the Coupon from the launching Intent, wires the
 * listeners, sizes views as fractions of the screen and fills in the texts, so it relies on the
 * view fields already being set by CouponDetailMagicActivity_ViewBinding. Claim and discard each
 * send a request whose subscription is kept in one shared SubscriptionList. Their results arrive
 * on the main thread, broadcast ACTION_REFRESH_POP and finish the screen. onDestroy cancels the
 * timer and unsubscribes that list.
 */
package cn.com.dorrovan.hashspace.core.assets.coupon;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.dorrovan.hashspace.App;
import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.BaseActivity;
import cn.com.dorrovan.hashspace.base.BaseBean;
import cn.com.dorrovan.hashspace.base.widget.CommonLoadingView;
import cn.com.dorrovan.hashspace.base.widget.dialog.OnContinuousClickListener;
import cn.com.dorrovan.hashspace.core.assets.rights.ResidentRightsDetailActivity;
import cn.com.dorrovan.hashspace.core.assets.rights.model.ResidentRights;
import cn.com.dorrovan.hashspace.core.assets.token.buy.TokenPackageActivity;
import cn.com.dorrovan.hashspace.core.repository.UserRepository;
import cn.com.dorrovan.hashspace.exception.ErrorMessageFactory;
import cn.com.dorrovan.hashspace.exception.FansBalanceNotEnoughException;
import cn.com.dorrovan.hashspace.network.service.DorroVanHttpService;
import cn.com.dorrovan.hashspace.network.util.OperatorNewRequestMap;
import cn.com.dorrovan.hashspace.network.util.param.CouponParam;
import cn.com.dorrovan.hashspace.utils.AppUtils;
import cn.com.dorrovan.hashspace.utils.LoggerUtil;
import cn.com.dorrovan.hashspace.utils.MyMathExtend;
import cn.com.dorrovan.hashspace.utils.SizeUtil;
import cn.com.dorrovan.hashspace.utils.TextViewUtils;
import cn.com.dorrovan.hashspace.utils.TimeUtil;
import cn.com.dorrovan.hashspace.utils.ToastUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.internal.util.SubscriptionList;
import rx.schedulers.Schedulers;

public class CouponDetailMagicActivity extends BaseActivity {

    @Override
    protected void setTitleBar(TextView titleView) {
        titleView.setText("魔盒");
    }

    /**
     * Created only when the coupon still has time left, so it stays null for an expired coupon;
     * onDestroy checks for that.
     */
    private CountDownTimer timer;

    /**
     * Read once from the Intent extra "NAME_COUPON" and used later by the dialogs and both
     * requests; a missing extra makes showCouponDetail fail on its first call.
     */
    private Coupon mCoupon;

    /**
     * Collects every request subscription so that onDestroy can cancel them all at once and no
     * result callback touches this screen afterwards.
     */
    private SubscriptionList subscriptionList;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The list is created first because onDestroy unsubscribes it unconditionally.
        subscriptionList = new SubscriptionList();
        mCoupon = getIntent().getParcelableExtra("NAME_COUPON");

        // Must run before planningLayout and startHeaderAnima, because it assigns
        // animation_view_click, which both use.
        initListener();

        planningLayout();

        showCouponDetail(mCoupon);

        Glide.with(this)
                .load(R.drawable.bjstars)
                .apply(new RequestOptions().centerCrop())
                .into(ivBgSpaceDecorate);

        // Loads the animation from the asset file mohe.json before the first segment is chosen;
        // setMinAndMaxFrame depends on a loaded composition.
        animation_view_click.setAnimation("mohe.json");
        startHeaderAnima();
    }

    /**
     * Idle state: the button is fully opaque and frames 0–75 loop without end. startNextAnima
     * returns here when its segment completes.
     */
    private void startHeaderAnima() {
        btn_next.setAlpha(1.0f);
        animation_view_click.setMinAndMaxFrame(0, 75);
        animation_view_click.setRepeatMode(ValueAnimator.RESTART);
        animation_view_click.setRepeatCount(ValueAnimator.INFINITE);
        animation_view_click.playAnimation();
    }

    /**
     * Click state: the button is dimmed to half opacity and frames 76–98 play with one repeat. The
     * listener waits for the first update that reports a fraction of exactly 1.0, then removes
     * itself so it cannot fire during later loops, and switches back to the idle loop. Each click
     * adds a new listener of this kind.
     */
    private void startNextAnima() {
        btn_next.setAlpha(0.5f);
        animation_view_click.setMinAndMaxFrame(76, 98);
        animation_view_click.setRepeatCount(1);
        animation_view_click.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation.getAnimatedFraction() == 1.0f) {
                    animation.removeUpdateListener(this);
                    startHeaderAnima();
                }
            }
        });
        animation_view_click.playAnimation();
    }

    private void initListener() {
        // These two views are looked up here rather than by the binding class, so they are not
        // cleared in unbind.
        animation_view_click = findViewById(R.id.animation_view_click);
        btn_next = findViewById(R.id.btn_next);

        btn_next.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View view) {
                startNextAnima();
            }
        });

        // Tapping the progress bar opens the dialog with the coupon's full content text.
        ll_space_progress.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                showDialogMagicDetail(mCoupon);
            }
        });

    }

    /**
     * Builds a centered, cancelable dialog that shows the coupon's content text; the Coupon must
     * carry a Magicbox or this call fails.
     */
    void showDialogMagicDetail(Coupon coupon) {
        DialogPlus dialog = DialogPlus.newDialog(mContext)
                .setGravity(Gravity.CENTER)
                .setContentHolder(new ViewHolder(R.layout.dialog_view_magic_detail))
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentBackgroundResource(R.color.translucent_black_99)
                .setOverlayBackgroundResource(R.color.translucent_black_20)
                .setExpanded(false)
                .setCancelable(true)
                .create();
        View holderView = dialog.getHolderView();
        holderView.findViewById(R.id.btn_close).setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                dialog.dismiss();
            }
        });

        TextView tvContent = holderView.findViewById(R.id.tv_content);

        Magicbox coupon_magicbox = coupon.getCoupon_magicbox();
        String magicbox_content = coupon_magicbox.getMagicbox_content();
        // Lets the TextView scroll long content by itself, without a ScrollView around it.
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        TextViewUtils.setTextAndVisibility(tvContent, magicbox_content);

        dialog.show();
    }

    /**
     * Asks for confirmation before claiming, showing the cost and title. OK dismisses the dialog
     * and then sends the exchange for mCoupon; the only caller passes mCoupon, so this is the same
     * object as the parameter.
     */
    void showDialogConfirmClaim(Coupon coupon) {
        DialogPlus dialog = DialogPlus.newDialog(this)
                .setGravity(Gravity.CENTER)
                .setContentHolder(new ViewHolder(R.layout.dialog_view_buy))
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentBackgroundResource(R.color.translucent_black_99)
                .setOverlayBackgroundResource(R.color.translucent_black_30)
                .setExpanded(false)
                .setCancelable(true)
                .create();
        View holderView = dialog.getHolderView();

        holderView.findViewById(R.id.btn_ok).setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View view) {
                dialog.dismiss();
                residentCouponExchange(mCoupon);
            }
        });

        holderView.findViewById(R.id.btn_cancel).setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                dialog.dismiss();
            }
        });
        holderView.findViewById(R.id.btn_close).setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                dialog.dismiss();
            }
        });

        Magicbox magicbox = coupon.getCoupon_magicbox();
        TextView tvValue = holderView.findViewById(R.id.tv_buy_price);
        tvValue.setText(magicbox.getMagicbox_cost());
        TextView tvTitle = holderView.findViewById(R.id.tv_title);
        TextViewUtils.setTextAndVisibility(tvTitle, magicbox.getMagicbox_title());
        dialog.show();
    }


    /**
     * These views are assigned and cleared by CouponDetailMagicActivity_ViewBinding.
     */
    CommonLoadingView clv;
    TextView tvName;
    TextView tvSurplus;
    TextView tvRightsValue;
    ImageView ivSpaceProgress;
    LinearLayout ll_space_progress;
    TextView tvCountdownDay;
    TextView tvCountdownHour;
    TextView tvCountdownMinute;
    TextView tvCountdownSecond;
    ImageView ivBgSpaceDecorate;
    RelativeLayout btn_menu;
    private LottieAnimationView animation_view_click;
    private TextView btn_next;


    /**
     * Fixes the progress container at 26.6% of the screen width, then sizes the inner image to
     * that width times surplus/total, clamped to at most 1. Example: on a 1080 px screen the
     * container is 287 px, and a quotient of 0.25 gives an image width of 71 px. A surplus or
     * total of zero or less gives a width of 0.
     */
    private void handlePercent(double surplus, double total) {
        int screenWidth = SizeUtil.getScreenWidth();
        ViewGroup.LayoutParams layoutParams = ll_space_progress.getLayoutParams();
        double v = screenWidth * 0.266;
        layoutParams.width = (int) v;
        ll_space_progress.setLayoutParams(layoutParams);
        // When surplus equals total, the image keeps the width it already has from the layout, and
        // only the container is resized.
        if (surplus == total) {
            return;
        }
        double progress = 0;
        if (surplus > 0 && total > 0) {
            progress = MyMathExtend.divide(surplus, total);
            if (progress > 1) {
                progress = 1;
            }
        }

        ViewGroup.LayoutParams layoutParams1 = ivSpaceProgress.getLayoutParams();
        layoutParams1.width = (int) (v * progress);
        ivSpaceProgress.setLayoutParams(layoutParams1);
    }

    /**
     * Sets btn_menu's bottom margin to 6.67% of the screen height and the animation's height to
     * 59.97%; on a 1920 px screen that is 128 px and 1151 px. Both casts need parents whose layout
     * params are margin params.
     */
    private void planningLayout() {
        int screenHeight = SizeUtil.getScreenHeight();
        ViewGroup.MarginLayoutParams rlLayoutParams = (ViewGroup.MarginLayoutParams) btn_menu.getLayoutParams();
        rlLayoutParams.bottomMargin = (int) (screenHeight * 0.0667);
        btn_menu.setLayoutParams(rlLayoutParams);

        ViewGroup.MarginLayoutParams ivLayoutParams = (ViewGroup.MarginLayoutParams) animation_view_click.getLayoutParams();
        ivLayoutParams.height = (int) (screenHeight * 0.5997);
        animation_view_click.setLayoutParams(ivLayoutParams);
    }

    /**
     * Sets tvName's left margin to 12% and its width to 64% of the screen width, and its height to
     * 13% of the screen height; tvName must sit in a RelativeLayout.
     */
    private void planningNameView(int screenWidth, double screenHeight) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvName.getLayoutParams();
        layoutParams.leftMargin = (int) (screenWidth * 0.12);
        layoutParams.width = (int) (screenWidth * 0.64);
        layoutParams.height = (int) (screenHeight * 0.13);
        tvName.setLayoutParams(layoutParams);
    }

    /**
     * Computes the seconds left as end_time minus now. Example: an end time of 1000 with now at
     * 940 gives 60, which becomes a 60,000 ms timer. When no time is left, no timer starts and a
     * refresh broadcast is sent instead, so the countdown views keep their layout text.
     */
    private void showCouponDetail(Coupon coupon) {
        long unixTimeStamp = TimeUtil.getNowUnixTimeStamp();
        long endTime = coupon.getEnd_time();
        long alive_seconds_time = endTime - unixTimeStamp;

        if (alive_seconds_time <= 0) {
            LocalBroadcastManager.getInstance(App.getInstance()).sendBroadcast(new Intent("ACTION_REFRESH_POP"));
        } else {
            getCountDownTime(alive_seconds_time);
        }
        Magicbox magicbox = coupon.getCoupon_magicbox();
        TextViewUtils.setTextAndVisibility(tvName, magicbox.getMagicbox_title());
        TextViewUtils.setTextAndVisibility(tvRightsValue, "" + magicbox.getMagicbox_cost());
        int magicbox_total = magicbox.getMagicbox_total();
        int magicbox_surplus = magicbox.getMagicbox_surplus();
        TextViewUtils.setTextAndVisibility(tvSurplus, "" + magicbox_surplus);
        // The int counts widen to double for the ratio in handlePercent.
        handlePercent(magicbox_surplus, magicbox_total);
    }

    /**
     * Sends the claim request with the coupon id, the current resident id and the coupon's space
     * id. The result passes through OperatorNewRequestMap, runs on the IO scheduler and is
     * observed on the main thread, so both callbacks can touch views. Each callback hides the
     * loading view first.
     */
    private void residentCouponExchange(Coupon coupon) {
        showLoading();
        int residentId = UserRepository.getInstance().getResidentId();
        CouponParam couponParam = new CouponParam(coupon.getCoupon_id(), residentId, coupon.getSpace_id());
        subscriptionList.add(DorroVanHttpService.getUpdateCacheApi().residentCouponMagicExchange(couponParam)
                .lift(new OperatorNewRequestMap<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResidentRights>() {
                    @Override
                    public void call(ResidentRights residentRights) {
                        dismissLoading();
                        // A null result only hides the loading view: there is no navigation and no
                        // toast.
                        if (residentRights == null) {
                            return;
                        }
                        // Fills in missing rights from the coupon before the rights are used.
                        if (residentRights.getRights() == null) {
                            residentRights.setRights(mCoupon.getCoupon_rights());
                        }
                        LocalBroadcastManager.getInstance(App.getInstance()).sendBroadcast(new Intent("ACTION_REFRESH_POP"));
                        Bundle bundle = new Bundle();
                        // Opens the rights detail screen for the new rights id with the flag set,
                        // then closes this screen.
                        bundle.putInt("NAME_RESIDENT_RIGHTS_ID", residentRights.getResident_rights_id());
                        bundle.putBoolean("NAME_RESIDENT_RIGHTS_IS_SHOW_BUY_SUCCESS_AND_FINISH", true);
                        AppUtils.startActivity(mContext, ResidentRightsDetailActivity.class, bundle);
                        CouponDetailMagicActivity.this.finish();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissLoading();
                        LoggerUtil.e(ErrorMessageFactory.create(throwable), throwable);

                        // getSpace() must be non-null here. When Is_IAP is 0, every error shows
                        // the no_token_buy toast, whatever its type.
                        boolean isIAP = UserRepository.getInstance().getSpace().getIs_IAP() != 0;

                        if (!isIAP) {
                            ToastUtils.showToast(R.string.no_token_buy);
                        } else if (throwable instanceof FansBalanceNotEnoughException) {
                            // This Handler binds to the main looper because results are observed
                            // on the main thread. The guide dialog appears 400 ms after the
                            // loading view hides: a DialogPlus does not show while the confirm
                            // dialog is still going away (its 300 ms animation).
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showDialogGuideBuyToken();
                                }
                            }, 400);
                        } else {
                            // Any other error shows the message built by ErrorMessageFactory.
                            ToastUtils.showToast(ErrorMessageFactory.create(throwable));
                        }
                    }
                }));
    }

    /**
     * Offers a way to buy tokens after a balance failure. OK opens TokenPackageActivity with an
     * empty Bundle; cancel and tapping the title only close the dialog.
     */
    void showDialogGuideBuyToken() {
        DialogPlus dialog = DialogPlus.newDialog(this)
                .setGravity(Gravity.CENTER)
                .setContentHolder(new ViewHolder(R.layout.dialog_guide_buy_token))
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentBackgroundResource(R.color.translucent_black_99)
                .setOverlayBackgroundResource(R.color.translucent_black_30)
                .setExpanded(false)
                .setCancelable(true)
                .create();
        View holderView = dialog.getHolderView();
        holderView.findViewById(R.id.btn_ok).setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View view) {
                dialog.dismiss();
                //跳转购买代币
                AppUtils.startActivity(CouponDetailMagicActivity.this, TokenPackageActivity.class, new Bundle());
            }
        });
        holderView.findViewById(R.id.btn_cancel).setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                dialog.dismiss();
            }
        });
        holderView.findViewById(R.id.tv_title).setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Sends the discard request on the same thread setup as the exchange, but without the
     * OperatorNewRequestMap step. The screen closes only when the BaseBean reports success;
     * otherwise its error text is shown, and a null result does nothing beyond hiding the loading
     * view.
     */
    private void residentCouponDiscard(Coupon coupon) {
        showLoading();
        int residentId = UserRepository.getInstance().getResidentId();
        CouponParam couponParam = new CouponParam(coupon.getCoupon_id(), residentId, coupon.getSpace_id());
        subscriptionList.add(DorroVanHttpService.getUpdateCacheApi().residentCouponDiscard(couponParam)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseBean>() {
                    @Override
                    public void call(BaseBean baseBean) {
                        dismissLoading();
                        if (baseBean == null) {
                            return;
                        }
                        if (baseBean.isSuccessful()) {
                            LocalBroadcastManager.getInstance(App.getInstance()).sendBroadcast(new Intent("ACTION_REFRESH_POP"));
                            CouponDetailMagicActivity.this.finish();
                        } else {
                            ToastUtils.showToast(baseBean.getError());
                        }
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
     * Every request callback, success or error, calls this, so the loading view does not stay up
     * after a response.
     */
    private void dismissLoading() {
        clv.hide();
    }

    private void showLoading() {
        clv.show();
    }

    /**
     * Confirms the discard. OK dismisses this dialog first and then sends the request for mCoupon;
     * cancel and close only dismiss.
     */
    void showDialogCouponDiscard() {
        DialogPlus dialog = DialogPlus.newDialog(mContext)
                .setGravity(Gravity.CENTER)
                .setContentHolder(new ViewHolder(R.layout.dialog_button_coupon))
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentBackgroundResource(R.color.translucent_black_99)
                .setOverlayBackgroundResource(R.color.translucent_black_30)
                .setExpanded(false)
                .setCancelable(true)
                .create();
        View holderView = dialog.getHolderView();

        TextView btnCancel = holderView.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View view) {
                dialog.dismiss();
            }
        });

        TextView btnOk = holderView.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                dialog.dismiss();
                residentCouponDiscard(mCoupon);
            }
        });

        holderView.findViewById(R.id.btn_close).setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    @Override
    protected void onDestroy() {
        // Cancelling stops onTick from writing to views after the screen is gone.
        if (timer != null) {
            timer.cancel();
        }
        // Unsubscribing drops pending request callbacks, so they no longer call finish or start
        // screens; the list is then released.
        subscriptionList.unsubscribe();
        subscriptionList = null;
        mContext = null;
        super.onDestroy();
    }

    /**
     * Called by the binding's listeners for the screen's own btn_cancel and btn_ok. The dialogs'
     * buttons with the same ids get their listeners directly and never reach this method. Any
     * other id is ignored.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                showDialogCouponDiscard();
                break;
            case R.id.btn_ok:
                showDialogConfirmClaim(mCoupon);
                break;
        }
    }

    /**
     * Counts down the given seconds, converted to milliseconds, and ticks once per second. onTick
     * splits the remaining milliseconds by integer division into days, hours, minutes and seconds,
     * padding each value below 10 with a leading zero. Example: 90,061,000 ms gives 1 day, 1 hour,
     * 1 minute and 1 second, shown as 01, 01, 01 and 01. 100 or more days shows three digits.
     */
    private void getCountDownTime(long duration) {
        timer = new CountDownTimer(duration * 1000, 1 * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long day = millisUntilFinished / (24 * 60 * 60 * 1000);
                long hour = (millisUntilFinished
                        - day * (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
                long min = ((millisUntilFinished - day * (24 * 60 * 60 * 1000) - hour
                        * (60 * 60 * 1000)) / (60 * 1000));
                long s = (millisUntilFinished - day * (24 * 60 * 60 * 1000) - hour
                        * (60 * 60 * 1000) - min * 60 * 1000) / 1000;
                String dayStr = "", hourStr = "", minuteStr = "", secondStr = "";
                if (day < 10) {
                    dayStr = dayStr + "0";
                }
                if (hour < 10) {
                    hourStr = hourStr + "0";
                }
                if (min < 10) {
                    minuteStr = minuteStr + "0";
                }
                if (s < 10) {
                    secondStr = secondStr + "0";
                }
                // An exception from updating the texts is printed, and the timer keeps ticking.
                try {

                    tvCountdownDay.setText(dayStr + day);
                    tvCountdownHour.setText(hourStr + hour);
                    tvCountdownMinute.setText(minuteStr + min);
                    tvCountdownSecond.setText(secondStr + s);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Nothing happens at the end, so the last values from onTick stay on screen.
            @Override
            public void onFinish() {

            }
        };
        timer.start();

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_rights_detail_coupon_magic;
    }
}
