/*
 * Shows the detail page for one owned rights item. It fetches the item by the id in the launching
 * intent, then fills the poster pager, hash image, number, circulation and sale status, and can
 * overlay a purchase-success panel. Network calls run on the io scheduler, deliver on the main
 * thread and are collected in one SubscriptionList that onDestroy unsubscribes. The fetched
 * ResidentRights is kept in mResidentRights, which the sell button, the share flow and the local
 * broadcast receiver later read or mutate, so those paths depend on the first fetch having
 * succeeded. DialogPlus dialogs (hash zoom, share sheet, usage and redeem code, guide) are built
 * on demand, and sharing renders a long image before passing its file path to a ShareDashboard.
 */
package cn.com.dorrovan.hashspace.core.assets.rights;

import android.animation.Animator;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.BaseActivity;
import cn.com.dorrovan.hashspace.base.BaseBean;
import cn.com.dorrovan.hashspace.base.widget.CommonLoadingView;
import cn.com.dorrovan.hashspace.base.widget.dialog.OnContinuousClickListener;
import cn.com.dorrovan.hashspace.base.widget.indicator.UIndicator;
import cn.com.dorrovan.hashspace.core.assets.rights.adapter.ImagePagerAdapter;
import cn.com.dorrovan.hashspace.core.assets.rights.model.ResidentRights;
import cn.com.dorrovan.hashspace.core.assets.rights.model.Rights;
import cn.com.dorrovan.hashspace.core.assets.rights.model.UnlockRightsCodeParam;
import cn.com.dorrovan.hashspace.core.assets.rights.sell.SellPriceSetActivity;
import cn.com.dorrovan.hashspace.core.assets.rights.sell.StopSellDialogFragment;
import cn.com.dorrovan.hashspace.core.repository.UserRepository;
import cn.com.dorrovan.hashspace.exception.ErrorMessageFactory;
import cn.com.dorrovan.hashspace.network.service.DorroVanHttpService;
import cn.com.dorrovan.hashspace.network.util.OperatorNewRequestMap;
import cn.com.dorrovan.hashspace.utils.AppUtils;
import cn.com.dorrovan.hashspace.utils.SizeUtil;
import cn.com.dorrovan.hashspace.utils.TextViewUtils;
import cn.com.dorrovan.hashspace.utils.ToastUtils;
import cn.com.dorrovan.hashspace.utils.share.DrawLongPicByGetRights;
import cn.com.dorrovan.hashspace.utils.share.ShareDashboard;
import cn.com.dorrovan.hashspace.utils.share.ShareInfo;
import cn.com.dorrovan.hashspace.webview.CommonWebViewActivity;
import cn.jzvd.Jzvd;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.github.penfeizhou.animation.loader.AssetStreamLoader;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.internal.util.SubscriptionList;
import rx.schedulers.Schedulers;

public class ResidentRightsDetailActivity extends BaseActivity {
    UIndicator indicator;
    ViewPager viewpager;
    ImageView ivHash;
    TextView tvRightsValue;
    TextView tvRightsStatus;
    TextView tvRightsNo;
    TextView tvWishCount;
    TextView tv_circulation;
    View btnOk;
    ImageView btnGoBack;
    View btnShare;
    ImageView ivBgSpaceDecorate;
    ImageView iv_bj_star;
    View btn_open_detail;
    LinearLayout dialogResidentRightsBuySuccess;
    View vBottom;
    CommonLoadingView clv;

    /**
     * Null until the detail request succeeds. Afterwards the same object is mutated in place by
     * the broadcast receiver (status and sell price) and by drawLongPicForShareGetRights (index
     * copied onto its Rights), so every later reader sees those edits.
     */
    private ResidentRights mResidentRights;
    /**
     * Collects every request subscription made by this page so onDestroy can cancel them together.
     * It is set to null there, so no request may be started after destruction.
     */
    private SubscriptionList subscriptionList;

    /**
     * Registered in initView for the two sell refresh actions and unregistered in onDestroy, so it
     * must exist before either call.
     */
    private ResidentRightsDetailActivity.LocalBroadcastReceiver mLocalReceiver;
    /**
     * Static, so it is shared by every instance and outlives this activity. The only thing done
     * with it here is clearing it once the buy success panel is shown.
     */
    public static boolean isShowSuccessCloseGuide;

    @Override
    protected int getLayout() {
        return R.layout.activity_rights_detail_resident_my;
    }

    @Override
    protected void setTitleBar(TextView toolbarTitle) {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Sizes the pager and the success photo from the screen height first, so their dimensions
        // are fixed before any image is loaded into them.
        planningLayout();
        // Created before the first request, because residentRightsDetail adds its subscription to
        // this list.
        subscriptionList = new SubscriptionList();
        mLocalReceiver = new ResidentRightsDetailActivity.LocalBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_REFRESH_SELL");
        intentFilter.addAction("ACTION_REFRESH_SELL_STOP");
        // Uses the in-process LocalBroadcastManager, so only broadcasts sent through that manager
        // inside this app reach the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(mLocalReceiver, intentFilter);

        Intent intent = getIntent();
        // A missing extra yields -1, which is still sent to the server unchanged. The error path
        // then only shows a toast.
        int id = intent.getIntExtra("NAME_RESIDENT_RIGHTS_ID", -1);
        residentRightsDetail(id);
        // Two decorative backgrounds, cropped to fill their views. They do not depend on the
        // fetched data.
        Glide.with(this).load(R.drawable.bjstars)
                .apply(new RequestOptions().centerCrop())
                .into(ivBgSpaceDecorate);
        Glide.with(this).load(R.drawable.bj3)
                .apply(new RequestOptions().centerCrop())
                .into(iv_bj_star);
        // Listeners are set last. The pager's click handler checks mResidentRights for null, so a
        // tap before the fetch finishes does nothing.
        initListener();
    }

    /**
     * Shows the hash image in a centred, cancelable dialog with a bounce-in entrance. Tapping the
     * dialog body or the image closes it. The image is revealed and animated by btn_animation's
     * click handler, which the Glide listener triggers 100 ms after the image is ready. If loading
     * fails, the listener does nothing and no animation is started.
     */
    void showDialogHash(String imageUrl){
        DialogPlus dialog = DialogPlus.newDialog(mContext)
                .setGravity(Gravity.CENTER)
                .setContentHolder(new ViewHolder(R.layout.dialog_hash))
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentBackgroundResource(R.color.translucent_black_99)
                .setOverlayBackgroundResource(R.color.translucent_hash_20)
                .setExpanded(false)
                .setCancelable(true)
                .create();
        View holderView = dialog.getHolderView();
        holderView.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                dialog.dismiss();
            }
        });
        ImageView imageHash = holderView.findViewById(R.id.iv_hash);
        imageHash.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                dialog.dismiss();
            }
        });

        View btn_animation = holderView.findViewById(R.id.btn_animation);
        btn_animation.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                // Made visible just before the 700 ms bounce, so the animation plays on a shown
                // view.
                imageHash.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.BounceIn)
                        .duration(700)
                        .pivot(Float.MAX_VALUE,Float.MAX_VALUE)
                        .interpolate(new AccelerateDecelerateInterpolator())
                        .playOn(imageHash);
            }
        });
        Glide.with(this).load(imageUrl)
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false leaves failure handling to Glide's default path.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // play the entrance animation once the hash image is loaded
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                btn_animation.callOnClick();
                            }
                        }, 100);//毫秒为单位
                        // Returning false lets Glide still place the drawable into imageHash. The
                        // listener only schedules the animation.
                        return false;
                    }
                }).into(imageHash);
        // Shown immediately; the image load and its delayed animation complete afterward.
        dialog.show();
    }

    /**
     * Opens a full-screen guide dialog that plays an animated PNG from the assets. Any dismissal,
     * whether a tap on the dialog or the image or a cancel, ends the activity through the dismiss
     * listener.
     */
    void showDialogGuideForCouponRights4() {
        DialogPlus dialog = DialogPlus.newDialog(this)
                .setGravity(Gravity.CENTER)
                .setContentHolder(new ViewHolder(R.layout.dialog_guide_coupon_rights4))
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                .setOutMostMargin(0,0,0,0)
                .setMargin(0,0,0,0)
                .setPadding(0,0,0,0)
                .setContentBackgroundResource(R.color.translucent_black_99)
                .setOverlayBackgroundResource(R.color.translucent_black_30)
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        // Closing the guide closes this page too, so the guide never returns the
                        // user to the detail view.
                        finish();
                    }
                })
                .setExpanded(false)
                .setCancelable(true)
                .create();

        View holderView = dialog.getHolderView();
        holderView.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                dialog.dismiss();
            }
        });
        ImageView imageView = holderView.findViewById(R.id.apng_space_guide_enter);
        // The path is resolved inside the app's assets folder. APNGDrawable animates the image
        // once it is set on the view.
        AssetStreamLoader assetStreamLoader = new AssetStreamLoader(this,"apng/apng_guide_0.png");
        APNGDrawable apngDrawable = new APNGDrawable(assetStreamLoader);
        imageView.setImageDrawable(apngDrawable);
        imageView.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Wires the header buttons and the poster pager. The poster image inside the pager forwards
     * its own clicks here via callOnClick.
     */
    private void initListener() {
        btnGoBack.setOnClickListener(new OnContinuousClickListener() {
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
        viewpager.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                // Both guards are needed because this can fire before the detail request returns,
                // or when the response carries no Rights.
                if (mResidentRights == null) {
                    return;
                }
                Rights rights = mResidentRights.getRights();
                if (rights == null) {
                    return;
                }
                String rights_details_url = rights.getRights_details_url();
                Bundle bundle = new Bundle();
                // The details URL is forwarded without checking, so a null or empty value reaches
                // the web view page unchanged.
                bundle.putString("NAME_WEBVIEW_URL", rights_details_url);
                bundle.putBoolean("NAME_IS_HIDE_TITLE", true);
                AppUtils.startActivity(mContext, CommonWebViewActivity.class, bundle);
            }
        });

    }

    //对所有view进行布局，主要是宽高
    private void planningLayout() {
        SizeUtil.getScreenWidth();
        // Both targets below are sized from this height alone, so their aspect ratio is the same
        // on every screen.
        int height = SizeUtil.getScreenHeight();
        planningContainer(height);
        planningContainerSuccess(height);
    }

    //布局容器
    private void planningContainer(int height) {
        ViewGroup.LayoutParams layoutParams = viewpager.getLayoutParams();
        // The pager takes 75% of the screen height, and its width follows a fixed ratio of that
        // height. For a 2000 px screen, the height is 1500 and the width is (int)(1500 × 0.56238)
        // = 843.
        layoutParams.height = (int) (height * 0.75);
        layoutParams.width = (int) (layoutParams.height * 0.56238);
        viewpager.setLayoutParams(layoutParams);
    }

    private void planningContainerSuccess(int height) {
        ImageView ivPhoto = dialogResidentRightsBuySuccess.findViewById(R.id.iv_photo);
        ViewGroup.LayoutParams layoutParams = ivPhoto.getLayoutParams();
        // Uses the same ratio as the pager, at 60% of the height. A 2000 px screen gives a height
        // of 1200 and a width of 1200 × 0.56238 = 674.856, truncated to 674.
        // dialogResidentRightsBuySuccess must be non-null when initView runs, even though the
        // overlay is only shown after a purchase.
        layoutParams.height = (int) (height * 0.6);
        layoutParams.width = (int) (layoutParams.height * 0.56238);
        ivPhoto.setLayoutParams(layoutParams);
    }

    /**
     * Loads one item by id and renders it. OperatorNewRequestMap is lifted onto the raw response
     * before scheduling, so the subscriber receives a ResidentRights. Work runs on io and results
     * arrive on the main thread. The loading view stays up until either callback hides it.
     */
    private void residentRightsDetail(int resident_rights_id) {
        showLoading();
        subscriptionList.add(
                DorroVanHttpService.getUpdateCacheApi()
                        .residentRightsDetail(resident_rights_id)
                        .lift(new OperatorNewRequestMap<>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<ResidentRights>() {
                            @Override
                            public void call(ResidentRights resident) {
                                dismissLoading();
                                // Stored before rendering, so the click handlers wired in
                                // showRightsDetail, which read the field at tap time, see this
                                // response.
                                mResidentRights = resident;
                                showRightsDetail(resident);
                                Intent intent = getIntent();
                                // Both extras come from the launching intent. Either one opens the
                                // success overlay; the second only changes what the overlay's
                                // cancel button does (finish instead of hide).
                                boolean isShowBuySuccess = intent.getBooleanExtra("NAME_RESIDENT_RIGHTS_IS_SHOW_BUY_SUCCESS", false);
                                boolean isShowBuySuccessAndFinish = intent.getBooleanExtra("NAME_RESIDENT_RIGHTS_IS_SHOW_BUY_SUCCESS_AND_FINISH", false);
                                if (isShowBuySuccess || isShowBuySuccessAndFinish) {
                                    showDialogBuySuccess(resident);
                                    // The static flag is cleared whenever the overlay is shown, so
                                    // a later detail page will not find it set.
                                    if (isShowSuccessCloseGuide){
                                        isShowSuccessCloseGuide = false;
                                    }
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                dismissLoading();
                                // Failures only toast a message, and mResidentRights stays null.
                                ToastUtils.showToast(ErrorMessageFactory.create(throwable));
                            }
                        })
        );

    }

    /**
     * Fills the in-layout success overlay with the purchased item and reveals it with a delayed
     * bounce. Its share buttons use the same long-image flow as the share sheet but leave the
     * overlay open. resident.getRights() must be non-null, since its poster and help flag are read
     * without a check.
     */
    void showDialogBuySuccess(ResidentRights resident) {
        dialogResidentRightsBuySuccess.findViewById(R.id.btn_cancel).setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                Intent intent = getIntent();
                boolean isShowBuySuccessAndFinish = intent.getBooleanExtra("NAME_RESIDENT_RIGHTS_IS_SHOW_BUY_SUCCESS_AND_FINISH", false);
                // The cancel button re-reads the intent on each tap. With the finish extra the
                // whole page closes; otherwise only the overlay hides and the detail view beneath
                // remains.
                if (isShowBuySuccessAndFinish) {
                    finish();
                } else {
                    dialogResidentRightsBuySuccess.setVisibility(View.GONE);
                }

            }
        });
        Rights rights = resident.getRights();
        String rights_hash = resident.getRights_hash();
        // This is a separate ivHash looked up inside the overlay. It shadows the field of the same
        // name, which belongs to the main detail view.
        ImageView ivHash = dialogResidentRightsBuySuccess.findViewById(R.id.iv_hash);
        Glide.with(this).load(AppUtils.getHashImageUrl(rights_hash)).into(ivHash);
        ivHash.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                String imageUrl = AppUtils.getHashImageUrl(rights_hash);
                showDialogHash(imageUrl);
            }
        });
        TextView tvRightsNo = dialogResidentRightsBuySuccess.findViewById(R.id.tv_rights_no);
        // The overlay prefixes the index with "No.", so index 12 gives "No.12", while the main
        // view shows the bare number.
        tvRightsNo.setText("No." + resident.getRights_index());
        TextView tvAmount = dialogResidentRightsBuySuccess.findViewById(R.id.tv_amount);
        // String concatenation turns the price into text whatever its type.
        TextViewUtils.setTextAndVisibility(tvAmount, "" + resident.getBuy_price());
        String poster_picture = rights.getPoster_picture();
        ImageView photo = dialogResidentRightsBuySuccess.findViewById(R.id.iv_photo);
        Glide.with(mContext).load(poster_picture).into(photo);
        // The help button is shown only when the rights flag allows it. Its click opens the usage
        // dialog with the redeem code.
        if(rights.hasRightsDetailSwith()){
            dialogResidentRightsBuySuccess.findViewById(R.id.btn_help).setVisibility(View.VISIBLE);
        }else {
            dialogResidentRightsBuySuccess.findViewById(R.id.btn_help).setVisibility(View.GONE);
        }
        dialogResidentRightsBuySuccess.findViewById(R.id.btn_help).setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                showDialogUse(resident);
            }
        });
        // Each platform button renders the long share image and sends it. None of them hides the
        // overlay.
        ShareDashboard sdb = dialogResidentRightsBuySuccess.findViewById(R.id.sdb);
        sdb.findViewById(R.id.btn_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawLongPicForShareGetRights(sdb, SHARE_MEDIA.WEIXIN);
            }
        });
        sdb.findViewById(R.id.btn_weixin_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawLongPicForShareGetRights(sdb, SHARE_MEDIA.WEIXIN_CIRCLE);
            }
        });
        sdb.findViewById(R.id.btn_weibo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawLongPicForShareGetRights(sdb, SHARE_MEDIA.SINA);
            }
        });
        sdb.findViewById(R.id.btn_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawLongPicForShareGetRights(sdb, SHARE_MEDIA.QQ);
            }
        });
        sdb.findViewById(R.id.btn_qzone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawLongPicForShareGetRights(sdb, SHARE_MEDIA.QZONE);
            }
        });
        View container = dialogResidentRightsBuySuccess.findViewById(R.id.container);
        // The container starts invisible while the overlay becomes visible, so the backdrop
        // appears at once and the card bounces in 500 ms later.
        container.setVisibility(View.INVISIBLE);
        dialogResidentRightsBuySuccess.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                container.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.BounceIn)
                        .duration(700)
                        .pivot(Float.MAX_VALUE,Float.MAX_VALUE)
                        .interpolate(new AccelerateDecelerateInterpolator())
                        .withListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {
                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {

                            }
                        }).playOn(container);
            }
        }, 500);//毫秒为单位
        ImageView apng_streamer = dialogResidentRightsBuySuccess.findViewById(R.id.iv_apng_streamer);
        Glide.with(this).load("file:///android_asset/apng/buy_after_streamer.png").into(apng_streamer);
    }


    /**
     * Renders the main detail view from a fetched item: the status area, the number, the
     * circulation total, a poster pager and the hash image. rights.getRights() is dereferenced
     * without a check.
     */
    private void showRightsDetail(ResidentRights rights) {
        Rights rights1 = rights.getRights();
        showRightsStatus(rights);
        // The empty-string prefix makes setText receive text. TextView.setText with a bare int
        // would instead treat the value as a string resource id.
        tvRightsNo.setText("" + rights.getRights_index());
        tv_circulation.setText("" + rights1.getRights_total());
        // The pager adapter is given a list holding only the poster view.
        ArrayList<View> viewList = new ArrayList<>();
        String poster_picture = rights1.getPoster_picture();
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // CenterInside is used both as the bitmap transform and as the view's scale type, which
        // keeps the whole poster visible without cropping. The placeholder shows until the load
        // finishes.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new CenterInside());
        Glide.with(mContext).load(poster_picture).
                apply(requestOptions.placeholder(R.drawable.img_placeholder_rights)).
                into(imageView);
        viewList.add(imageView);
        imageView.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                // Forwards the tap to the pager's listener from initListener, which opens the
                // details web page.
                viewpager.callOnClick();
            }
        });

        ImagePagerAdapter adapter = new ImagePagerAdapter(viewList);
        viewpager.setAdapter(adapter);

        String rights_hash = rights.getRights_hash();
        Glide.with(this).load(AppUtils.getHashImageUrl(rights_hash)).into(ivHash);
        ivHash.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                String imageUrl = AppUtils.getHashImageUrl(rights_hash);
                showDialogHash(imageUrl);
            }
        });

        // Reads the status from mResidentRights at tap time rather than from the argument, so
        // updates made by the broadcast receiver decide the action. Status 2 opens the stop-sale
        // dialog, 1 or 3 opens the price page, and any other value ignores the tap.
        btnOk.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                int rights_status = mResidentRights.getRights_status();
                if (rights_status == 2) {
                    showSellStopDialog();
                } else if (rights_status == 1 || rights_status == 3) {
                    showSellPriceSetDialog();
                }
            }
        });


    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases any Jzvd player videos when the page leaves the foreground.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // Jzvd gets the back press first. When it reports having handled it, the activity stays
        // open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }


    /**
     * Redraws only the sell area from the status. With status 4 the bottom bar is hidden and
     * nothing else is touched; nothing in this class makes the bar visible again. Otherwise it
     * sets the wish count (a count of 5 gives "5人想要"). Status 2 then shows the stop label with the
     * sell price, and every other status shows the transfer label with the buy price.
     */
    private void showRightsStatus(ResidentRights rights) {
        int rights_status = rights.getRights_status();
        if (rights_status == 4) {
            vBottom.setVisibility(View.GONE);
            return;
        }
        TextViewUtils.setTextAndVisibility(tvWishCount, rights.getResident_rights_follow_count() + "人想要");
        if (rights_status == 2) {
            TextViewUtils.setTextAndVisibility(tvRightsStatus, "停止转让");
            TextViewUtils.setTextAndVisibility(tvRightsValue, rights.getShowSellPrice());
        } else {
            TextViewUtils.setTextAndVisibility(tvRightsStatus, "转让");
            TextViewUtils.setTextAndVisibility(tvRightsValue, rights.getShowBuyPrice());
        }


    }


    /**
     * The item travels as a Parcelable in the bundle, so edits made on the price page do not touch
     * mResidentRights directly.
     */
    private void showSellPriceSetDialog() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("NAME_RESIDENT_RIGHTS", mResidentRights);
        AppUtils.startActivity(this, SellPriceSetActivity.class, bundle);

    }

    private void showSellStopDialog() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        StopSellDialogFragment stopSellDialogFragment = new StopSellDialogFragment();
        // Shown through the support fragment manager, together with the current item.
        stopSellDialogFragment.show(fragmentManager, mResidentRights);
    }

    /**
     * Keeps the shown status in step with sell changes by mutating mResidentRights and redrawing
     * the sell area. mResidentRights must already be set when either broadcast arrives, because it
     * is used without a null check.
     */
    private class LocalBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action) && action != null) {
                if ("ACTION_REFRESH_SELL".equals(action)) {
                    String name_sell_price = intent.getStringExtra("NAME_SELL_PRICE");
                    // A sell broadcast sets status 2 and stores the price from NAME_SELL_PRICE.
                    // showRightsStatus then switches to the stop label with that price, and the
                    // sell button opens the stop dialog.
                    mResidentRights.setRights_status(2);
                    mResidentRights.setSell_price(name_sell_price);
                    showRightsStatus(mResidentRights);
                }

                if ("ACTION_REFRESH_SELL_STOP".equals(action)) {
                    // A stop broadcast returns the status to 1. That brings back the transfer
                    // label with the buy price and makes the sell button open the price page
                    // again.
                    mResidentRights.setRights_status(1);
                    showRightsStatus(mResidentRights);
                }

            }

        }
    }

    /**
     * Shows a usage dialog whose rights detail text scrolls within its TextView. The redeem code
     * row is shown only when a non-empty code exists. A lock value of 0 masks the code and offers
     * unlock; any other value shows the code with a copy button.
     */
    void showDialogUse(ResidentRights residentRights) {
        DialogPlus dialog = DialogPlus.newDialog(this)
                .setGravity(Gravity.CENTER)
                .setContentHolder(new ViewHolder(R.layout.dialog_resident_rigths_use))
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentBackgroundResource(R.color.translucent_black_99)
                .setOverlayBackgroundResource(R.color.translucent_black_30)
                .setExpanded(false)
                .setCancelable(true)
                .create();

        View holderView = dialog.getHolderView();
        TextView tvDescription = holderView.findViewById(R.id.tv_description);
        // ScrollingMovementMethod lets long detail text scroll inside the view.
        tvDescription.setMovementMethod(ScrollingMovementMethod.getInstance());
        TextViewUtils.setTextAndVisibility(tvDescription, residentRights.getRights().getRights_detail());
        View llRedeemCode = holderView.findViewById(R.id.ll_redeem_code);
        TextView tvRedeemCode = holderView.findViewById(R.id.tv_redeem_code);
        View btnCopy = holderView.findViewById(R.id.btn_copy);
        View btnUnlock = holderView.findViewById(R.id.btn_unlock);
        View btnCancel = holderView.findViewById(R.id.btn_cancel);
        String redeem_code = residentRights.getRedeem_code();
        if (TextUtils.isEmpty(redeem_code)) {
            llRedeemCode.setVisibility(View.GONE);
        } else {
            llRedeemCode.setVisibility(View.VISIBLE);
            if (residentRights.getRedeem_code_lock() == 0) {
                btnUnlock.setVisibility(View.VISIBLE);
                btnCopy.setVisibility(View.GONE);
                // The mask is a fixed string, so its length says nothing about the real code.
                TextViewUtils.setTextAndVisibility(tvRedeemCode, "**********");
            } else {
                btnUnlock.setVisibility(View.GONE);
                btnCopy.setVisibility(View.VISIBLE);
                TextViewUtils.setTextAndVisibility(tvRedeemCode, redeem_code);
            }
        }
        btnCopy.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                try {
                    // Errors from the clipboard service are caught and reported with a failure
                    // toast rather than propagating out of the click.
                    ClipboardManager cmb = (ClipboardManager) getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
                    // "Label" is the clip's description, not its content. The content is the
                    // redeem code.
                    ClipData clipData = ClipData.newPlainText("Label", redeem_code);
                    cmb.setPrimaryClip(clipData);
                    ToastUtils.showToast(R.string.copy_success);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast(R.string.copy_failed);
                }
            }
        });
        btnUnlock.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                // The request runs asynchronously. The buttons and code text are switched here,
                // before any response, and the success callback sets the same state again on
                // holderView. It sends mResidentRights rather than the residentRights argument, so
                // both must refer to the loaded item.
                residentRightsUnlockCode(mResidentRights, holderView);
                btnCopy.setVisibility(View.VISIBLE);
                btnUnlock.setVisibility(View.GONE);
                TextViewUtils.setTextAndVisibility(tvRedeemCode, residentRights.getRedeem_code());
            }
        });
        btnCancel.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Asks the server to unlock the redeem code of one item, using ids from the item and from
     * UserRepository. The request runs on io and the result arrives on the main thread. A null
     * body only hides the loader. A successful body switches the dialog row to the copy button and
     * the code. An unsuccessful body or a thrown error toasts a message.
     */
    private void residentRightsUnlockCode(ResidentRights residentRights, View holderView) {
        showLoading();
        UnlockRightsCodeParam param = new UnlockRightsCodeParam();
        param.setResident_rights_id(residentRights.getResident_rights_id());
        param.setResident_id(UserRepository.getInstance().getResidentId());
        param.setSpace_id(UserRepository.getInstance().getResidentId());
        subscriptionList.add(
                DorroVanHttpService.getUpdateCacheApi()
                        .residentRightsUnlockCode(param)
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
                                    holderView.findViewById(R.id.btn_copy).setVisibility(View.VISIBLE);
                                    holderView.findViewById(R.id.btn_unlock).setVisibility(View.GONE);
                                    // The shown code comes from the already loaded item. The
                                    // unlock response is only checked for success and is not read
                                    // for a new code.
                                    TextViewUtils.setTextAndVisibility((TextView) holderView.findViewById(R.id.tv_redeem_code), residentRights.getRedeem_code());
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
                        })
        );
    }

    /**
     * Both loading helpers toggle the one CommonLoadingView. The share flow calls clv directly to
     * the same effect.
     */
    private void dismissLoading() {
        clv.hide();
    }

    private void showLoading() {
        clv.show();
    }

    @Override
    protected void onDestroy() {
        // The receiver is removed first, so no broadcast can mutate mResidentRights during
        // teardown. Pending requests are then unsubscribed, so their callbacks no longer reach the
        // views.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mLocalReceiver);
        subscriptionList.unsubscribe();
        // After this, residentRightsDetail and residentRightsUnlockCode would fail on the null
        // list, so neither may run past onDestroy.
        subscriptionList = null;
        // mContext is cleared before super.onDestroy, so dialogs and Glide calls that use it must
        // not run afterward.
        mContext = null;
        super.onDestroy();
    }

    /**
     * Shows a bottom-sheet share dialog. Each platform button dismisses the sheet first, then
     * renders and shares through that sheet's ShareDashboard. Cancel only dismisses.
     */
    void showDialogShare() {
        DialogPlus dialog = DialogPlus.newDialog(mContext)
                .setGravity(Gravity.BOTTOM)
                .setContentHolder(new ViewHolder(R.layout.dialog_share))
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentBackgroundResource(R.color.translucent_black_99)
                .setExpanded(false)
                .setCancelable(true)
                .create();
        View holderView = dialog.getHolderView();
        ShareDashboard sdb = holderView.findViewById(R.id.sdb);
        sdb.findViewById(R.id.btn_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                drawLongPicForShareGetRights(sdb, SHARE_MEDIA.WEIXIN);
            }
        });
        sdb.findViewById(R.id.btn_weixin_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                drawLongPicForShareGetRights(sdb, SHARE_MEDIA.WEIXIN_CIRCLE);
            }
        });
        sdb.findViewById(R.id.btn_weibo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                drawLongPicForShareGetRights(sdb, SHARE_MEDIA.SINA);
            }
        });
        sdb.findViewById(R.id.btn_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                drawLongPicForShareGetRights(sdb, SHARE_MEDIA.QQ);
            }
        });
        sdb.findViewById(R.id.btn_qzone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                drawLongPicForShareGetRights(sdb, SHARE_MEDIA.QZONE);
            }
        });
        sdb.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Renders the long share image from the current item and shares its file path to the chosen
     * platform. It returns silently until the item and its Rights are loaded. The Rights object is
     * modified in place: its index is copied from the resident item, so anything reading the
     * Rights in ShareInfo sees the owned index.
     */
    private void drawLongPicForShareGetRights(ShareDashboard sdb, SHARE_MEDIA shareMedia) {
        if (mResidentRights == null || mResidentRights.getRights() == null) {
            return;
        }
        // Shown directly on the loader. Both listener paths hide it again.
        clv.show();
        Rights rights = mResidentRights.getRights();
        rights.setRights_index(mResidentRights.getRights_index());
        DrawLongPicByGetRights drawLongPic = new DrawLongPicByGetRights(this);
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setRights(rights);
        shareInfo.setResidentRights(mResidentRights);
        drawLongPic.setData(shareInfo);
        drawLongPic.setListener(new DrawLongPicByGetRights.Listener() {
            @Override
            public void onSuccess(String path) {
                // Posts the work with runOnUiThread, so hiding the loader and calling the share
                // methods happen on the main thread whichever thread the drawer reports from.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        clv.hide();
                        // Only the five platforms wired by the dashboards are handled. Any other
                        // SHARE_MEDIA value just hides the loader.
                        switch (shareMedia) {
                            case QQ:
                                sdb.shareByQQ(path);
                                break;
                            case WEIXIN:
                                sdb.shareByWeiXin(path);
                                break;
                            case WEIXIN_CIRCLE:
                                sdb.shareByWeiXinCircle(path);
                                break;
                            case SINA:
                                sdb.shareByWeibo(path);
                                break;
                            case QZONE:
                                sdb.shareByQZONE(path);
                        }
                    }
                });
            }

            @Override
            public void onFail() {
                // On failure the loader is hidden and no message is shown.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        clv.hide();
                    }
                });
            }
        });
        // Called last, once both the data and the listener are set.
        drawLongPic.startDraw();
    }


}
