/*
 * Shows one coupon's detail screen and lets the user claim or discard it. The coupon comes from
 * the launching intent or is fetched by ID. It then fills a day/hour/minute/second countdown, a
 * remaining-amount progress bar and a one-page poster pager. Claim and discard each go through a
 * confirmation dialog and then an Rx request; the request's subscription is kept in a shared list
 * that is unsubscribed in onDestroy. An optional guide chain (step 2 dialog, then step 3 dialog,
 * then an automatic exchange) runs only when the coupon was fetched and the guide flag was passed.
 * Outcomes are announced to other screens through local broadcasts.
 */
package cn.com.dorrovan.hashspace.core.assets.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import cn.com.dorrovan.hashspace.App;
import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.BaseActivity;
import cn.com.dorrovan.hashspace.base.BaseBean;
import cn.com.dorrovan.hashspace.base.widget.CommonLoadingView;
import cn.com.dorrovan.hashspace.base.widget.dialog.OnContinuousClickListener;
import cn.com.dorrovan.hashspace.base.widget.indicator.UIndicator;
import cn.com.dorrovan.hashspace.core.assets.rights.ResidentRightsDetailActivity;
import cn.com.dorrovan.hashspace.core.assets.rights.adapter.ImagePagerAdapter;
import cn.com.dorrovan.hashspace.core.assets.rights.model.ResidentRights;
import cn.com.dorrovan.hashspace.core.assets.rights.model.Rights;
import cn.com.dorrovan.hashspace.core.assets.token.buy.TokenPackageActivity;
import cn.com.dorrovan.hashspace.core.repository.UserRepository;
import cn.com.dorrovan.hashspace.exception.ErrorMessageFactory;
import cn.com.dorrovan.hashspace.exception.FansBalanceNotEnoughException;
import cn.com.dorrovan.hashspace.network.service.DorroVanHttpService;
import cn.com.dorrovan.hashspace.network.util.OperatorNewRequestMap;
import cn.com.dorrovan.hashspace.network.util.param.CouponParam;
import cn.com.dorrovan.hashspace.utils.AppUtils;
import cn.com.dorrovan.hashspace.utils.HtmlCompat;
import cn.com.dorrovan.hashspace.utils.LoggerUtil;
import cn.com.dorrovan.hashspace.utils.MyMathExtend;
import cn.com.dorrovan.hashspace.utils.SizeUtil;
import cn.com.dorrovan.hashspace.utils.StringUtil;
import cn.com.dorrovan.hashspace.utils.TextViewUtils;
import cn.com.dorrovan.hashspace.utils.TimeUtil;
import cn.com.dorrovan.hashspace.utils.ToastUtils;
import cn.com.dorrovan.hashspace.utils.share.DrawLongPicByFindRights;
import cn.com.dorrovan.hashspace.utils.share.ShareDashboard;
import cn.com.dorrovan.hashspace.utils.share.ShareInfo;
import cn.com.dorrovan.hashspace.webview.CommonWebViewActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.request.RequestOptions;
import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.github.penfeizhou.animation.loader.AssetStreamLoader;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.internal.util.SubscriptionList;
import rx.schedulers.Schedulers;

/***
 * 显示详情
 */
public class CouponDetailActivity extends BaseActivity {

    //是否显示新手引导
    private boolean isShowGuide;
    /**
     * Created by getCountDownTime only when the coupon has time left, so it can stay null;
     * onDestroy cancels it so onTick stops writing to the views.
     */
    private CountDownTimer timer;
    /**
     * Collects every request subscription made here so onDestroy can cancel them all at once; it
     * is set to null afterwards.
     */
    private SubscriptionList subscriptionList;
    @BindView(R.id.tv_countdown_day)
    TextView tvCountdownDay;
    @BindView(R.id.tv_countdown_hour)
    TextView tvCountdownHour;
    @BindView(R.id.tv_countdown_minute)
    TextView tvCountdownMinute;
    @BindView(R.id.tv_countdown_second)
    TextView tvCountdownSecond;
    @BindView(R.id.tv_rights_value)
    TextView tvRightsValue;
    @BindView(R.id.tv_surplus)
    TextView tvSurplus;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.clv)
    CommonLoadingView clv;
    @BindView(R.id.btn_go_back)
    View btn_go_back;
    @BindView(R.id.btn_share)
    View btnShare;
    @BindView(R.id.container)
    View container;
    @BindView(R.id.btn_open_detail)
    View btn_open_detail;
    @BindView(R.id.indicator)
    UIndicator indicator;
    @BindView(R.id.ll_space_progress)
    LinearLayout ll_space_progress;
    @BindView(R.id.iv_space_progress)
    ImageView ivSpaceProgress;

    /**
     * Either the parcel from the intent or the fetched result. The pager click, the share path,
     * the claim and discard dialogs and the guide's step 3 text all read it later.
     */
    private Coupon mCoupon;
    @BindView(R.id.iv_bg_space_decorate)
    ImageView ivBgSpaceDecorate;

    /**
     * Left empty: this screen has no title bar text, and its back and share controls are bound
     * views wired in initListener.
     */
    @Override
    protected void setTitleBar(TextView titleBar) {

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_rights_detail_coupon_rights;
    }

    /**
     * Order matters here. The pager is sized before any content goes into it. The subscription
     * list is created before the fetch adds to it. The listeners are wired after mCoupon may
     * already be set.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        //规划布局
        planningLayout();

        subscriptionList = new SubscriptionList();
        // A passed Coupon parcel is shown at once with no request and no guide dialogs; only the
        // ID path goes to the server.
        mCoupon = getIntent().getParcelableExtra("NAME_COUPON");
        if (mCoupon != null) {
            //显示
            showCouponDetail(mCoupon);
        } else {
            // A missing ID reaches the server as -1; a failed fetch ends in the error branch of
            // residentCouponRights, which finishes the screen.
            int couponId = getIntent().getIntExtra("NAME_COUPON_ID", -1);
            residentCouponRights(couponId);
        }


        //加载背景图片
        Glide.with(this).load(R.drawable.bjstars).apply(new RequestOptions().centerCrop())
                .into(ivBgSpaceDecorate);

        //初始化事件监听
        initListener();

        //是否显示新手引导
        isShowGuide = getIntent().getBooleanExtra("NAME_COUPON_IS_SHOW_GUIDE", false);

    }

    private void initListener() {
        // The poster ImageView forwards its clicks here through callOnClick, so tapping the image
        // and tapping the pager both open the rights detail page in a full-screen web view with
        // the title hidden.
        viewpager.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                //规则详情
                Rights rights = mCoupon.getCoupon_rights();
                // No page opens when the coupon has no rights object. mCoupon itself must already
                // be set, which holds once the parcel or the fetch has filled it.
                if (rights == null) return;
                String url = rights.getRights_details_url();

                Bundle mBundle = new Bundle();
                mBundle.putString("NAME_WEBVIEW_URL", url);
                mBundle.putBoolean("NAME_IS_HIDE_TITLE", true);
                AppUtils.startActivity(mContext, CommonWebViewActivity.class, mBundle);
            }
        });
        btn_go_back.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                finish();
            }
        });
        btnShare.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                showDialogShare();
            }
        });

    }


    /**
     * 获取详情
     */
    private void residentCouponRights(int couponId) {
        // The response goes through OperatorNewRequestMap, which turns it into a Coupon. The
        // request runs on the io scheduler and the result comes back on the main thread, so both
        // callbacks can touch views.
        Subscription subscription =
                DorroVanHttpService.getUpdateCacheApi()
                        .residentCouponRights(couponId)
                        .lift(new OperatorNewRequestMap<Coupon>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Coupon>() {
                            @Override
                            public void call(Coupon coupon) {
                                // The fetched coupon replaces mCoupon, so later claim, discard and
                                // share actions use server data.
                                mCoupon = coupon;
                                //显示效果数据
                                showCouponDetail(mCoupon);
                                //新手引导: 第2步, 其后第3步去兑换并通知首页
                                if (isShowGuide) showDialogGuideForCouponRights2();
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                //发送引导失败的广播
                                Intent intent = new Intent("ACTION_GUIDE_COUPON_RIGHTS_ERROR_FINISH");
                                // The guide-error broadcast is sent before the toast and finish,
                                // so whichever screen started the guide can reset it even though
                                // this page closes.
                                LocalBroadcastManager.getInstance(App.getInstance()).sendBroadcast(intent);

                                ToastUtils.showToast(ErrorMessageFactory.create(throwable));
                                finish();
                            }
                        });
        subscriptionList.add(subscription);
    }

    /**
     * 处理进度
     *
     * @param surplus 剩蜂量
     * @param total   总量
     */
    private void handlePercent(double surplus, double total) {
        // The track is 21% of the screen width. For example, a 1080 px screen gives 226.8, cast to
        // 226 px. The track width is always applied, even when the fill is left alone.
        int screenWidth = SizeUtil.getScreenWidth();
        double trackWidth = screenWidth * 0.21;
        {
            ViewGroup.LayoutParams llParams = ll_space_progress.getLayoutParams();
            llParams.width = (int) trackWidth;
            ll_space_progress.setLayoutParams(llParams);
        }
        // When surplus equals total (including 0 and 0) the fill keeps its width from the layout
        // and is not resized.
        if (surplus == total) return;

        double percent = 0d;
        // The ratio stays 0 unless both values are positive, which avoids dividing by zero. It is
        // capped at 1 so the fill never overflows the track. For example, surplus 30 and total 120
        // give 0.25, and 226 × 0.25 is 56.5, cast to 56 px.
        if (surplus > 0 && total > 0) {
            percent = MyMathExtend.divide(surplus, total);
            if (percent > 1) {
                percent = 1;
            }
        }
        {
            ViewGroup.LayoutParams llParams = ivSpaceProgress.getLayoutParams();
            llParams.width = (int) (trackWidth * percent);
            ivSpaceProgress.setLayoutParams(llParams);
        }
    }

    /**
     * Only the pager is resized; the screen width is read but not passed on.
     */
    private void planningLayout() {
        int screenWidth = SizeUtil.getScreenWidth();
        int screenHeight = SizeUtil.getScreenHeight();
        planningContainer(screenHeight);
    }

    private void planningContainer(int screenHeight) {
        // Height is 75% of the screen and width is 0.56238 of that height. For example, a 1920 px
        // screen gives a height of 1440 and a width of 809 (from 809.8). This keeps the poster
        // page at a fixed portrait ratio on every screen.
        ViewGroup.LayoutParams llParams = viewpager.getLayoutParams();
        //高度为屏幕高度的 0.75
        llParams.height = (int) (screenHeight * 0.75);
        //宽度为高度的 0.56238
        llParams.width = (int) ((double) llParams.height * 0.56238);
        viewpager.setLayoutParams(llParams);
    }

    /**
     * 显示蜂券的详情
     *
     * @param coupon
     */
    private void showCouponDetail(Coupon coupon) {
        //显示倒计时效果
        long endTime = coupon.getEnd_time();
        // End time and now are both in Unix seconds, so the difference is the number of seconds
        // left.
        long remainSeconds = endTime - TimeUtil.getNowUnixTimeStamp();
        // An expired coupon gets no timer; the countdown views keep their layout text, and other
        // screens are told to refresh their pop-up instead.
        if (remainSeconds <= 0) {
            //通知时间到了,刷新弹框
            LocalBroadcastManager.getInstance(App.getInstance())
                    .sendBroadcast(new Intent("ACTION_REFRESH_POP"));
        } else {
            //显示倒计时
            getCountDownTime(remainSeconds);
        }


        // Every value below comes from this rights object, and it is used without a null check.
        // The amount and surplus are turned into strings by concatenating them with an empty
        // string.
        Rights couponRights = coupon.getCoupon_rights();
        //额度
        TextViewUtils.setTextAndVisibility(tvRightsValue, couponRights.getRights_amount() + "");

        //蜂总量
        int rights_total = couponRights.getRights_total();
        //剩蜂量
        int rights_surplus = couponRights.getRights_surplus();
        //显示剩蜂的量
        TextViewUtils.setTextAndVisibility(tvSurplus, rights_surplus + "");

        //1.显示进度效果
        handlePercent(rights_surplus, rights_total);

        //渲染一张全尺寸的图片
        ArrayList<View> viewList = new ArrayList<>();

        // The pager always holds exactly one page, the poster, scaled to fit inside without
        // cropping. Glide shows the rights placeholder until the picture loads, and keeps it if
        // there is no URL.
        String picUrl = couponRights.getPoster_picture();
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                // The page view sits on top of the pager and would otherwise take the tap, so it
                // forwards the tap to the pager's own listener set in initListener.
                viewpager.callOnClick();
            }
        });
        RequestOptions options = RequestOptions.bitmapTransform(new CenterInside()) ;
        Glide.with(mContext).load(picUrl)
                .apply(options.placeholder(R.drawable.img_placeholder_rights))
                .into(imageView);

        viewList.add(imageView);
        ImagePagerAdapter adapter = new ImagePagerAdapter(viewList);
        viewpager.setAdapter(adapter);

    }

    /**
     * 兑换蜂券
     */
    private void residentCouponExchange() {
        // Entered from the confirm-claim dialog and from the guide's step 3. The coupon is copied
        // into a final local so the request parameters are built from the coupon that was current
        // when the call started.
        showLoading();
        final Coupon coupon = mCoupon;
        if (coupon == null) {
            dismissLoading();
            return;
        }
        showLoading();
        // The request identifies the coupon, the current resident and the coupon's space. The same
        // three-field parameter is used for discarding.
        int residentId = UserRepository.getInstance().getResidentId();
        CouponParam couponParam = new CouponParam(
                coupon.getCoupon_id(),
                residentId,
                coupon.getSpace_id()
        );
        Subscription subscription =
                DorroVanHttpService.getUpdateCacheApi()
                        .residentCouponExchange(couponParam)
                        .lift(new OperatorNewRequestMap<ResidentRights>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<ResidentRights>() {
                            @Override
                            public void call(ResidentRights residentRights) {
                                dismissLoading();
                                // A null result hides the loader and does nothing else, so the
                                // user stays on this page.
                                if (residentRights == null) return;
                                int id = residentRights.getResident_rights_id();

                                //设置确权的详情
                                Rights rightsDB = residentRights.getRights();
                                // When the server's reply has no rights attached, the coupon's own
                                // rights are filled in. This happens before the broadcast and the
                                // navigation.
                                if (rightsDB == null) {
                                    residentRights.setRights(mCoupon
                                            .getCoupon_rights());
                                }
                                //刷新弹框
                                LocalBroadcastManager.getInstance(App.getInstance())
                                        .sendBroadcast(new Intent("ACTION_REFRESH_POP"));

                                //去详情
                                Bundle mBundle = new Bundle();
                                // The next screen is opened with the new resident-rights ID and a
                                // flag for its buy-success behaviour, and then this page finishes.
                                // Pressing back therefore skips the claimed coupon.
                                mBundle.putInt("NAME_RESIDENT_RIGHTS_ID", id);
                                mBundle.putBoolean("NAME_RESIDENT_RIGHTS_IS_SHOW_BUY_SUCCESS_AND_FINISH", true);
                                AppUtils.startActivity(mContext, ResidentRightsDetailActivity.class, mBundle);
                                //销毁此页面
                                finish();
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                dismissLoading();
                                LoggerUtil.e(ErrorMessageFactory.create(throwable),throwable);
                                // When the space's IAP flag is 0, the no-token toast is shown for
                                // any error, and the balance check below is never reached.
                                if (UserRepository.getInstance().getSpace().getIs_IAP() == 0) {
                                    ToastUtils.showToast(R.string.no_token_buy);
                                } else if (throwable instanceof FansBalanceNotEnoughException) {
                                    //余额不足,引导去购买
                                    // 400 ms: a DialogPlus does not show while the confirm dialog
                                    // is still going away (its 300 ms animation).
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            showDialogGuideBuyToken();
                                        }
                                    }, 400);

                                } else {
                                    ToastUtils.showToast(ErrorMessageFactory.create(throwable));
                                }

                            }
                        });

        subscriptionList.add(subscription);
    }

    /**
     * Shown when the balance is too low. OK dismisses and opens the token package screen. Cancel
     * and a tap on the title only dismiss.
     */
    void showDialogGuideBuyToken() {
        final DialogPlus dialog = DialogPlus.newDialog(this)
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
            public void onContinuousClick(View v) {
                dialog.dismiss();
                AppUtils.startActivity(CouponDetailActivity.this, TokenPackageActivity.class, new Bundle());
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
     * 废弃蜂券
     *
     * @param coupon
     */
    private void residentCouponDiscard(final Coupon coupon) {
        // Unlike the exchange, there is no null check on the coupon here; the only caller already
        // skips a null mCoupon.
        showLoading();
        int residentId = UserRepository.getInstance().getResidentId();
        CouponParam couponParam = new CouponParam(
                coupon.getCoupon_id(),
                residentId,
                coupon.getSpace_id()

        );
        // No OperatorNewRequestMap is applied here. The raw BaseBean is checked with isSuccessful,
        // so a server-side refusal shows its error text rather than reaching the throwable branch.
        Subscription subscription =
                DorroVanHttpService.getUpdateCacheApi()
                        .residentCouponDiscard(couponParam)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<BaseBean>() {
                            @Override
                            public void call(BaseBean baseBean) {
                                dismissLoading();
                                if (baseBean == null) return;
                                // Only a successful discard refreshes the pop-up and closes the
                                // page. A failed one leaves the user here with the server's
                                // message.
                                if (baseBean.isSuccessful()) {
                                    //刷新弹框
                                    LocalBroadcastManager.getInstance(App.getInstance())
                                            .sendBroadcast(new Intent("ACTION_REFRESH_POP"));
                                    finish();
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
                        });

        subscriptionList.add(subscription);
    }


    /**
     * Both helpers just toggle the shared loading overlay. Every request path hides it again in
     * both its success and its error callback.
     */
    private void dismissLoading() {
        clv.hide();
    }

    private void showLoading() {
        clv.show();
    }


    /**
     * Guide step 2 is a full-screen overlay. Tapping either the content or the animated image
     * dismisses it, and any dismissal schedules step 3 after 500 ms. This runs only from the fetch
     * callback when the guide flag is set.
     */
    void showDialogGuideForCouponRights2() {
        final DialogPlus dialog = DialogPlus.newDialog(this)
                .setGravity(Gravity.CENTER)
                .setContentHolder(new ViewHolder(R.layout.dialog_guide_coupon_rights2))
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                .setOutMostMargin(0, 0, 0, 0)
                .setMargin(0, 0, 0, 0)
                .setPadding(0, 0, 0, 0)
                .setContentBackgroundResource(R.color.translucent_black_99)
                .setOverlayBackgroundResource(R.color.translucent_black_99)
                .setExpanded(false)
                .setCancelable(true)
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showDialogGuideForCouponRights3();
                            }
                        }, 500);

                    }
                })
                .create();
        View holderView = dialog.getHolderView();
        holderView.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                dialog.dismiss();
            }
        });


        ImageView apng_guide_image = (ImageView) holderView.findViewById(R.id.apng_space_guide_enter);
        // Step 2 and step 3 load the same APNG asset into their own drawables.
        APNGDrawable apngDrawable = new APNGDrawable(new AssetStreamLoader(this, "apng/apng_guide_0.png"));
        apng_guide_image.setImageDrawable(apngDrawable);
        apng_guide_image.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Guide step 3 asks whether to claim. Its dismiss listener does the real work: it sets the
     * static success-close flag on ResidentRightsDetailActivity, broadcasts that the guide has
     * started and runs the exchange. That means every dismissal that reaches the listener claims
     * the coupon.
     */
    void showDialogGuideForCouponRights3() {
        final DialogPlus dialog = DialogPlus.newDialog(this)
                .setGravity(Gravity.CENTER)
                .setContentHolder(new ViewHolder(R.layout.dialog_guide_coupon_rights3))
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentBackgroundResource(R.color.translucent_black_99)
                .setOverlayBackgroundResource(R.color.translucent_black_30)
                .setExpanded(false)
                .setCancelable(true)
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        //去兑换
                        ResidentRightsDetailActivity.isShowSuccessCloseGuide = true;
                        //发送引导开始的广播
                        Intent intent = new Intent("ACTION_GUIDE_COUPON_RIGHTS");
                        LocalBroadcastManager.getInstance(App.getInstance()).sendBroadcast(intent);

                        doExchange();
                    }
                })
                .create();
        View holderView = dialog.getHolderView();
        holderView.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                dialog.dismiss();
            }
        });

        TextView tv_content = (TextView) holderView.findViewById(R.id.tv_content);

        // With no coupon only the bare question is shown; otherwise the rights title is put in
        // front of it.
        if (mCoupon == null) {
            String content = "确定认领吗";
            TextViewUtils.setTextAndVisibility(tv_content, content);
        } else {
            String content = "" + mCoupon.getCoupon_rights().getRights_title() + "确定认领吗";
            TextViewUtils.setTextAndVisibility(tv_content, content);
        }

        ImageView iv_guide_pop = (ImageView) holderView.findViewById(R.id.iv_guide_pop);
        APNGDrawable apngDrawable = new APNGDrawable(new AssetStreamLoader(this, "apng/apng_guide_0.png"));
        iv_guide_pop.setImageDrawable(apngDrawable);
        iv_guide_pop.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    /**
     * Bottom sheet with five share targets. Each button dismisses the sheet first and then builds
     * the long picture for its platform. Cancel only dismisses.
     */
    void showDialogShare() {
        final DialogPlus dialog = DialogPlus.newDialog(mContext)
                .setGravity(Gravity.BOTTOM)
                .setContentHolder(new ViewHolder(R.layout.dialog_share))
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentBackgroundResource(R.color.translucent_black_99)
                .setExpanded(false)
                .setCancelable(true)
                .create();
        View holderView = dialog.getHolderView();
        final ShareDashboard sdb = (ShareDashboard) holderView.findViewById(R.id.sdb);
        sdb.findViewById(R.id.btn_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                drawLongPicForShareFindRights(sdb, SHARE_MEDIA.WEIXIN);
            }
        });

        sdb.findViewById(R.id.btn_weixin_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                drawLongPicForShareFindRights(sdb, SHARE_MEDIA.WEIXIN_CIRCLE);
            }
        });
        sdb.findViewById(R.id.btn_weibo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                drawLongPicForShareFindRights(sdb, SHARE_MEDIA.SINA);
            }
        });
        sdb.findViewById(R.id.btn_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                drawLongPicForShareFindRights(sdb, SHARE_MEDIA.QQ);
            }
        });
        sdb.findViewById(R.id.btn_qzone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                drawLongPicForShareFindRights(sdb, SHARE_MEDIA.QZONE);
            }
        });
        sdb.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Does nothing when there is no coupon. Otherwise it shows the loader, draws a long share
     * image from the coupon's rights and, once the file path is ready, hands it to the dashboard
     * method for the chosen platform.
     */
    private void drawLongPicForShareFindRights(final ShareDashboard sdb, final SHARE_MEDIA shareMedia) {
        if (mCoupon == null) return;
        clv.show();
        Rights residentRights = mCoupon.getCoupon_rights();
        final DrawLongPicByFindRights drawLongPic = new DrawLongPicByFindRights(this);
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setRights(residentRights);
        drawLongPic.setData(shareInfo);
        drawLongPic.setListener(new DrawLongPicByFindRights.Listener() {
            @Override
            public void onSuccess(final String sharePicPath) {
                // The draw listener can report from another thread, so both outcomes switch to the
                // UI thread before hiding the loader or starting a share.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        clv.hide();
                        // Only these five platforms are handled, the same five the sheet offers;
                        // any other value just hides the loader.
                        switch (shareMedia) {
                            case QQ:
                                sdb.shareByQQ(sharePicPath);
                                break;
                            case WEIXIN:
                                sdb.shareByWeiXin(sharePicPath);
                                break;
                            case WEIXIN_CIRCLE:
                                sdb.shareByWeiXinCircle(sharePicPath);
                                break;
                            case SINA:
                                sdb.shareByWeibo(sharePicPath);
                                break;
                            case QZONE:
                                sdb.shareByQZONE(sharePicPath);
                                break;
                        }
                    }
                });
            }

            @Override
            public void onFail() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed draw only hides the loader, and the user gets no message.
                        clv.hide();
                    }
                });
            }
        });
        drawLongPic.startDraw();
    }

    /**
     * 丢弃蜂券确认对话框
     */
    void showDialogCouponDiscard() {
        // Confirms a discard. OK dismisses and starts the discard only when mCoupon is set. Cancel
        // and close only dismiss.
        final DialogPlus dialog = DialogPlus.newDialog(mContext)
                .setGravity(Gravity.CENTER)
                .setContentHolder(new ViewHolder(R.layout.dialog_button_coupon))
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentBackgroundResource(R.color.translucent_black_99)
                .setOverlayBackgroundResource(R.color.translucent_black_30)
                .setExpanded(false)
                .setCancelable(true)
                .create();

        View holderView = dialog.getHolderView();
        ((TextView) holderView.findViewById(R.id.btn_cancel)).setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                dialog.dismiss();
            }
        });
        ((TextView) holderView.findViewById(R.id.btn_ok)).setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                dialog.dismiss();
                //开始丢弃
                if (mCoupon != null) residentCouponDiscard(mCoupon);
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
        // The timer is null when the coupon had already expired or was never shown, hence the
        // check.
        if (timer != null) {
            //停止计时器
            timer.cancel();
        }
        // Unsubscribing drops any request still in flight, so none of its callbacks run against
        // this destroyed screen.
        subscriptionList.unsubscribe();
        subscriptionList = null;
        mContext = null;
        super.onDestroy();
    }


    /**
     * 认领和废弃按钮的点击事件
     *
     * @param view
     */
    @OnClick({R.id.btn_cancel, R.id.btn_ok})
    public void onViewClicked(View view) {
        // These IDs refer to the page's own claim and discard buttons bound by ButterKnife. The
        // dialog buttons with the same IDs are wired separately through each dialog's holder view.
        switch (view.getId()) {
            case R.id.btn_ok:
                showDialogConfirmClaim();
                break;
            case R.id.btn_cancel:
                showDialogCouponDiscard();
                break;
            default:
                break;
        }
    }

    /**
     * Both the manual confirm dialog and the guide's step 3 claim through this one entry point.
     */
    private void doExchange() {
        //去兑换
        residentCouponExchange();
    }


    /**
     * 认领蜂券,确认对话框
     */
    void showDialogConfirmClaim() {
        // Shows the rights content, stripped of HTML and scrollable, with OK to claim and close to
        // cancel. With no coupon or empty content the text view keeps its layout text.
        final DialogPlus dialog = DialogPlus.newDialog(this)
                .setGravity(Gravity.CENTER)
                .setContentHolder(new ViewHolder(R.layout.dialog_confirm_claim))
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentBackgroundResource(R.color.translucent_black_99)
                .setOverlayBackgroundResource(R.color.translucent_black_30)
                .setExpanded(false)
                .setCancelable(true)
                .create();
        View holderView = dialog.getHolderView();
        holderView.findViewById(R.id.btn_ok).setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                dialog.dismiss();
                doExchange();
            }
        });
        holderView.findViewById(R.id.btn_close).setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                dialog.dismiss();
            }
        });

        TextView tv_content = (TextView) holderView.findViewById(R.id.tv_content);
        TextView textView = tv_content;
        if (mCoupon != null) {
            String valueContent = mCoupon.getCoupon_rights().getRights_content();
            textView.setMovementMethod(ScrollingMovementMethod.getInstance());
            if (StringUtil.isNotEmpty(valueContent)) {
                TextViewUtils.setTextAndVisibility( textView, HtmlCompat.fromHtml(valueContent).toString() );
            }
        }

        dialog.show();
    }

    /**
     * 获取倒计时的时间
     *
     * @param secondEnd 剩余秒数
     */
    private void getCountDownTime(long secondEnd) {
        // Seconds are turned into milliseconds, and the timer ticks once per second until the end
        // time. onFinish does nothing, so the last values shown stay on screen.
        long millisInFuture = secondEnd * 1000;
        //倒计时的时间跨度,
        timer = new CountDownTimer(millisInFuture, 1000) {
            @Override
            public void onFinish() {

            }

            @Override
            public void onTick(long millisUntilFinished) {
                //计算天时分钟秒
                long day = millisUntilFinished / (24 * 60 * 60 * 1000);
                // Each unit is what is left after removing the larger ones. For example,
                // 90,061,000 ms gives 1 day, then 3,661,000 ms gives 1 hour, then 61,000 ms gives
                // 1 minute and then 1 second. These are shown as 01, 01, 01, 01.
                long hour = (millisUntilFinished - day * 24 * 60 * 60 * 1000) / (60 * 60 * 1000);
                long minute = (millisUntilFinished - day * 24 * 60 * 60 * 1000 - hour * 60 * 60 * 1000) / (60 * 1000);
                long second = (millisUntilFinished - day * 24 * 60 * 60 * 1000 - hour * 60 * 60 * 1000 - minute * 60 * 1000) / 1000;

                // Values below 10 get a leading zero, so the display always has at least two
                // digits, for example "07".
                String sDay = day < 10 ? "0" : "";
                String sHour = hour < 10 ? "0" : "";
                String sMinute = minute < 10 ? "0" : "";
                String sSecond = second < 10 ? "0" : "";
                try {
                    // Day counts of 1000 or more are shown as an ellipsis so the day field keeps a
                    // fixed width.
                    if (day < 1000) {
                        tvCountdownDay.setText(sDay + day);
                    } else {
                        tvCountdownDay.setText("...");
                    }
                    tvCountdownHour.setText(sHour + hour);
                    tvCountdownMinute.setText(sMinute + minute);
                    tvCountdownSecond.setText(sSecond + second);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        //启动倒计时
        timer.start();
    }

}
