/*
 * Shows the detail of one resident rights item held by another account and lets the viewer share
 * it, follow or unfollow it, or buy it. initView sizes the pager, wires the back, share and pager
 * clicks, then requests the detail by the id passed in the launching intent. The reply is stored
 * in mResidentRights and drawn by showRightsDetail, which also runs again after each follow change
 * and attaches the main action button. Every request shows the loading view, joins
 * subscriptionList and hides the loader in both callbacks. onDestroy cancels whatever is still
 * pending.
 */
package cn.com.dorrovan.hashspace.core.assets.rights;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import cn.com.dorrovan.hashspace.App;
import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.BaseActivity;
import cn.com.dorrovan.hashspace.base.BaseBean;
import cn.com.dorrovan.hashspace.base.widget.CommonLoadingView;
import cn.com.dorrovan.hashspace.base.widget.dialog.OnContinuousClickListener;
import cn.com.dorrovan.hashspace.base.widget.indicator.UIndicator;
import cn.com.dorrovan.hashspace.core.assets.rights.adapter.ImagePagerAdapter;
import cn.com.dorrovan.hashspace.core.assets.rights.model.ResidentRights;
import cn.com.dorrovan.hashspace.core.assets.rights.model.Rights;
import cn.com.dorrovan.hashspace.core.assets.token.buy.TokenPackageActivity;
import cn.com.dorrovan.hashspace.core.repository.UserRepository;
import cn.com.dorrovan.hashspace.exception.ErrorMessageFactory;
import cn.com.dorrovan.hashspace.exception.FansBalanceNotEnoughException;
import cn.com.dorrovan.hashspace.network.service.DorroVanHttpService;
import cn.com.dorrovan.hashspace.network.util.OperatorNewRequestMap;
import cn.com.dorrovan.hashspace.network.util.param.ResidentRightsFollowParam;
import cn.com.dorrovan.hashspace.network.util.param.RightsPurchaseParam;
import cn.com.dorrovan.hashspace.utils.AppUtils;
import cn.com.dorrovan.hashspace.utils.LoggerUtil;
import cn.com.dorrovan.hashspace.utils.SizeUtil;
import cn.com.dorrovan.hashspace.utils.TextViewUtils;
import cn.com.dorrovan.hashspace.utils.ToastUtils;
import cn.com.dorrovan.hashspace.utils.share.DrawLongPicByFindRights;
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
import com.orhanobut.dialogplus.ViewHolder;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.internal.util.SubscriptionList;
import rx.schedulers.Schedulers;

public class ResidentRightsDetailOthersActivity extends BaseActivity {
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    @BindView(R.id.indicator)
    UIndicator indicator;

    @BindView(R.id.tv_wish_count)
    TextView tvWishCount;

    @BindView(R.id.tv_rights_value)
    TextView tvRightsValue;
    @BindView(R.id.iv_hash)
    ImageView ivHash;

    @BindView(R.id.tv_holder)
    TextView tv_holder;

    @BindView(R.id.tv_rights_status)
    TextView tvRightsStatus;

    @BindView(R.id.btn_share)
    View btnShare;

    @BindView(R.id.tv_rights_no)
    TextView tvRightsNo;

    @BindView(R.id.tv_circulation)
    TextView tv_circulation;

    @BindView(R.id.btn_ok)
    View btnOk;

    @BindView(R.id.btn_open_detail)
    View btn_open_detail;

    @BindView(R.id.iv_bg_space_decorate)
    ImageView ivBgSpaceDecorate;

    @BindView(R.id.layout_value)
    View layoutValue;
    @BindView(R.id.btn_go_back)
    ImageView btnGoBack;

    @BindView(R.id.container)
    View container;

    @BindView(R.id.clv)
    CommonLoadingView clv;

    /**
     * Built in showRightsDetail from the rights hash. The hash icon's click listener reads it to
     * open the enlarged hash dialog.
     */
    private String hashImageUrl;

    /**
     * Holds every request subscription so onDestroy can cancel them all in one call. It is created
     * in initView before the first request and set to null in onDestroy.
     */
    private SubscriptionList subscriptionList;

    /**
     * Null until the detail request succeeds. The pager click and the share path return early
     * while it is null, and follow and unfollow change it in place before redrawing.
     */
    private ResidentRights mResidentRights;

    @Override
    protected int getLayout() {
        // Layout id handed to the base class. Every @BindView id above must exist in this layout.
        return R.layout.activity_rights_detail_resident_other;
    }

    /**
     * Nothing is put in the title view. The back arrow is a separate button wired in initView.
     */
    @Override
    protected void setTitleBar(TextView tvTitle) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Sizes the pager from the screen height before any content arrives.
        planningLayout();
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
        // Opens the rights details URL in a web view with the title hidden. It returns quietly if
        // the detail or its rights object has not loaded yet. The poster page forwards its clicks
        // here.
        viewpager.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                if (mResidentRights == null) {
                    return;
                }
                Rights rights = mResidentRights.getRights();
                if (rights == null) {
                    return;
                }
                String rights_details_url = rights.getRights_details_url();
                Bundle bundle = new Bundle();
                bundle.putString("NAME_WEBVIEW_URL", rights_details_url);
                bundle.putBoolean("NAME_IS_HIDE_TITLE", true);
                AppUtils.startActivity(mContext, CommonWebViewActivity.class, bundle);

            }
        });
        // Must exist before residentRightsDetail runs, because that call adds its subscription to
        // this list.
        subscriptionList = new SubscriptionList();

        // -1 is the fallback when the extra is missing. It is still sent, and any error the
        // request returns is shown as a toast by the detail request's error handler.
        int resident_rights_id = getIntent().getIntExtra("NAME_RESIDENT_RIGHTS_ID", -1);
        residentRightsDetail(resident_rights_id);
        // Star background decoration, center-cropped to fill the view.
        Glide.with(this).load(R.drawable.bjstars).apply(RequestOptions.centerCropTransform()).into(ivBgSpaceDecorate);

    }

    /**
     * Bottom share sheet. Each platform button first dismisses the sheet and then renders the
     * share image for that platform. Cancel only dismisses.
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

        // The dashboard is captured by the button listeners and used for the share itself later,
        // after the image is ready and the sheet has already closed.
        ShareDashboard sdb = (ShareDashboard) dialog.getHolderView().findViewById(R.id.sdb);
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
     * Centered dialog with an enlarged hash image. Tapping the background or the image closes it.
     * The animation button makes the image visible and plays a one-second bounce-in with an
     * accelerate-decelerate curve.
     */
    void showDialogHash(final String imageUrl) {
        final DialogPlus dialog = DialogPlus.newDialog(mContext)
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
            public void onContinuousClick(View clickedView) {
                dialog.dismiss();
            }
        });
        final ImageView imageHash = (ImageView) holderView.findViewById(R.id.iv_hash);
        imageHash.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View clickedView) {
                dialog.dismiss();
            }
        });
        final View btn_animation = holderView.findViewById(R.id.btn_animation);
        btn_animation.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View clickedView) {
                imageHash.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.BounceIn)
                        .duration(1000)
                        .pivot(Float.MAX_VALUE, Float.MAX_VALUE)
                        .interpolate(new AccelerateDecelerateInterpolator())
                        .playOn(imageHash);
            }
        });
        // When Glide delivers the image, a click on the animation button is posted 100 ms later,
        // so the bounce plays without a tap. Returning false from both callbacks lets Glide still
        // put the drawable into the view. A failed load posts nothing, so no animation plays.
        Glide.with(this)
                .load(imageUrl)
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                btn_animation.callOnClick();
                            }
                        }, 100);
                        return false;
                    }
                })
                .into(imageHash);
        dialog.show();

    }

    /**
     * Does nothing until the detail has loaded. Otherwise it shows the loader and gives the
     * renderer both the rights and the resident rights. On success the produced file path is
     * shared through the chosen platform. On failure the loader is only hidden.
     */
    private void drawLongPicForShareFindRights(ShareDashboard sdb, SHARE_MEDIA shareMedia) {
        if (mResidentRights == null) {
            return;
        }
        clv.show();
        Rights rights = mResidentRights.getRights();
        DrawLongPicByFindRights drawLongPic = new DrawLongPicByFindRights(ResidentRightsDetailOthersActivity.this);
        ShareInfo info=new ShareInfo();
        info.setRights(rights);
        info.setResidentRights(mResidentRights);
        drawLongPic.setData(info);
        drawLongPic.setListener(new DrawLongPicByFindRights.Listener() {
            @Override
            public void onSuccess(final String path) {
                // 回到主线程处理界面并分享
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (clv != null) {
                            clv.hide();
                        }
                        // Only the five media the share sheet offers are matched. Any other value
                        // shares nothing, though the loader has already been hidden.
                        switch (shareMedia) {
                            case WEIXIN:
                                sdb.shareByWeiXin(path);
                                break;
                            case WEIXIN_CIRCLE:
                                sdb.shareByWeiXinCircle(path);
                                break;
                            case QQ:
                                sdb.shareByQQ(path);
                                break;
                            case SINA:
                                sdb.shareByWeibo(path);
                                break;
                            case QZONE:
                                sdb.shareByQZONE(path);
                                break;
                        }
                    }
                });
            }

            @Override
            public void onFail() {
                // Also switches to the main thread, because hiding clv touches a view.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        clv.hide();
                    }
                });
            }
        });
        //开始异步生成
        drawLongPic.startDraw();
    }

    /**
     * Sizing depends only on the screen height; planningContainer does the work.
     */
    private void planningLayout() {
        int width = SizeUtil.getScreenWidth();
        int height = SizeUtil.getScreenHeight();
        planningContainer(height);


    }

    /**
     * The pager height is 75% of the screen height and the width is height × 0.56238. For a 1920
     * px screen: 1920 × 0.75 = 1440, and 1440 × 0.56238 = 809.8, truncated to 809 px.
     */
    private void planningContainer(int screenHeight) {
        ViewGroup.LayoutParams layoutParams = viewpager.getLayoutParams();

        layoutParams.height = (int) (screenHeight * 0.75);

        //宽度按固定比例随高度缩放
        layoutParams.width = (int) (layoutParams.height * 0.56238);
        viewpager.setLayoutParams(layoutParams);

    }

    /**
     * Bottom margin = computeRatio × 0.2767, truncated. For example, a ratio of 1000 gives 276.7,
     * so 276 px. The cast assumes the indicator sits in a RelativeLayout.
     */
    private void planningIndicator(double computeRatio) {
        RelativeLayout.LayoutParams indicatorLp = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
        indicatorLp.bottomMargin = (int) (computeRatio * 0.2767);
        indicator.setLayoutParams(indicatorLp);

    }

    /**
     * Fetches the detail on the io scheduler and delivers it on the main thread.
     * OperatorNewRequestMap is lifted in so the subscriber receives a ResidentRights. Success
     * stores the detail before drawing, because later clicks read the field. Failure hides the
     * loader and toasts a message built by ErrorMessageFactory.
     */
    private void residentRightsDetail(int resident_rights_id) {
        showLoading();
        subscriptionList.add(DorroVanHttpService
                .getUpdateCacheApi()
                .residentRightsDetail(resident_rights_id)
                .lift(new OperatorNewRequestMap<ResidentRights>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResidentRights>() {
                    @Override
                    public void call(ResidentRights residentRights) {
                        dismissLoading();
                        mResidentRights = residentRights;
                        showRightsDetail(residentRights);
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
     * Redraws the whole screen from the given detail. It is called again after every follow
     * change, so each run builds a new pager adapter, reloads the hash image and rebinds both
     * listeners. getRights() must be non-null.
     */
    private void showRightsDetail(final ResidentRights residentRights) {
        Rights rights = residentRights.getRights();
        tv_holder.setText("持有者：" + residentRights.getAccount_name());
        showRightsStatus(residentRights);
        // The empty-string prefix turns the int into text. A bare int passed to setText would be
        // read as a string resource id.
        tvRightsNo.setText("" + residentRights.getRights_index());
        tv_circulation.setText("" + rights.getRights_total());
        // The follow count is joined to the label, so 7 shows as 7 followed by the suffix.
        TextViewUtils.setTextAndVisibility(tvWishCount, residentRights.getResident_rights_follow_count() + "人想要");
        // A sell price of zero or below shows the buy price instead. For example, "0" shows the
        // buy price and "12.5" shows the sell price. The string must parse as a double, or
        // parseDouble throws.
        if (Double.parseDouble(residentRights.getSell_price()) <= 0.0) {
            TextViewUtils.setTextAndVisibility(tvRightsValue, residentRights.getShowBuyPrice());

        } else {
            TextViewUtils.setTextAndVisibility(tvRightsValue, residentRights.getShowSellPrice());
        }

        // The pager holds a single page, the poster.
        ArrayList<View> pages = new ArrayList<>();

        String poster_picture = rights.getPoster_picture();
        // The ImageView is built in code rather than inflated. CENTER_INSIDE plus the CenterInside
        // transform keep the whole poster visible without cropping, and a placeholder shows until
        // it loads.
        ImageView img = new ImageView(mContext);
        img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        RequestOptions options = RequestOptions.bitmapTransform(new CenterInside());
        Glide.with(mContext).load(poster_picture).apply(options.placeholder(R.drawable.img_placeholder_rights)).into(img);
        pages.add(img);

        // 点击产品封面进入版权详情
        img.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                viewpager.callOnClick();
            }
        });
        // A new adapter over a new list replaces the previous pages each time this method runs.
        ImagePagerAdapter adapter = new ImagePagerAdapter(pages);
        viewpager.setAdapter(adapter);
        hashImageUrl = AppUtils.getHashImageUrl(residentRights.getRights_hash());
        Glide.with(this).load(hashImageUrl).into(ivHash);
        ivHash.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                showDialogHash(hashImageUrl);
            }
        });
        // mResidentRights is already set here, because this listener is only attached after a
        // detail has arrived. Status 2 opens the purchase confirmation. Any other status toggles
        // follow by the current flag, where 0 means not yet followed.
        btnOk.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                if (mResidentRights.getRights_status() == 2) {
                    showDialogConfirmClaim(mResidentRights);

                } else {
                    if (mResidentRights.getIs_resident_rights_follow() == 0) {
                        residentRightsFollow(mResidentRights);
                    } else {
                        residentRightsUnFollow(mResidentRights);
                    }
                }

            }
        });
    }

    /**
     * Only status 2 shows the price block and the buy label. Status 4 and every other status hide
     * the price block and show the follow label: white when not followed, #2FCDC1 when followed.
     */
    private void showRightsStatus(ResidentRights residentRights) {
        int rights_status = residentRights.getRights_status();
        if (rights_status == 4) {
            layoutValue.setVisibility(View.GONE);
            if (residentRights.getIs_resident_rights_follow() == 0) {
                TextViewUtils.setTextAndVisibility(tvRightsStatus, "我想要");
                tvRightsStatus.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                TextViewUtils.setTextAndVisibility(tvRightsStatus, "已想要");
                tvRightsStatus.setTextColor(Color.parseColor("#2FCDC1"));
            }
        } else if (rights_status == 2) {
            layoutValue.setVisibility(View.VISIBLE);
            TextViewUtils.setTextAndVisibility(tvRightsStatus, "买入");
            tvRightsStatus.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            layoutValue.setVisibility(View.GONE);
            if (residentRights.getIs_resident_rights_follow() == 0) {
                TextViewUtils.setTextAndVisibility(tvRightsStatus, "我想要");
                tvRightsStatus.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                TextViewUtils.setTextAndVisibility(tvRightsStatus, "已想要");
                tvRightsStatus.setTextColor(Color.parseColor("#2FCDC1"));
            }
        }
    }

    /**
     * Purchase confirmation showing the sell price and the rights title, so getRights() must be
     * non-null. Confirm dismisses the dialog and starts the purchase. Cancel and close only
     * dismiss.
     */
    void showDialogConfirmClaim(final ResidentRights residentRights) {
        final DialogPlus dialog = DialogPlus.newDialog(this)
                .setGravity(Gravity.CENTER)
                .setContentHolder(new ViewHolder(R.layout.dialog_view_buy))
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentBackgroundResource(R.color.translucent_black_99)
                .setOverlayBackgroundResource(R.color.translucent_black_30)
                .setExpanded(false)
                .setCancelable(true)
                .create();
        View view = dialog.getHolderView();
        view.findViewById(R.id.btn_ok).setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View clickedView) {

                dialog.dismiss();
                // 买入
                residentRightsPurchase(residentRights);
            }
        });

        view.findViewById(R.id.btn_cancel).setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View clickedView) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.btn_close).setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View clickedView) {
                dialog.dismiss();
            }
        });

        TextView tv_buy_price = (TextView) view.findViewById(R.id.tv_buy_price);
        tv_buy_price.setText(residentRights.getShowSellPrice());
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextViewUtils.setTextAndVisibility(tv_title, residentRights.getRights().getRights_title());

        dialog.show();

    }

    /**
     * Sends the rights id with the current user's resident and space ids from UserRepository. On
     * success it opens the owner's detail screen for the returned id with the buy-success flag
     * set, then finishes this screen so back does not return to it.
     */
    private void residentRightsPurchase(final ResidentRights residentRights) {
        showLoading();
        int resident_id = UserRepository.getInstance().getResidentId();
        int space_id = UserRepository.getInstance().getSpaceId();
        RightsPurchaseParam rightsPurchaseParam = new RightsPurchaseParam(residentRights.getResident_rights_id(), resident_id, space_id);
        subscriptionList.add(DorroVanHttpService
                .getUpdateCacheApi()
                .residentRightsPurchase(rightsPurchaseParam)
                .lift(new OperatorNewRequestMap<ResidentRights>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResidentRights>() {
                    @Override
                    public void call(ResidentRights rights) {
                        dismissLoading();
                        // 抛出持有权益广播
                        Intent intentSingle = new Intent("ACTION_RIGHTS_COUNT_ADD_ONE");
                        // Sent through LocalBroadcastManager on the application context, so only
                        // receivers registered inside this process get it.
                        LocalBroadcastManager.getInstance(App.getInstance()).sendBroadcast(intentSingle);
                        Bundle bundle = new Bundle();
                        bundle.putInt("NAME_RESIDENT_RIGHTS_ID", rights.getResident_rights_id());
                        bundle.putBoolean("NAME_RESIDENT_RIGHTS_IS_SHOW_BUY_SUCCESS", true);
                        AppUtils.startActivity(mContext, ResidentRightsDetailActivity.class, bundle);
                        ResidentRightsDetailOthersActivity.this.finish();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissLoading();
                        // The cause is always logged first, whichever message the user is shown
                        // next.
                        LoggerUtil.e(ErrorMessageFactory.create(throwable), throwable);
                        // When the space has is_IAP equal to 0, every purchase error shows the
                        // same no_token_buy toast and the real cause is only logged. Otherwise,
                        // only an insufficient balance opens the token guide, 400 ms later (a
                        // DialogPlus does not show while the confirm dialog is still going away,
                        // its 300 ms animation), and any other error shows its message.
                        if (UserRepository.getInstance().getSpace().getIs_IAP() == 0) {
                            ToastUtils.showToast(R.string.no_token_buy);
                        } else {
                            // 弹出引到点
                            if (throwable instanceof FansBalanceNotEnoughException) {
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

                    }
                }));
    }

    /**
     * Guide shown after an insufficient balance. Confirm dismisses it and opens the token package
     * screen with an empty bundle. Cancel and a tap on the title only dismiss.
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
        View view = dialog.getHolderView();
        view.findViewById(R.id.btn_ok).setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View clickedView) {

                dialog.dismiss();
                //去买入
                AppUtils.startActivity(ResidentRightsDetailOthersActivity.this, TokenPackageActivity.class, new Bundle());
            }
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View clickedView) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_title).setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View clickedView) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Updates the local copy instead of reloading after a successful reply: the flag becomes 1 and
     * the count goes up by one, for example 7 to 8, then the screen is redrawn. An unsuccessful
     * body toasts its error and a thrown error toasts a mapped message. Neither failure changes
     * local state.
     */
    private void residentRightsFollow(final ResidentRights residentRights) {
        showLoading();
        int resident_id = UserRepository.getInstance().getResidentId();
        int space_id = UserRepository.getInstance().getSpaceId();
        ResidentRightsFollowParam param = new ResidentRightsFollowParam(residentRights.getResident_rights_id(), resident_id, space_id);
        subscriptionList.add(DorroVanHttpService
                .getUpdateCacheApi()
                .followResidentRights(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseBean>() {
                    @Override
                    public void call(BaseBean baseBean) {
                        dismissLoading();
                        if (baseBean.isSuccessful()) {
                            mResidentRights.setIs_resident_rights_follow(1);
                            mResidentRights.setResident_rights_follow_count(mResidentRights.getResident_rights_follow_count() + 1);
                            showRightsDetail(mResidentRights);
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
     * Mirrors residentRightsFollow with the unfollow endpoint. On success the flag becomes 0 and
     * the count goes down by one, for example 8 to 7, before redrawing. Failures leave local state
     * unchanged.
     */
    private void residentRightsUnFollow(final ResidentRights residentRights) {
        showLoading();
        int resident_id = UserRepository.getInstance().getResidentId();
        int space_id = UserRepository.getInstance().getSpaceId();
        ResidentRightsFollowParam param = new ResidentRightsFollowParam(residentRights.getResident_rights_id(), resident_id, space_id);
        subscriptionList.add(DorroVanHttpService
                .getUpdateCacheApi()
                .unFollowResidentRights(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseBean>() {
                    @Override
                    public void call(BaseBean baseBean) {
                        dismissLoading();
                        if (baseBean.isSuccessful()) {
                            mResidentRights.setIs_resident_rights_follow(0);
                            mResidentRights.setResident_rights_follow_count(mResidentRights.getResident_rights_follow_count() - 1);
                            showRightsDetail(mResidentRights);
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
     * Shown at most once. It returns when the stored flag is set, and it stores the flag before
     * showing, so a dialog closed with back also counts. The first animation plays from assets
     * until a tap.
     */
    void showDialogGuideLike() {
        if (UserRepository.getInstance().isAlreadyGuidedLike()) {
            return;
        }
        UserRepository.getInstance().cacheAlreadyGuidedLike();

        final DialogPlus dialog = DialogPlus.newDialog(this)
                .setGravity(Gravity.CENTER)
                .setContentHolder(new ViewHolder(R.layout.guide_dialog_rights_like))
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT) // or any custom width ie: 300
                .setContentHeight(ViewGroup.LayoutParams.MATCH_PARENT) // or any custom height ie: 300
                .setOutMostMargin(0, 0, 0, 0)
                .setMargin(0, 0, 0, 0)
                .setPadding(0, 0, 0, 0)
                .setContentBackgroundResource(R.color.translucent_black_99)
                .setOverlayBackgroundResource(R.color.translucent_black_30)
                .setExpanded(false)
                .setCancelable(true)
                .create();
        View view = dialog.getHolderView();
        ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
        AssetStreamLoader loader = new AssetStreamLoader(this, "apng/apng_rights_like1.png");
        APNGDrawable drawable = new APNGDrawable(loader);
        imageView.setImageDrawable(drawable);

        // A tap on the image swaps in the second animation, limited to one loop, and dismisses the
        // dialog 500 ms later.
        imageView.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View clickedView) {
                ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
                AssetStreamLoader loader = new AssetStreamLoader(mContext, "apng/apng_rights_like2.png");
                final APNGDrawable drawable = new APNGDrawable(loader);
                drawable.setLoopLimit(1);
                imageView.setImageDrawable(drawable);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                    }
                }, 500);


            }
        });
        // A tap anywhere else on the dialog does the same, so the dialog closes whichever part is
        // touched.
        view.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View clickedView) {
                ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
                AssetStreamLoader loader = new AssetStreamLoader(mContext, "apng/apng_rights_like2.png");
                final APNGDrawable drawable = new APNGDrawable(loader);
                drawable.setLoopLimit(1);
                imageView.setImageDrawable(drawable);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                    }
                }, 500);
            }
        });

        dialog.show();

    }


    /**
     * Every request hides the loader in both its success and its error callback, so it never stays
     * on screen after a reply.
     */
    private void dismissLoading() {
        clv.hide();

    }

    private void showLoading() {
        clv.show();
    }

    /**
     * Unsubscribes first, so no pending request callback runs against released fields. After this
     * the list is null and cannot take new requests.
     */
    @Override
    protected void onDestroy() {
        subscriptionList.unsubscribe();
        subscriptionList = null;
        mContext = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases any Jzvd video player whenever the screen leaves the foreground.
        Jzvd.releaseAllVideos();

    }

    @Override
    public void onBackPressed() {
        // When the Jzvd player handles the back press it returns true, and the activity stays
        // open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }
}
