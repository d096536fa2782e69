/*
 * Shows a paged, pull-to-refresh list of holdings for the rights id passed in the intent, as
 * either the current user's list or other holders' list, switched by a button. The refresh
 * layout's refresh and load-more callbacks choose the server call from the isShowOtherButton flag,
 * keep a server offset cursor in mOffset, and fill mainItems, which a MultiTypeAdapter renders
 * with one of two binders depending on whether the item belongs to the current account. Local
 * broadcasts received while the screen is alive open dialogs for a hash image, a price quote,
 * stopping a sale and sharing a drawn picture, or send follow and unfollow requests. Every request
 * is added to subscriptionList, which onDestroy unsubscribes, and each response or error handler
 * first calls dismissLoading to stop the loading view and both refresh animations.
 */
package cn.com.dorrovan.hashspace.core.assets.rights.hold;

import android.animation.Animator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.BaseActivity;
import cn.com.dorrovan.hashspace.base.BaseBean;
import cn.com.dorrovan.hashspace.base.widget.CommonEmptyView;
import cn.com.dorrovan.hashspace.base.widget.CommonLoadingView;
import cn.com.dorrovan.hashspace.base.widget.dialog.OnContinuousClickListener;
import cn.com.dorrovan.hashspace.base.widget.refresh.CustomClassicsFooter;
import cn.com.dorrovan.hashspace.base.widget.refresh.CustomRefreshHeader;
import cn.com.dorrovan.hashspace.core.assets.coupon.Coupon;
import cn.com.dorrovan.hashspace.core.assets.coupon.CouponCollocationListAdapter;
import cn.com.dorrovan.hashspace.core.assets.coupon.CouponCollocationPackageBean;
import cn.com.dorrovan.hashspace.core.assets.rights.model.ResidentRights;
import cn.com.dorrovan.hashspace.core.assets.rights.model.Rights;
import cn.com.dorrovan.hashspace.core.assets.rights.sell.StopSellDialogFragment;
import cn.com.dorrovan.hashspace.core.repository.UserRepository;
import cn.com.dorrovan.hashspace.exception.ErrorMessageFactory;
import cn.com.dorrovan.hashspace.network.service.DorroVanHttpService;
import cn.com.dorrovan.hashspace.network.util.OperatorNewRequestMap;
import cn.com.dorrovan.hashspace.network.util.param.ResidentRightsFollowParam;
import cn.com.dorrovan.hashspace.utils.AppUtils;
import cn.com.dorrovan.hashspace.utils.KeyboardUtils;
import cn.com.dorrovan.hashspace.utils.ListUtils;
import cn.com.dorrovan.hashspace.utils.LoggerUtil;
import cn.com.dorrovan.hashspace.utils.StringUtil;
import cn.com.dorrovan.hashspace.utils.ToastUtils;
import cn.com.dorrovan.hashspace.utils.share.DrawLongPicByGetRights;
import cn.com.dorrovan.hashspace.utils.share.DrawLongPicByPubRights;
import cn.com.dorrovan.hashspace.utils.share.ShareDashboard;
import cn.com.dorrovan.hashspace.utils.share.ShareInfo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Linker;
import me.drakeet.multitype.MultiTypeAdapter;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.internal.util.SubscriptionList;
import rx.schedulers.Schedulers;

/**
 * Screen state lives in the fields below; all list updates happen on the main thread through the
 * observeOn in each request chain.
 */
public class HoldDetailListActivity extends BaseActivity {

    private CouponCollocationListAdapter adapter;
    private List<CouponCollocationPackageBean> collocationList;
    /**
     * Offset sent for the first page; every refresh uses it, while load-more sends the cursor in
     * mOffset instead.
     */
    public static final String OFFSET = "0";
    /**
     * Page size sent with each request; load-more treats a page shorter than this as the last one,
     * so 12 items returned means no more data and 20 means another page may exist.
     */
    public static final int LIMIT = 20;
    /**
     * Filled from the "NAME_RIGHTS_ID" intent extra in initView, or -1 when the extra is absent,
     * and sent as the rights id in every list request.
     */
    private int mRightsId;
    RecyclerView recyclerView;
    CommonEmptyView cev;
    CommonLoadingView clv;
    SmartRefreshLayout smartRefreshLayout;
    LinearLayout btnChangeHold;
    TextView tvChangeHoldTitle;
    ImageView ivChangeHoldIcon;
    ImageView bj;

    /**
     * Cursor for the next load-more, taken from the getOffset value of the last item of the most
     * recent non-empty page, kept as a string because the API takes the offset that way.
     */
    private String mOffset = OFFSET;
    private MultiTypeAdapter multiTypeAdapter;
    /**
     * Replaced in initView by the list handed to the adapter; the request handlers clear and
     * append to that same list and then notify the adapter, so the reference must not be swapped
     * again without calling setItems.
     */
    private ArrayList<Object> mainItems = new ArrayList<>();
    private ArrayList<Coupon> mDataList = new ArrayList<>();
    /**
     * Collects every network subscription so onDestroy can cancel them together; it is nulled
     * there, so nothing may add to it afterwards.
     */
    private SubscriptionList subscriptionList;
    private LocalBroadcastReceiver mReceiver;
    /**
     * True means the current user's list is loaded and the button offers to switch to other
     * holders; false means the other holders' list is loaded. It starts true, so the first load is
     * the user's own list.
     */
    private boolean isShowOtherButton = true;

    @Override
    protected int getLayout() {
        return R.layout.activity_poster_hold_list;
    }

    @Override
    protected void setTitleBar(TextView tvTitle) {
        tvTitle.setText("持有详情");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The -1 default reaches the server unchanged when the caller omits the extra.
        mRightsId = getIntent().getIntExtra("NAME_RIGHTS_ID", -1);
        mReceiver = new LocalBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_SHOW_HASH");
        filter.addAction("ACTION_STOP_SELL");
        filter.addAction("ACTION_REFRESH_SELL");
        filter.addAction("ACTION_REFRESH_SELL_STOP");
        filter.addAction("ACTION_SHARE_MY_RESIDENT_RIGHTS");
        filter.addAction("ACTION_SHARE_RESIDENT_RIGHTS_PUB");
        filter.addAction("ACTION_TO_QUOTED_PRICE");
        filter.addAction("ACTION_FOLLOW_RESIDENT_RIGHTS");
        filter.addAction("ACTION_UNFOLLOW_RESIDENT_RIGHTS");
        // The receiver is registered for the actions above on the local broadcast manager and must
        // be unregistered in onDestroy, which that method does first.
        LocalBroadcastManager.getInstance(HoldDetailListActivity.this)
                .registerReceiver(mReceiver, filter);

        Glide.with(this)
                .load(R.drawable.bjstars)
                .apply(new RequestOptions()
                        .centerCrop())
                .into(bj);

        // Created before initSmartRefreshLayout, because that method starts an automatic refresh
        // whose request handlers add to this list.
        subscriptionList = new SubscriptionList();

        initSmartRefreshLayout(HoldDetailListActivity.this, smartRefreshLayout);

        multiTypeAdapter = new MultiTypeAdapter();
        // Both binders are registered for ResidentRights; the linker below picks which one draws
        // each item.
        multiTypeAdapter.register(ResidentRights.class)
                .to(
                        new PosterHoldDetailMyViewBinder(),//我自己
                        new PosterHoldDetailOtherViewBinder()//其他人
                )
                .withLinker(new Linker<ResidentRights>() {
                    @Override
                    public int index(int position, @NonNull ResidentRights residentRights) {
                        // Index 0 selects the first binder and 1 the second, in the order passed
                        // to to(); for example, with a current account id of 42, an item whose
                        // account id is 42 gets index 0 and any other id gets 1.
                        long ID = UserRepository.getInstance().getAccountIdByInt();
                        if (residentRights.getAccount_id() == ID) {
                            return 0;
                        } else {
                            return 1;
                        }
                    }
                });
        // The adapter keeps this list as its items, so later clear and addAll calls on mainItems
        // change what it shows once it is notified.
        mainItems = new ArrayList<>();
        multiTypeAdapter.setItems(mainItems);
        LinearLayoutManager layoutManager = new LinearLayoutManager(HoldDetailListActivity.this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(multiTypeAdapter);

        // Each click flips isShowOtherButton and updates the label and icon to offer the opposite
        // list; the refresh starts only when the 1200 ms flip animation ends, and doRefresh then
        // reads the already flipped flag to choose which list to load.
        btnChangeHold.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                if (isShowOtherButton) {
                    tvChangeHoldTitle.setText("自己持有");
                    ivChangeHoldIcon.setImageResource(R.drawable.ic_hold_my);
                    isShowOtherButton = false;
                } else {
                    tvChangeHoldTitle.setText("其他持有");
                    ivChangeHoldIcon.setImageResource(R.drawable.ic_hold_other);
                    isShowOtherButton = true;
                }
                YoYo.with(Techniques.FlipInY)
                        .duration(1200)
                        .interpolate(new AccelerateDecelerateInterpolator())
                        .onEnd(new YoYo.AnimatorCallback() {
                            @Override
                            public void call(Animator animator) {
                                smartRefreshLayout.autoRefresh();
                            }
                        })
                        .playOn(btnChangeHold);
            }
        });
    }

    private void initSmartRefreshLayout(final Context context, SmartRefreshLayout smartRefreshLayout) {
        // This assigns a static field of CustomClassicsFooter, so the text is shared by every
        // footer of that class, not just the one created here.
        CustomClassicsFooter.REFRESH_FOOTER_ALLLOADED = context.getString(R.string.no_more_data);
        smartRefreshLayout.setRefreshHeader(new CustomRefreshHeader(context));
        smartRefreshLayout.setRefreshFooter(new CustomClassicsFooter(context));

        smartRefreshLayout.setEnableScrollContentWhenLoaded(true);
        smartRefreshLayout.setEnableFooterFollowWhenLoadFinished(true);
        //启用下拉刷新
        smartRefreshLayout.setEnableRefresh(true);

        // Pull-down, and any autoRefresh call elsewhere on this screen, arrive here and reload the
        // first page of whichever list the flag selects.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                doRefresh();
            }
        });

        // Load-more follows the same flag as refresh, so it always appends to the list that is
        // currently shown.
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (isShowOtherButton) {
                    rightsListSelfLoadMore();
                } else {
                    rightsListOtherLoadMore();
                }
            }
        });
        // Starts the initial load as soon as the layout is configured, without waiting for the
        // user to pull.
        smartRefreshLayout.autoRefresh();
    }

    @Override
    protected void onDestroy() {
        // Teardown order: the receiver goes first so no new broadcast starts work, then pending
        // requests are unsubscribed so their handlers cannot touch views after destruction, and
        // only then is the list nulled.
        LocalBroadcastManager.getInstance(HoldDetailListActivity.this).unregisterReceiver(mReceiver);
        subscriptionList.unsubscribe();
        subscriptionList = null;
        // mContext comes from BaseActivity and is used by the dialogs opened from broadcasts; it
        // is cleared before the superclass runs its own teardown.
        mContext = null;
        super.onDestroy();
    }

    /**
     * Single entry point for reloading the first page; besides pull-to-refresh, the follow and
     * unfollow handlers call it to show updated data.
     */
    private void doRefresh() {
        if (isShowOtherButton) {
            rightsListSelfRefresh();
        } else {
            rightsListOtherRefresh();
        }
    }

    /**
     * Reloads the user's own holdings from OFFSET. The no-more-data flag is cleared first so
     * load-more works again after an earlier page had marked the end.
     */
    private void rightsListSelfRefresh() {
        smartRefreshLayout.setNoMoreData(false);
        int residentID = UserRepository.getInstance().getResidentId();
        int spaceID = UserRepository.getInstance().getSpaceId();
        subscriptionList.add(DorroVanHttpService.getUpdateCacheApi()
                .rightsListSelf(
                        residentID,
                        spaceID,
                        mRightsId,
                        OFFSET,
                        LIMIT)
                .lift(new OperatorNewRequestMap<ArrayList<ResidentRights>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArrayList<ResidentRights>>() {
                    @Override
                    public void call(ArrayList<ResidentRights> residentRights) {
                        dismissLoading();
                        // An empty first page clears whatever was shown before, including the
                        // other list after a switch, shows the empty view, and leaves mOffset
                        // unchanged.
                        if (ListUtils.isEmpty(residentRights)) {
                            mainItems.clear();
                            multiTypeAdapter.notifyDataSetChanged();
                            cev.show();
                            return;
                        }
                        cev.hide();
                        // The next cursor comes from the server's offset on the last item, not
                        // from a count; for example, if the last item reports offset 57, the next
                        // load-more sends "57".
                        ResidentRights lastResidentRights = residentRights.get(residentRights.size() - 1);
                        mOffset = lastResidentRights.getOffset() + "";
                        // Refresh replaces the list rather than appending, so pages loaded earlier
                        // do not remain behind the new first page.
                        mainItems.clear();
                        mainItems.addAll(residentRights);
                        multiTypeAdapter.notifyDataSetChanged();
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
     * Fetches the page after mOffset and appends it. An empty page marks the end without touching
     * the list; otherwise the cursor advances and the end is marked when fewer than LIMIT items
     * came back.
     */
    private void rightsListSelfLoadMore() {
        int residentID = UserRepository.getInstance().getResidentId();
        int spaceID = UserRepository.getInstance().getSpaceId();
        subscriptionList.add(DorroVanHttpService.getUpdateCacheApi()
                .rightsListSelf(
                        residentID,
                        spaceID,
                        mRightsId,
                        mOffset,
                        LIMIT)
                .lift(new OperatorNewRequestMap<ArrayList<ResidentRights>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArrayList<ResidentRights>>() {
                    @Override
                    public void call(ArrayList<ResidentRights> residentRights) {
                        dismissLoading();
                        // Empty here means the previous page was the last, so the list is kept and
                        // only the footer switches to its all-loaded text.
                        if (ListUtils.isEmpty(residentRights)) {
                            smartRefreshLayout.setNoMoreData(true);
                            return;
                        }
                        ResidentRights lastResidentRights = residentRights.get(residentRights.size() - 1);
                        mOffset = lastResidentRights.getOffset() + "";
                        // With LIMIT 20, a page of 20 leaves load-more enabled and a page of 7
                        // disables it, so the user is not offered a request that would return
                        // nothing.
                        if (residentRights.size() < LIMIT) {
                            smartRefreshLayout.setNoMoreData(true);
                        } else {
                            smartRefreshLayout.setNoMoreData(false);
                        }
                        mainItems.addAll(residentRights);
                        multiTypeAdapter.notifyDataSetChanged();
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
     * Same flow as rightsListSelfRefresh but using the other-holders endpoint: reloads from
     * OFFSET, shows the empty view on no items, otherwise stores the cursor and replaces the list.
     */
    private void rightsListOtherRefresh() {
        int residentID = UserRepository.getInstance().getResidentId();
        int spaceID = UserRepository.getInstance().getSpaceId();
        subscriptionList.add(DorroVanHttpService.getUpdateCacheApi()
                .rightsListOther(residentID, spaceID, mRightsId, OFFSET, LIMIT)
                .lift(new OperatorNewRequestMap<ArrayList<ResidentRights>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArrayList<ResidentRights>>() {
                    @Override
                    public void call(ArrayList<ResidentRights> residentRights) {
                        dismissLoading();
                        if (ListUtils.isEmpty(residentRights)) {
                            mainItems.clear();
                            multiTypeAdapter.notifyDataSetChanged();
                            cev.show();
                            return;
                        }
                        cev.hide();
                        ResidentRights lastResidentRights = residentRights.get(residentRights.size() - 1);
                        mOffset = lastResidentRights.getOffset() + "";
                        mainItems.clear();
                        mainItems.addAll(residentRights);
                        multiTypeAdapter.notifyDataSetChanged();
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
     * Same flow as rightsListSelfLoadMore against the other-holders endpoint, continuing from the
     * shared mOffset cursor.
     */
    private void rightsListOtherLoadMore() {
        int residentID = UserRepository.getInstance().getResidentId();
        int spaceID = UserRepository.getInstance().getSpaceId();
        subscriptionList.add(DorroVanHttpService.getUpdateCacheApi()
                .rightsListOther(residentID, spaceID, mRightsId, mOffset, LIMIT)
                .lift(new OperatorNewRequestMap<ArrayList<ResidentRights>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArrayList<ResidentRights>>() {
                    @Override
                    public void call(ArrayList<ResidentRights> residentRights) {
                        dismissLoading();
                        if (ListUtils.isEmpty(residentRights)) {
                            smartRefreshLayout.setNoMoreData(true);
                            return;
                        }
                        ResidentRights lastResidentRights = residentRights.get(residentRights.size() - 1);
                        mOffset = lastResidentRights.getOffset() + "";
                        if (residentRights.size() < LIMIT) {
                            smartRefreshLayout.setNoMoreData(true);
                        } else {
                            smartRefreshLayout.setNoMoreData(false);
                        }
                        mainItems.addAll(residentRights);
                        multiTypeAdapter.notifyDataSetChanged();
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
     * Turns local broadcasts into actions on this screen. Every parcelable-carrying action reads
     * the "NAME_RESIDENT_RIGHTS" extra, and since each action string matches at most one branch,
     * exactly one handler runs per broadcast.
     */
    private class LocalBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A broadcast without an action is ignored instead of being compared against each
            // name.
            if (StringUtil.isEmpty(action)) {
                return;
            }
            // The hash extra is turned into an image URL by AppUtils and shown in a dialog; the
            // early return skips the other checks.
            if ("ACTION_SHOW_HASH".equals(action)) {//显示大图
                String hash = intent.getStringExtra("NAME_HASH");
                String hashUrl = AppUtils.getHashImageUrl(hash);
                showDialogHash(hashUrl);
                return;
            }
            // Both refresh actions start the same animated reload of the list currently selected
            // by the flag.
            if ("ACTION_REFRESH_SELL".equals(action) || "ACTION_REFRESH_SELL_STOP".equals(action)) {//刷新
                smartRefreshLayout.autoRefresh();
            }
            if ("ACTION_FOLLOW_RESIDENT_RIGHTS".equals(action)) {//关注
                ResidentRights residentRights = intent.getParcelableExtra("NAME_RESIDENT_RIGHTS");
                residentRightsFollow(residentRights);
            }
            if ("ACTION_UNFOLLOW_RESIDENT_RIGHTS".equals(action)) {//取消关注
                ResidentRights residentRights = intent.getParcelableExtra("NAME_RESIDENT_RIGHTS");
                residentRightsUnFollow(residentRights);
            }
            if ("ACTION_STOP_SELL".equals(action)) {//停止出售
                ResidentRights residentRights = intent.getParcelableExtra("NAME_RESIDENT_RIGHTS");
                showSellStopDialog(residentRights);
            }
            if ("ACTION_SHARE_MY_RESIDENT_RIGHTS".equals(action)) {//分享
                ResidentRights residentRights = intent.getParcelableExtra("NAME_RESIDENT_RIGHTS");
                showDialogShareByGet(residentRights);
            }
            if ("ACTION_SHARE_RESIDENT_RIGHTS_PUB".equals(action)) {//出售分享
                ResidentRights residentRights = intent.getParcelableExtra("NAME_RESIDENT_RIGHTS");
                showDialogShareByPub(residentRights);
            }
            if (action.equals("ACTION_TO_QUOTED_PRICE")) {//报价
                ResidentRights residentRights = intent.getParcelableExtra("NAME_RESIDENT_RIGHTS");
                showDialogQuotedPrice(residentRights);
            }
        }
    }

    /**
     * Shows the image at the given URL (passed in as buyTitles) in a centred, cancelable dialog;
     * tapping the dialog's view or the image closes it.
     */
    void showDialogHash(String buyTitles) {
        final DialogPlus dialog = DialogPlus.newDialog(mContext)
                .setGravity(Gravity.CENTER)
                .setContentHolder(new ViewHolder(R.layout.dialog_hash))
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentBackgroundResource(R.color.translucent_black_99)
                .setOverlayBackgroundResource(R.color.translucent_hash_20)
                .setExpanded(false)
                .setCancelable(true)
                .create();
        View view = dialog.getHolderView();
        view.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                dialog.dismiss();
            }
        });

        final ImageView imageHash = view.findViewById(R.id.iv_hash);
        imageHash.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                dialog.dismiss();
            }
        });
        // Clicking this view makes the image visible and plays a 700 ms bounce on it; the load
        // listener below clicks it automatically once the image is ready.
        final View btn_animation = view.findViewById(R.id.btn_animation);
        btn_animation.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                imageHash.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.BounceIn)
                        .duration(700)
                        .pivot(Float.MAX_VALUE, Float.MAX_VALUE)
                        .interpolate(new AccelerateDecelerateInterpolator())
                        .playOn(imageHash);
            }
        });
        Glide.with(this)
                .load(buyTitles)
                .addListener(new RequestListener<Drawable>() {
                    // Returning false leaves failure handling to Glide; the bounce is never
                    // started in this case.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // The Handler is created on the thread running this callback, and the
                        // click is posted 100 ms later so the bounce starts only after the loaded
                        // drawable has been set on the view.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                btn_animation.callOnClick();
                            }
                        }, 100);
                        // Returning false lets Glide still place the drawable into imageHash as
                        // usual.
                        return false;
                    }
                })
                .into(imageHash);
        dialog.show();
    }

    /**
     * Shows a price-quote dialog for one item. It is not cancelable, so it closes only through the
     * close, cancel or confirm buttons, and a confirmed non-empty amount is sent through
     * quotedPriceApi.
     */
    void showDialogQuotedPrice(@NonNull ResidentRights residentRights) {
        final DialogPlus dialog = DialogPlus.newDialog(this)
                .setGravity(Gravity.CENTER)
                .setContentHolder(new ViewHolder(R.layout.dialog_offer_price))
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentBackgroundResource(R.color.translucent_black_99)
                .setOverlayBackgroundResource(R.color.translucent_black_20)
                .setExpanded(false)
                .setCancelable(false)
                .create();
        View view = dialog.getHolderView();

        final EditText etPrice = view.findViewById(R.id.et_price);
        // The light background is applied on every focus change, whether the field gains or loses
        // focus, because the boolean is not checked.
        etPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                etPrice.setBackgroundResource(R.drawable.shape_round_common_dialog_edit_light);
            }
        });
        etPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String changeText = s.toString();
                // matches() tests the whole text, so this clears the field only when it is exactly
                // "0"; for example, typing a first 0 leaves the field empty, so typing cannot
                // start an amount with 0.
                if (changeText.matches("^0")) {
                    etPrice.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String changeText = s.toString();
                // Text longer than one character that starts with "0" loses its first character;
                // the edit calls the watcher again, so pasting "007" becomes "07" and then "7".
                if (s.toString().length() > 1
                        && changeText.startsWith("0")) {
                    s.replace(0, 1, "");
                }
            }
        });

        view.findViewById(R.id.btn_close)
                .setOnClickListener(new OnContinuousClickListener() {
                    @Override
                    public void onContinuousClick(View v) {
                        KeyboardUtils.hideKeyboard(mContext);
                        dialog.dismiss();
                    }
                });
        view.findViewById(R.id.btn_cancel)
                .setOnClickListener(new OnContinuousClickListener() {
                    @Override
                    public void onContinuousClick(View v) {
                        KeyboardUtils.hideKeyboard(mContext);
                        dialog.dismiss();
                    }
                });
        view.findViewById(R.id.btn_ok)
                .setOnClickListener(new OnContinuousClickListener() {
                    @Override
                    public void onContinuousClick(View v) {
                        // The amount is sent as the text typed; only emptiness is checked here,
                        // and an empty field keeps the dialog open with a prompt.
                        String quoteAmount = etPrice.getText().toString();
                        if (StringUtil.isEmpty(quoteAmount)) {
                            ToastUtils.showToast("请输入报价金额");
                            return;
                        }
                        KeyboardUtils.hideKeyboard(mContext);
                        dialog.dismiss();
                        // The keyboard is hidden and the dialog dismissed before the request so
                        // the loading view in quotedPriceApi is not covered.
                        quotedPriceApi(residentRights.getResident_rights_id(), quoteAmount);
                    }
                });
        dialog.show();
    }

    /**
     * Sends a quote for the given resident rights id and shows the loading view until the response
     * arrives; the returned ResidentRights is not used and the list is not reloaded, so only a
     * toast reports the result.
     */
    private void quotedPriceApi(int rightsId, String quoteAmount) {
        clv.show();
        int residentId = UserRepository.getInstance().getResidentId();
        int spaceId = UserRepository.getInstance().getSpaceId();
        subscriptionList.add(DorroVanHttpService.getUpdateCacheApi().quotedPrice(residentId, spaceId, rightsId, quoteAmount)
                .lift(new OperatorNewRequestMap<ResidentRights>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResidentRights>() {
                    @Override
                    public void call(ResidentRights residentRights) {
                        dismissLoading();
                        ToastUtils.showToastIcon("报价成功", R.drawable.ic_toast_success);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissLoading();
                        // The failure is logged with the generated message before a fixed failure
                        // toast, so the details are only visible in the log.
                        LoggerUtil.e(ErrorMessageFactory.create(throwable), throwable);
                        ToastUtils.showToastIcon("报价失败", R.drawable.ic_toast_fail);
                    }
                }));
    }

    /**
     * Hands the item to StopSellDialogFragment through its own show overload, which takes the item
     * along with the fragment manager.
     */
    private void showSellStopDialog(ResidentRights residentRights) {
        FragmentManager fm = getSupportFragmentManager();
        StopSellDialogFragment dialogFragment = new StopSellDialogFragment();
        dialogFragment.show(fm, residentRights);
    }

    /**
     * Bottom share sheet for an item held by the user; each platform button closes the sheet and
     * then draws the held-rights picture for that platform, and the cancel button only closes it.
     */
    void showDialogShareByGet(ResidentRights residentRights) {
        final DialogPlus dialog = DialogPlus.newDialog(mContext)
                .setGravity(Gravity.BOTTOM)
                .setContentHolder(new ViewHolder(R.layout.dialog_share))
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentBackgroundResource(R.color.translucent_black_99)
                .setExpanded(false)
                .setCancelable(true)
                .create();
        ShareDashboard sdb = dialog.getHolderView().findViewById(R.id.sdb);
        sdb.findViewById(R.id.btn_weixin)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // The dashboard is passed on so its share methods can be called once the
                        // picture has been drawn.
                        drawLongPicForShareGetRights(sdb, SHARE_MEDIA.WEIXIN, residentRights);
                    }
                });
        sdb.findViewById(R.id.btn_weixin_circle)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        drawLongPicForShareGetRights(sdb, SHARE_MEDIA.WEIXIN_CIRCLE, residentRights);
                    }
                });
        sdb.findViewById(R.id.btn_weibo)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        drawLongPicForShareGetRights(sdb, SHARE_MEDIA.SINA, residentRights);

                    }
                });
        sdb.findViewById(R.id.btn_qq)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        drawLongPicForShareGetRights(sdb, SHARE_MEDIA.QQ, residentRights);

                    }
                });
        sdb.findViewById(R.id.btn_qzone)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        drawLongPicForShareGetRights(sdb, SHARE_MEDIA.QZONE, residentRights);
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
     * Same share sheet as showDialogShareByGet, but each platform button draws the for-sale
     * picture through drawLongPicForSharePubRights.
     */
    void showDialogShareByPub(ResidentRights residentRights) {
        final DialogPlus dialog = DialogPlus.newDialog(mContext)
                .setGravity(Gravity.BOTTOM)
                .setContentHolder(new ViewHolder(R.layout.dialog_share))
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentBackgroundResource(R.color.translucent_black_99)
                .setExpanded(false)
                .setCancelable(true)
                .create();
        ShareDashboard sdb = dialog.getHolderView().findViewById(R.id.sdb);
        sdb.findViewById(R.id.btn_weixin)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        drawLongPicForSharePubRights(sdb, SHARE_MEDIA.WEIXIN, residentRights);
                    }
                });
        sdb.findViewById(R.id.btn_weixin_circle)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        drawLongPicForSharePubRights(sdb, SHARE_MEDIA.WEIXIN_CIRCLE, residentRights);
                    }
                });
        sdb.findViewById(R.id.btn_weibo)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        drawLongPicForSharePubRights(sdb, SHARE_MEDIA.SINA, residentRights);

                    }
                });
        sdb.findViewById(R.id.btn_qq)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        drawLongPicForSharePubRights(sdb, SHARE_MEDIA.QQ, residentRights);

                    }
                });
        sdb.findViewById(R.id.btn_qzone)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        drawLongPicForSharePubRights(sdb, SHARE_MEDIA.QZONE, residentRights);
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
     * Draws a long picture for a held item and shares it to the chosen platform. The loading view
     * stays up from now until the drawer reports success or failure.
     */
    private void drawLongPicForShareGetRights(ShareDashboard sdb, final SHARE_MEDIA shareMedia, ResidentRights residentRights) {
        clv.show();
        Rights rights = residentRights.getRights();
        // The index is written onto the Rights object returned by getRights, so the ShareInfo
        // built next carries it.
        rights.setRights_index(residentRights.getRights_index());
        DrawLongPicByGetRights drawLongPicByGetRights = new DrawLongPicByGetRights(this);
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setRights(rights);
        shareInfo.setResidentRights(residentRights);
        drawLongPicByGetRights.setData(shareInfo);
        // The listener is attached before startDraw, and both callbacks go through runOnUiThread
        // so the loading view and dashboard are used on the main thread whatever thread reports
        // the result.
        drawLongPicByGetRights.setListener(new DrawLongPicByGetRights.Listener() {
            @Override
            public void onSuccess(final String path) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        clv.hide();
                        // The drawn file path goes to the matching share method; any other
                        // platform value does nothing apart from hiding the loading view.
                        switch (shareMedia) {
                            case QQ:
                                sdb.shareByQQ(path);
                                break;
                            case QZONE:
                                sdb.shareByQZONE(path);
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
                            default:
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
                        clv.hide();
                    }
                });
            }
        });
        drawLongPicByGetRights.startDraw();
    }

    /**
     * Same flow as drawLongPicForShareGetRights, using the for-sale picture drawer.
     */
    private void drawLongPicForSharePubRights(ShareDashboard sdb, SHARE_MEDIA shareMedia, ResidentRights residentRights) {
        clv.show();
        Rights rights = residentRights.getRights();
        rights.setRights_index(residentRights.getRights_index());
        // The item's sell price is written into the rights amount, so the ShareInfo handed to the
        // drawer carries the selling price rather than the original amount.
        rights.setRights_amount(residentRights.getSell_price());
        DrawLongPicByPubRights drawLongPicByCouponPub = new DrawLongPicByPubRights(this);
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setRights(rights);
        shareInfo.setResidentRights(residentRights);
        drawLongPicByCouponPub.setData(shareInfo);
        drawLongPicByCouponPub.setListener(new DrawLongPicByPubRights.Listener() {
            @Override
            public void onSuccess(final String path) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        clv.hide();
                        switch (shareMedia) {
                            case QQ:
                                sdb.shareByQQ(path);
                                break;
                            case QZONE:
                                sdb.shareByQZONE(path);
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
                            default:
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
                        clv.hide();
                    }
                });
            }
        });
        drawLongPicByCouponPub.startDraw();
    }

    /**
     * Follows one item for the current resident and space. This call has no lift step, so the raw
     * BaseBean arrives and its isSuccessful flag decides between the success and failure toasts.
     */
    private void residentRightsFollow(ResidentRights residentRights) {
        int spaceId = UserRepository.getInstance().getSpaceId();
        int residentId = UserRepository.getInstance().getResidentId();
        ResidentRightsFollowParam follow = new ResidentRightsFollowParam(
                residentRights.getResident_rights_id(),
                residentId,
                spaceId);
        subscriptionList.add(DorroVanHttpService.getUpdateCacheApi().followResidentRights(follow)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseBean>() {
                    @Override
                    public void call(BaseBean baseBean) {
                        dismissLoading();
                        // The list is reloaded whether the server accepted or rejected the follow,
                        // and again on a network error below, so the rows always show the server's
                        // current state.
                        doRefresh();
                        if (baseBean.isSuccessful()) {
                            ToastUtils.showToastIconDesc("关注成功!", "当前poster开始出售时，\n即可通知您！", R.drawable.ic_toast_success);
                        } else {
                            ToastUtils.showToastIcon("关注失败!", R.drawable.ic_toast_fail);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissLoading();
                        doRefresh();
                        ToastUtils.showToastIcon("关注失败!", R.drawable.ic_toast_fail);
                    }
                }));
    }

    /**
     * Builds the same parameter object as residentRightsFollow and sends it to the unfollow
     * endpoint.
     */
    private void residentRightsUnFollow(ResidentRights residentRights) {
        int spaceId = UserRepository.getInstance().getSpaceId();
        int residentId = UserRepository.getInstance().getResidentId();
        ResidentRightsFollowParam follow = new ResidentRightsFollowParam(
                residentRights.getResident_rights_id(),
                residentId,
                spaceId);
        subscriptionList.add(DorroVanHttpService.getUpdateCacheApi().unFollowResidentRights(follow)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseBean>() {
                    @Override
                    public void call(BaseBean baseBean) {
                        dismissLoading();
                        // Unlike follow, unfollow reloads only when the server reports success. A
                        // failure leaves the screen as it was and shows the server's error.
                        if (baseBean.isSuccessful()) {
                            doRefresh();
                        } else {
                            ToastUtils.showToast(baseBean.getError());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A network error only stops the animations and shows the generated
                        // message; the list is not reloaded.
                        dismissLoading();
                        ToastUtils.showToast(ErrorMessageFactory.create(throwable));
                    }
                }));
    }

    /**
     * Called first in every response and error handler; it hides the loading view and ends both
     * the refresh and the load-more animation, because a handler cannot tell which gesture started
     * its request.
     */
    private void dismissLoading() {
        clv.hide();
        smartRefreshLayout.finishLoadMore();
        smartRefreshLayout.finishRefresh();
    }

}
