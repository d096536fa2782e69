/*
 * Runs the main space screen: a ViewPager of the resident's spaces, plus the current space's name,
 * menu, token and debris counts, notice banner, floating pops, a three-bubble chat strip and a set
 * of guide dialogs. The current space is held in mSpaceBean, which page selection, initSpaceMain
 * and refreshSpaceDetail replace, and most handlers read it. Every request runs on the io
 * scheduler, delivers on the main thread and is added to subscriptionList, so page switches,
 * reloads and onDestroy can cancel what is in flight. Local broadcasts from other screens arrive
 * through LocalBroadcastReceiver and fan out to full space refreshes, pop refreshes or counter
 * updates. Pops are drawn by pairing popViewList and mPopObjList by index, and the end of the
 * info-panel fade-in in animatorSet2Task is where a pending push, a launch URI and the pop guides
 * are handled.
 */
package cn.com.dorrovan.hashspace;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.dorrovan.hashspace.base.BaseActivity;
import cn.com.dorrovan.hashspace.base.BaseBean;
import cn.com.dorrovan.hashspace.base.widget.anim.NumberAnimTextView;
import cn.com.dorrovan.hashspace.base.widget.dialog.OnContinuousClickListener;
import cn.com.dorrovan.hashspace.base.widget.indicator.UIndicator;
import cn.com.dorrovan.hashspace.base.widget.recyclerbanner.RecyclerViewBannerBase;
import cn.com.dorrovan.hashspace.base.widget.refresh.CustomClassicsFooter;
import cn.com.dorrovan.hashspace.base.widget.refresh.CustomRefreshHeader;
import cn.com.dorrovan.hashspace.core.account.SettingActivity;
import cn.com.dorrovan.hashspace.core.account.resident.Resident;
import cn.com.dorrovan.hashspace.core.account.resident.ResidentActivity;
import cn.com.dorrovan.hashspace.core.account.resident.ResidentDetail;
import cn.com.dorrovan.hashspace.core.assets.AssetsRightsActivity;
import cn.com.dorrovan.hashspace.core.assets.coupon.Coupon;
import cn.com.dorrovan.hashspace.core.assets.coupon.CouponDetailActivity;
import cn.com.dorrovan.hashspace.core.assets.coupon.CouponDetailMagicActivity;
import cn.com.dorrovan.hashspace.core.assets.miner.RvPagerView;
import cn.com.dorrovan.hashspace.core.assets.rights.ResidentRightsDetailOthersActivity;
import cn.com.dorrovan.hashspace.core.assets.token.bean.TokenDebris;
import cn.com.dorrovan.hashspace.core.launch.IntentSchemesParseActivity;
import cn.com.dorrovan.hashspace.core.market.MarketActivity;
import cn.com.dorrovan.hashspace.core.message.LCMessage;
import cn.com.dorrovan.hashspace.core.message.LCMessageMainViewBinder;
import cn.com.dorrovan.hashspace.core.message.LCMessage_;
import cn.com.dorrovan.hashspace.core.message.bulletin.Bulletin;
import cn.com.dorrovan.hashspace.core.message.bulletin.BulletinHistoryActivity;
import cn.com.dorrovan.hashspace.core.message.bulletin.BulletinPageRecyclerViewAdapter;
import cn.com.dorrovan.hashspace.core.message.chatroom.ChatRoomMessage;
import cn.com.dorrovan.hashspace.core.message.chatroom.ChatRoomMessageDialogViewBinder;
import cn.com.dorrovan.hashspace.core.message.push.LCPushdata;
import cn.com.dorrovan.hashspace.core.message.resident.ResidentMessage;
import cn.com.dorrovan.hashspace.core.message.resident.ResidentMessageHistoryActivity;
import cn.com.dorrovan.hashspace.core.miner.AniManager;
import cn.com.dorrovan.hashspace.core.repository.UserRepository;
import cn.com.dorrovan.hashspace.core.space.MainInfo;
import cn.com.dorrovan.hashspace.core.space.OfflineToken;
import cn.com.dorrovan.hashspace.core.space.OfflineTokenViewBinder;
import cn.com.dorrovan.hashspace.core.space.PopGuide;
import cn.com.dorrovan.hashspace.core.space.ResidentSpaceFragmentPagerAdapter;
import cn.com.dorrovan.hashspace.core.space.SettledInSuccessDialogFragment;
import cn.com.dorrovan.hashspace.core.space.Space;
import cn.com.dorrovan.hashspace.core.space.SpaceMenu;
import cn.com.dorrovan.hashspace.core.space.SpaceMenuRecyclerAdapter;
import cn.com.dorrovan.hashspace.core.space.cosmos.CosmosSpaceActivity;
import cn.com.dorrovan.hashspace.core.space.notice.NoticeListActivity;
import cn.com.dorrovan.hashspace.core.space.notice.RecyclerViewBannerNormal;
import cn.com.dorrovan.hashspace.core.space.notice.SpaceNotice;
import cn.com.dorrovan.hashspace.core.space.pop.CircleLayout;
import cn.com.dorrovan.hashspace.core.space.pop.PopCustomView;
import cn.com.dorrovan.hashspace.core.space.pop.SpacePop;
import cn.com.dorrovan.hashspace.exception.ErrorMessageFactory;
import cn.com.dorrovan.hashspace.network.service.DorroVanHttpService;
import cn.com.dorrovan.hashspace.network.util.OperatorNewRequestMap;
import cn.com.dorrovan.hashspace.utils.AppUtils;
import cn.com.dorrovan.hashspace.utils.ListUtils;
import cn.com.dorrovan.hashspace.utils.LoggerUtil;
import cn.com.dorrovan.hashspace.utils.PriceUtil;
import cn.com.dorrovan.hashspace.utils.SizeUtil;
import cn.com.dorrovan.hashspace.utils.StringUtil;
import cn.com.dorrovan.hashspace.utils.TextViewUtils;
import cn.com.dorrovan.hashspace.utils.TimeUtil;
import cn.com.dorrovan.hashspace.utils.ToastUtils;
import cn.com.dorrovan.hashspace.utils.dao.ObjectBox;
import cn.com.dorrovan.hashspace.utils.permission.MyEasyPermissionUtil;
import cn.com.dorrovan.hashspace.utils.qrcode.ScanQRCodeActivity;
import cn.com.dorrovan.hashspace.webview.CommonWebViewActivity;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.fondesa.recyclerviewdivider.RecyclerViewDivider;
import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.github.penfeizhou.animation.loader.AssetStreamLoader;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.socialize.UMShareAPI;

import io.objectbox.Box;
import io.objectbox.query.Query;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import me.drakeet.multitype.MultiTypeAdapter;
import me.relex.circleindicator.CircleIndicator2;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.internal.util.SubscriptionList;
import rx.schedulers.Schedulers;

/**
 * 主页面
 */
public class MainActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Background layers; initView loads a centre-cropped drawable into this view and the next one
     * through Glide.
     */
    ImageView bg;
    ImageView bgs;
    /**
     * Container for the notice banner; planningLayout sizes it from the screen width.
     */
    RelativeLayout layout_notice;
    /**
     * Shown only when the current space's is_contribute flag is non-zero; a tap runs cameraTask,
     * which checks the camera permission first.
     */
    View btn_contribute;

    CircleLayout circle;
    View btn_setting;
    View messageBtn;
    /**
     * Shows the current space name; a tap opens the space detail dialog for whatever mSpaceBean
     * holds at that moment.
     */
    TextView tvSpaceName;
    /**
     * Faded out when the page changes and back in by animatorSet2Task; the end of that fade-in is
     * the hook for push, launch URI and guide handling.
     */
    RelativeLayout rlContainerInfo;
    LinearLayout llResidentAssetsInfo;
    /**
     * One page per space in mMainInfo; its current index is also used to look up the current space
     * in mMainInfo.getSpaces().
     */
    ViewPager viewpager;

    /**
     * A tap opens the resident screen and passes along whether the red dot is visible.
     */
    LinearLayout llSpaceInfo;

    /**
     * Set by App when the app goes to the background; read and reset in onResume.
     */
    public static boolean isNeedRefreshMyList;

    /**
     * Gets a new SpaceMenuRecyclerAdapter each time refreshSpaceDetail runs.
     */
    RecyclerView menuRV;

    /**
     * Shows up to three recent chat bubbles from messageItems; whenever a scroll on it settles,
     * the full chat history dialog opens.
     */
    RecyclerView messageRV;

    /**
     * Pop slots; initPopOriginList puts only pop1 through pop9 into popViewList, so at most nine
     * pops are shown.
     */
    PopCustomView pop1;
    PopCustomView pop2;
    PopCustomView pop3;
    PopCustomView pop4;
    PopCustomView pop5;
    PopCustomView pop6;
    PopCustomView pop7;
    PopCustomView pop8;
    PopCustomView pop9;
    PopCustomView pop10;
    PopCustomView pop11;

    /**
     * Attached to the ViewPager in initSpaceMain; indicator1bg behind it is resized to fit the
     * number of spaces.
     */
    UIndicator indicator1;
    View indicator1bg;
    /**
     * Notice banner filled by refreshResidentNotice; it auto-plays only when it holds more than
     * one notice.
     */
    RecyclerViewBannerNormal banner;

    /**
     * Shows the banner's position over its count, for example 2/5.
     */
    TextView tvNoticeCount;

    LinearLayout llSpaceInfoBottom;

    ImageView ivAvatar;
    TextView tvResidentName;

    /**
     * Certification badge: visible when the resident's contribut id is non-zero, invisible when it
     * is zero.
     */
    ImageView iv_renzheng;
    ImageView iv_debris_num;

    LinearLayout btnCosmos;

    /**
     * This view and tvTokenNum both show the integer part of the token total; the two change views
     * show the floating +N / -N figures after a debris collection.
     */
    TextView suipian2;
    TextView tvDebrisChange;
    TextView tvTokenNumChange;
    TextView tvTokenNum;

    /**
     * Rights count; the pop-refresh and rights broadcasts raise it by one locally without asking
     * the server.
     */
    TextView tvRightsNum;

    TextView tvTokenToday;

    /**
     * Debris count, the fractional part of the token total times 1000; also the landing point of
     * the debris fly-in animation.
     */
    NumberAnimTextView tvDebrisNum;

    /**
     * Overlay pair shown by showDialogGuideSuipian and hidden together when either one is tapped.
     */
    View guide_suipian;
    View guide_suipian_mask;
    /**
     * Floating hint over the token pop; hidden on page change, on collection, and whenever
     * showDialogGuideForTokenPop is called with false.
     */
    View img_guide_pop_token;

    /**
     * Visible when the database holds messages for the current space or when a message has just
     * been stored.
     */
    View v_red_dot;

    /**
     * Loaded from the repository in initView; once true the matching guide is not shown again. The
     * coupon flag is persisted when its dialog shows, the token flag when a debris pop is tapped.
     */
    private boolean isAlreadyGuidedCouponPop;
    private boolean isAlreadyGuidedTokenPop;
    /**
     * Screen positions of the last magic-box pop (mPopGuide) and token pop (mPopGuide2), captured
     * when the info panel's fade-in ends; the guides use them to place their hints.
     */
    private PopGuide mPopGuide;
    private PopGuide mPopGuide2;
    /**
     * The space the screen currently shows; requests, menu handlers and broadcast handlers read
     * it.
     */
    private Space mSpaceBean;
    /**
     * Launch data: the space list, start position, any first-settled resident and any pending
     * push. Replaced on onNewIntent and on the device-bind broadcast.
     */
    private MainInfo mMainInfo;
    private ResidentSpaceFragmentPagerAdapter fragmentPagerAdapter;
    /**
     * Pop views in play, rebuilt by initPopOriginList and shrunk at random until its size matches
     * mPopObjList. Entry i shows mPopObjList entry i, so both lists must always be changed
     * together.
     */
    private ArrayList<PopCustomView> popViewList;

    ObjectAnimator objectAnimatorX1 = ObjectAnimator.ofFloat(rlContainerInfo, "scaleX", 0.5f);
    ObjectAnimator objectAnimatorY1 = ObjectAnimator.ofFloat(rlContainerInfo, "scaleY", 0.5f);
    ObjectAnimator objectAnimatorX2 = ObjectAnimator.ofFloat(rlContainerInfo, "scaleX", 1.0f);
    ObjectAnimator objectAnimatorY2 = ObjectAnimator.ofFloat(rlContainerInfo, "scaleY", 1.0f);
    private AnimatorSet animatorSet1 = new AnimatorSet();
    private AnimatorSet animatorSet2 = new AnimatorSet();
    /**
     * Supported pops from the server, index-aligned with popViewList; an empty list makes every
     * pop tap and guide lookup a no-op.
     */
    private ArrayList<SpacePop> mPopObjList = new ArrayList<>();
    /**
     * Paging cursor for the chat history dialog: starts at LAST, then becomes the message id of
     * the last item in each loaded page.
     */
    private String mLast = LAST;
    /**
     * Page size for each chat history request made by the history dialog.
     */
    public static final int LIMIT = 20;
    /**
     * Cursor value sent to ask for the newest page or message.
     */
    public static final String LAST = "-1";
    /**
     * Recreated each time the history dialog opens, so its items never carry over between
     * openings.
     */
    private MultiTypeAdapter dialogMessageAdapter;
    private LinkedList<Object> dialogMessageItems;
    /**
     * Backs messageRV with LCMessage bubbles; the adapter reads messageItems directly.
     */
    private MultiTypeAdapter messageAdapter;
    private LinkedList<Object> messageItems;
    /**
     * Built once with a placeholder space id of 0; showRedDot rebinds that parameter to the
     * current space before counting.
     */
    private Query<LCMessage> messageQuery;
    private Query<LCMessage> messageQueryOrderDesc;
    private Box<LCMessage> messageBox;
    private SpaceMenuRecyclerAdapter menuAdapter;
    /**
     * True while a debris collect request is in flight; further token pop taps return early until
     * it completes.
     */
    private boolean isOnDebrisCollect;
    /**
     * Index of the last tapped coupon or magic-box pop, -1 until one is tapped; the pop refresh
     * broadcast uses it to update just that pop.
     */
    private int currentPopIndex = -1;
    /**
     * Time of the last chat message broadcast that was handled, for the one-second throttle in the
     * receiver.
     */
    private long preTimeMillis;
    /**
     * Holds every request this screen starts. Clearing it unsubscribes all of them; page changes,
     * space reloads and debris collection do so, and onDestroy unsubscribes it and sets it to
     * null.
     */
    private SubscriptionList subscriptionList;
    /**
     * Registered in initView and unregistered in onDestroy.
     */
    private MainActivity.LocalBroadcastReceiver mLocalReceiver;
    /**
     * Runs the debris fly-in animation from a pop to the debris counter.
     */
    private AniManager mAniManager;

    /**
     * Reloads the current space from the server after a token or unbind change, using the ids
     * cached in UserRepository, then re-renders everything and caches the new space.
     */
    private void residentSpaceDetailByDataChange() {
        int spaceId = UserRepository.getInstance().getSpaceId();
        int residentId = UserRepository.getInstance().getResidentId();

        // Clearing unsubscribes every in-flight request first, so late replies for the old state
        // can no longer overwrite the screen.
        if (subscriptionList.hasSubscriptions()) {
            subscriptionList.clear();
        }

        subscriptionList.add(DorroVanHttpService.getCommonApi().residentSpaceDetail(residentId, spaceId)
                .lift(new OperatorNewRequestMap<Space>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Space>() {
                    @Override
                    public void call(Space spaceObj) {
                        // Renders first and caches second, so the cached space matches what is on
                        // screen.
                        refreshSpaceAll(spaceObj);
                        UserRepository.getInstance().cacheSpace(spaceObj);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtils.showToast(ErrorMessageFactory.create(throwable));
                    }
                }));
    }

    /**
     * Handles a space refresh broadcast carrying a Space extra; the broadcast is ignored unless it
     * is for the space on the current page.
     */
    private void refreshSpaceByIntent(Intent intent) {
        final Space spaceObj = intent.getParcelableExtra("NAME_SPACE");
        if (isNotCurrentSpace(spaceObj)) return;

        refreshSpaceAll(spaceObj);

        // 刷新 residentDetail info
        final Resident resident = spaceObj.getSpace_resident();
        if (resident != null) {
            initResidentDetail(resident);

            // 保存此次用户的信息
            UserRepository.getInstance().cacheResident(resident);
        }

        //持久化存储最近一条home信息
        refreshResidentMessageHistory(spaceObj);

        // mMainInfo carries a resident only until its first-settled dialog has been shown.
        Resident mResident = mMainInfo.getResident();
        if (mResident == null) {
            return;
        }
        if (mResident.isNew()) {
            // 显示弹窗
            showDialogFirstSettledSuccessful(spaceObj, mResident);
            // Clearing the resident keeps later refresh broadcasts from showing the first-settled
            // dialog again.
            mMainInfo.setResident(null);
        }
    }

    //持久化存储最近一条home信息
    private void refreshResidentMessageHistory(final Space spaceObj) {
        // Nothing is fetched without a space and its resident, because the request needs the
        // resident id.
        if (spaceObj == null) return;

        if (spaceObj.getSpace_resident() == null) return;

        // Requests only the newest message, cursor LAST with a count of 1.
        int resident_id = spaceObj.getSpace_resident().getResident_id();
        int spaceId = spaceObj.getSpace_id();

        //默认获取一条home
        subscriptionList.add(DorroVanHttpService.getUpdateCacheApi().residentMessageMyList(resident_id, spaceId, LAST, 1)
                .lift(new OperatorNewRequestMap<ArrayList<ResidentMessage>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArrayList<ResidentMessage>>() {
                    @Override
                    public void call(ArrayList<ResidentMessage> residentMessages) {
                        // An empty reply leaves the database untouched.
                        if (ListUtils.isEmpty(residentMessages)) return;

                        //生成LCMessage, 并存储到数据库中
                        LCMessage residentMessage = residentMessages.get(0).getMessage();

                        //未读数量为0时存储
                        if (residentMessage.getUnread() == 0) {
                            insertedMessage2DB(residentMessage);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LoggerUtil.e(ErrorMessageFactory.create(throwable), throwable);
                    }
                }));
    }

    //刷星球所有信息
    private void refreshSpaceAll(Space spaceObj) {
        // 刷新 公告
        refreshResidentNotice(spaceObj);

        //刷新星球信息
        refreshSpaceDetail(spaceObj);

        //刷新气泡聊天信息
        resetAllMessage(spaceObj);

        // 刷新气泡
        refreshSpaceGuideCouponPop(spaceObj);
    }


    //判断是不是当前星球的通知
    private boolean isNotCurrentSpace(Space spaceObj) {
        // Compares by space id against the space at the pager's current index in mMainInfo, not
        // against mSpaceBean.
        int currentItem = viewpager.getCurrentItem();
        Space space = mMainInfo.getSpaces().get(currentItem);
        if (space.getSpace_id() != spaceObj.getSpace_id()) {
            return true;
        }
        return false;
    }

    //刷新星球最新消息
    private void refreshSpaceNewMessage(Intent intent) {

        // Handles an incoming chat message broadcast; a null message, an unsupported type or a
        // message for another space is dropped.
        final LCMessage lcMessage = intent.getParcelableExtra("NAME_LC_MESSAGE");

        if(lcMessage == null||lcMessage.isNotSupportType())
            return;

        //如果不是当前星球的消息
        if (mSpaceBean.getSpace_id() != lcMessage.getSpace_id()) {
            return;
        }

        // The group decides the handling: resident messages are stored for the red dot, miner
        // messages re-render the current space, and main-page messages join the bubble strip.
        int group = lcMessage.getGroup();
        if (LCMessage.Group.RESIDENT == LCMessage.Group.fromTypeId(group)) {

            //居民消息保存在数据库中
            insertedMessage2DB(lcMessage);

        } else if (LCMessage.Group.MINER == LCMessage.Group.fromTypeId(group)) {

            //刷新最新的能量状态
            updateMinerStatus();

        } else if (LCMessage.Group.MAIN_PAGE == LCMessage.Group.fromTypeId(group)) {

            //两两一组对齐规则

            if (ListUtils.isEmpty(messageItems)) {
                // Bubbles alternate sides: the first goes right, then each new one takes the side
                // opposite the last bubble. With the last bubble on the left, the new one goes
                // right.
                lcMessage.setLeft(false);
                messageItems.add(lcMessage);
            } else if (((LCMessage) messageItems.getLast()).isLeft()) { // 判断最后一条消息是不是在左侧

                //如果最后一条消息在左侧, 那么这一条消息在右侧

                lcMessage.setLeft(false);
                messageItems.add(lcMessage);

            } else {

                //如果最后一条消息不在左侧, 那么这一条消息在左侧

                lcMessage.setLeft(true);
                messageItems.add(lcMessage);
            }
            // The insert is notified before the fading changes, so the new bubble is announced on
            // its own; the changed-range call below then redraws the older ones.
            messageAdapter.notifyItemInserted(messageItems.size() - 1);

            // The strip keeps at most three bubbles; the older ones are faded, with alphas 0.4 and
            // 0.8 for the first two when three are shown.
            if (messageItems.size() <= 3) {

                //消息不超过3条

                if (messageItems.size() == 1) {
                    // A single bubble needs no fading, so the list is simply redrawn and the
                    // method ends.
                    messageAdapter.notifyDataSetChanged();
                    return;
                } else if (messageItems.size() == 2) {
                    //第一条消息, 透明度为 0.8f
                    ((LCMessage) messageItems.get(0)).setAlpha(0.8f);
                } else if (messageItems.size() == 3) {
                    //第一条消息, 透明度为 0.4f
                    ((LCMessage) messageItems.get(0)).setAlpha(0.4f);
                    //第二条消息, 透明度为 0.8f
                    ((LCMessage) messageItems.get(1)).setAlpha(0.8f);
                }

                // The range starts at 0 and covers size - 1 items, that is every bubble but the
                // newest; with three items it redraws positions 0 and 1.
                messageAdapter.notifyItemRangeChanged(0, messageItems.size() - 1);

            } else {

                //消息超过3条, 移除第一条
                messageItems.removeFirst();
                // A fourth bubble pushes out the oldest, bringing the strip back to three, and the
                // same 0.4 / 0.8 fading is applied to the first two.
                messageAdapter.notifyItemRangeRemoved(0, 1);
                //第一条消息, 透明度为 0.4f
                ((LCMessage) messageItems.get(0)).setAlpha(0.4f);
                //第二条消息, 透明度为 0.8f
                ((LCMessage) messageItems.get(1)).setAlpha(0.8f);

                messageAdapter.notifyItemRangeChanged(0, messageItems.size() - 1);
            }

        }
    }

    //刷新能量状态
    private void updateMinerStatus() {
        // Re-renders the space held in mMainInfo at the current page, with no network call, so the
        // figures come from that held copy.
        int currentItem = viewpager.getCurrentItem();
        Space space = mMainInfo.getSpaces().get(currentItem);
        refreshSpaceDetail(space);
    }

    //刷新气泡聊天信息
    private void resetAllMessage(Space spaceObj) {
        // Without a conversation id there is no chat history, so the bubble strip is emptied.
        String space_conv = spaceObj.getSpace_conv();
        if (TextUtils.isEmpty(space_conv)) {
            messageItems.clear();
            messageAdapter.notifyDataSetChanged();
            return;
        }

        // Fetches the three newest chat messages for the conversation to seed the bubble strip.
        int residentId = UserRepository.getInstance().getResidentId();
        int spaceId = UserRepository.getInstance().getSpaceId();

        subscriptionList.add(DorroVanHttpService.getUpdateCacheApi().residentChatroomsHistory(
                residentId, spaceId, space_conv, LAST, 3)
                .lift(new OperatorNewRequestMap<ArrayList<ChatRoomMessage>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArrayList<ChatRoomMessage>>() {
                    @Override
                    public void call(ArrayList<ChatRoomMessage> chatRoomMessages) {
                        //保存数据
                        if (ListUtils.isEmpty(chatRoomMessages)) return;

                        // Only a non-empty reply replaces the strip; an empty one keeps the old
                        // bubbles.
                        messageItems.clear();
                        for (int i = 0; i < chatRoomMessages.size(); i++) {
                            final ChatRoomMessage chatRoomMessage = chatRoomMessages.get(i);
                            final LCMessage lcMessage = chatRoomMessage.getMessage();
                            if(lcMessage == null|| lcMessage.isNotSupportType())
                                continue;
                            // Only the message at reply index 1 is put on the left here, and each
                            // message is added at the front, so the strip ends up in reverse of
                            // the reply order: replies A, B, C give C, B, A with B on the left.
                            if(i == 1){
                                lcMessage.setLeft(true);
                            }
                            messageItems.addFirst(lcMessage);
                        }
                        // Same fading as the live strip: with two bubbles the first gets 0.8, with
                        // three the first two get 0.4 and 0.8.
                        if(messageItems.size() == 2){
                            ((LCMessage) messageItems.get(0)).setAlpha(0.8f);
                        }else if(messageItems.size() == 3){
                            ((LCMessage) messageItems.get(0)).setAlpha(0.4f);
                            ((LCMessage) messageItems.get(1)).setAlpha(0.8f);
                        }
                        messageAdapter.notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtils.showToast(ErrorMessageFactory.create(throwable));
                    }
                }));
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_main;
    }

    /**
     * Sets up the screen in a fixed order: the receiver and subscriptionList come before any
     * request, the bubble list before messages can arrive, and the pop slots and mMainInfo before
     * initSpaceMain reads them.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        //视频播放器设置
        JzvdStd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        // These player settings are static fields, so they apply to every JzvdStd player from here
        // on.
        JzvdStd.SAVE_PROGRESS = false;
        isAlreadyGuidedCouponPop = UserRepository.getInstance().isMainPageAlreadyGuidedCouponPop();
        isAlreadyGuidedTokenPop = UserRepository.getInstance().isMainPageAlreadyGuidedTokenPop();

        // Action strings are matched exactly, so senders must broadcast these same literals
        // through LocalBroadcastManager for this screen to react.
        mLocalReceiver = new MainActivity.LocalBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_REFRESH_POP");
        intentFilter.addAction("IntentConstants.ACTION_LC_MESSAGE");
        intentFilter.addAction("ACTION_REFRESH_SPACE");
        intentFilter.addAction("ACTION_DEVICE_BIND_SUCCESS");
        intentFilter.addAction("ACTION_REFRESH_SPACE_MINER");
        intentFilter.addAction("ACTION_GUIDE_COUPON_RIGHTS");
        intentFilter.addAction("ACTION_GUIDE_COUPON_RIGHTS_ERROR_FINISH");
        intentFilter.addAction("ACTION_RIGHTS_COUNT_ADD_ONE");
        intentFilter.addAction("ACTION_TOKEN_ADD");
        intentFilter.addAction("ACTION_DEVICE_UNBIND_SUCCESS");

        LocalBroadcastManager.getInstance(this).registerReceiver(mLocalReceiver, intentFilter);

        // Must exist before apiOfflineToken or any other request adds to it.
        subscriptionList = new SubscriptionList();

        initMessageView();

        mAniManager = new AniManager();

        // 1. 初始化气泡位置
        initPopOriginList();

        // 获取传递过来的数据
        mMainInfo = getIntent().getParcelableExtra("NAME_MAIN_INFO");

        // 初始化星球首页
        initSpaceMain();

        // 显示小红点
        messageBox = ObjectBox.get().boxFor(LCMessage.class);
        // The queries are built after initSpaceMain; showRedDot returns early while messageQuery
        // is still null, which covers calls made before this point.
        messageQuery = messageBox.query().equal(LCMessage_.space_id, 0).order(LCMessage_.id).build();
        messageQueryOrderDesc = messageBox.query().equal(LCMessage_.space_id, 0).orderDesc(LCMessage_.id).build();

        //初始化事件监听
        initListener();

        Glide.with(this)
                .load(R.drawable.bj)
                .apply(new RequestOptions().centerCrop())
                .into(bg);

        Glide.with(this)
                .load(R.drawable.bjstarsonly2)
                .apply(new RequestOptions().centerCrop())
                .into(bgs);

        //规划布局
        planningLayout();

        // Asks what was earned while the app was offline and shows it in a dialog.
        apiOfflineToken();
    }

    //规划布局
    private void planningLayout() {
        // Sizes the notice area to 42% of the screen width, with a height of 0.356 times that
        // width. On a 1080 px wide screen that is 453 by 161 px, since each int cast truncates.
        int screenWidth = SizeUtil.getScreenWidth();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_notice.getLayoutParams();
        layoutParams.width = (int) (screenWidth * 0.42);
        layoutParams.height = (int) (layoutParams.width * 0.356);
        layout_notice.setLayoutParams(layoutParams);
    }

    /**
     * Counts stored messages for the current space; any count above zero shows the dot, zero hides
     * it. Stored messages come from insertedMessage2DB.
     */
    private void showRedDot() {
        long space_id = mSpaceBean.getSpace_id();
        if (messageQuery == null) {
            return;
        }

        long count = messageQuery.setParameter(LCMessage_.space_id, space_id).count();
        if (count > 0) {
            v_red_dot.setVisibility(View.VISIBLE);
        } else {
            v_red_dot.setVisibility(View.INVISIBLE);
        }
    }

    //星球公告信息
    void showDialogBulletinList(ArrayList<Bulletin> items) {
        // The dialog cannot be cancelled, so it closes only through the adapter's onClose, which
        // also tells the server the bulletins were handled for the cached space.
        final DialogPlus dialog = DialogPlus
                .newDialog(this)
                .setGravity(Gravity.CENTER)
                .setContentHolder(new ViewHolder(R.layout.dialog_bulletin_list))
                .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentBackgroundResource(R.color.translucent_black_99)
                .setOverlayBackgroundResource(R.color.translucent_black_30)
                .setExpanded(false)
                .setCancelable(false)
                .create();

        View holderView = dialog.getHolderView();

        // The pager-style recycler pages through the bulletins; the indicator follows its snap
        // helper for the current dot and listens to the adapter for the count.
        RvPagerView recyclerView = (RvPagerView) holderView.findViewById(R.id.rv_pager_view);
        BulletinPageRecyclerViewAdapter adapter = new BulletinPageRecyclerViewAdapter();
        adapter.setOnViewItemClickListener(new BulletinPageRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onClose() {
                dialog.dismiss();

                //当前星球
                Space currentSpace = UserRepository.getInstance().getSpace();

                //标记不查询以前的公告
                clearResidentBulletin(currentSpace);
            }

            @Override
            public void onFollow(Bulletin bulletin) {
                residentBulletinFollow(bulletin);
            }

            @Override
            public void onUnFollow(Bulletin bulletin) {
                residentBulletinUnFollow(bulletin);
            }

            // Taps on a bulletin itself do nothing.
            @Override
            public void onItemClick(View view, Bulletin item) {

            }
        });
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.bind(true);

        CircleIndicator2 indicator = (CircleIndicator2) holderView.findViewById(R.id.indicator);
        indicator.attachToRecyclerView(recyclerView, recyclerView.getSnapHelper());
        adapter.registerAdapterDataObserver(indicator.getAdapterDataObserver());

        dialog.show();
    }

    //公告关注
    private void residentBulletinFollow(Bulletin bulletin) {
        // Follow and unfollow send the bulletin's own space id but the resident id of the current
        // space, which is -1 when that space has no resident.
        int bulletin_id = bulletin.getBulletin_id();
        int space_id = bulletin.getSpace_id();
        int resident_id = getResidentId(mSpaceBean);

        subscriptionList.add(DorroVanHttpService.getCommonApi().residentBulletinFollow(bulletin_id, space_id, resident_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseBean>() {
                    @Override
                    public void call(BaseBean baseBean) {
                        showToast("关注成功,活动上线时通知你");
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LoggerUtil.d(ErrorMessageFactory.create(throwable));
                    }
                }));
    }

    private void residentBulletinUnFollow(Bulletin bulletin) {
        int bulletin_id = bulletin.getBulletin_id();
        int space_id = bulletin.getSpace_id();
        int resident_id = getResidentId(mSpaceBean);

        subscriptionList.add(DorroVanHttpService.getCommonApi().residentBulletinUnFollow(bulletin_id, space_id, resident_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseBean>() {
                    @Override
                    public void call(BaseBean baseBean) {
                        showToast("已取消关注");
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LoggerUtil.d(ErrorMessageFactory.create(throwable));
                    }
                }));
    }

    /**
     * On each resume the red dot and resident header are refreshed from local data, the current
     * conversation id is passed to openIMClient, and offline earnings and the space list reload
     * once when isNeedRefreshMyList is set.
     */
    @Override
    protected void onResume() {
        super.onResume();

        //显示小红点
        showRedDot();

        ResidentDetail resident = UserRepository.getInstance().getResident();
        if (resident != null) {
            // A Resident holding only name, avatar and contribut id is built from the cached
            // ResidentDetail so initResidentDetail can be reused.
            Resident residentObj = new Resident();
            residentObj.setResident_name(resident.getResident_name());
            residentObj.setResident_avatar(resident.getResident_avatar());
            residentObj.setResident_contribut_id(resident.getResident_contribut_id());
            initResidentDetail(residentObj);
        }

        //连接IM
        String space_conv = mSpaceBean.getSpace_conv();
        UserRepository.getInstance().openIMClient(space_conv);

        // 重新获取space列表
        if (isNeedRefreshMyList) {
            apiOfflineToken();
            refreshResidentSpaceList();
            // Reset after the reload so later resumes skip it until the flag is set again.
            isNeedRefreshMyList = false;
        } else {
            LoggerUtil.d("Not Need Refresh MySpaceList");
        }

    }

    //取消bulletin查询
    private void clearResidentBulletin(Space spaceObj) {
        // Tells the server the bulletins have been handled for this space and resident; the reply
        // is ignored and a failure is only logged.
        int resident_id = getResidentId(spaceObj);
        int space_id = spaceObj.getSpace_id();

        subscriptionList.add(DorroVanHttpService.getUpdateCacheApi().residentBulletinSetRecord(space_id, resident_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseBean>() {
                    @Override
                    public void call(BaseBean baseBean) {
                    }
                },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                LoggerUtil.d(ErrorMessageFactory.create(throwable));
                            }
                        }));
    }

    /**
     * Fills the header with the resident's name, an avatar with 5 dp rounded corners, and the
     * certification badge.
     */
    private void initResidentDetail(Resident residentObj) {
        TextViewUtils.setTextAndVisibility(tvResidentName, residentObj.getResident_name());

        RequestOptions options = new RequestOptions();
        Glide.with(this)
                .load(residentObj.getResident_avatar())
                .apply(options.transforms(new RoundedCorners(SizeUtil.dp2px(5))))
                .into(ivAvatar);

        // A zero contribut id hides the badge; INVISIBLE keeps its space in the layout.
        if (residentObj.getResident_contribut_id() == 0) {
            iv_renzheng.setVisibility(View.INVISIBLE);
        } else {
            iv_renzheng.setVisibility(View.VISIBLE);

        }
    }

    //重新获取星球列表
    private void refreshResidentSpaceList() {
        // Replaces mMainInfo's space list and hands the same list to the pager adapter; mSpaceBean
        // is not changed here.
        subscriptionList.add(DorroVanHttpService.getCommonApi().residentSpaceList()
                .lift(new OperatorNewRequestMap<ArrayList<Space>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArrayList<Space>>() {
                    @Override
                    public void call(ArrayList<Space> spaceList) {
                        mMainInfo.setSpaces(spaceList);

                        // 刷新星球列表
                        if (fragmentPagerAdapter != null) {
                            fragmentPagerAdapter.refreshItems(spaceList);
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LoggerUtil.d(ErrorMessageFactory.create(throwable));
                    }
                }));
    }

    //插入到数据库中
    private void insertedMessage2DB(LCMessage lcMessage) {
        // The dot is shown at once, without re-counting, because the message is about to be
        // stored.
        v_red_dot.setVisibility(View.VISIBLE);

        // The format is used only for the log line below.
        SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss", Locale.CHINESE);
        // Stamps the time of storing, not the send time, before the ObjectBox put writes the row.
        lcMessage.setDate(new Date());
        messageBox.put(lcMessage);

        Log.d("HashSpace", "Inserted new lcMessage, Title: " + lcMessage.getTitle());
        Log.d("HashSpace", "Added on:  " + df.format(lcMessage.getDate()));
    }

    //初始化消息单线程列表
    private void initMessageView() {
        // messageItems is handed to the adapter directly, so every later change to the list must
        // be followed by a notify call.
        messageAdapter = new MultiTypeAdapter();
        messageAdapter.register(LCMessage.class, new LCMessageMainViewBinder());
        messageItems = new LinkedList<>();
        messageAdapter.setItems(messageItems);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        messageRV.setLayoutManager(layoutManager);
        messageRV.setAdapter(messageAdapter);
    }

    //初始化星球首页
    private void initSpaceMain() {
        //默认显示当前星球
        mSpaceBean = mMainInfo.getPositionItem();

        //初始化 ViewPager 页面
        fragmentPagerAdapter = new ResidentSpaceFragmentPagerAdapter(getSupportFragmentManager(), mMainInfo);
        // Builds the pager over mMainInfo; this runs again on new intents and on bind or miner
        // broadcasts, and clearing listeners first keeps the page-change listener from being
        // registered twice.
        viewpager.setAdapter(fragmentPagerAdapter);
        viewpager.clearOnPageChangeListeners();
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Switching pages cancels every in-flight request, so replies for the previous
                // space cannot land on the new one.
                if (subscriptionList != null) {
                    subscriptionList.clear();
                }

                // A position past the end of the space list falls back to the first space.
                if (position < mMainInfo.getSpaces().size()) {
                    mSpaceBean = mMainInfo.getSpaces().get(position);
                } else {
                    mSpaceBean = mMainInfo.getSpaces().get(0);
                }

                //加入IM聊天
                UserRepository.getInstance().joinChatRoom(mSpaceBean.getSpace_conv());

                //显示小红点
                showRedDot();
                // The info panel fades out here; animatorSet2Task fades it back in when pops are
                // next loaded.
                animatorSet1Task();

                // The token hint belongs to a pop of the old space, so it is removed.
                img_guide_pop_token.clearAnimation();
                img_guide_pop_token.setVisibility(View.GONE);

                // 保存星球
                UserRepository.getInstance().cacheSpace(mSpaceBean);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Keeps up to ten pages on each side of the current one alive, so switching spaces does
        // not recreate their fragments.
        viewpager.setOffscreenPageLimit(10);

        viewpager.setCurrentItem(mMainInfo.getPosition());

        // Position 0 is handled directly: the first space is set and cached here instead of
        // relying on the page-change listener.
        if (mMainInfo.getPosition() == 0) {
            mSpaceBean = mMainInfo.getSpaces().get(0);

            // save space
            UserRepository.getInstance().cacheSpace(mSpaceBean);
        }

        ArrayList<Space> spaces = mMainInfo.getSpaces();

        if (!ListUtils.isEmpty(spaces)) {
            // 手动调节背景阴影
            ViewGroup.LayoutParams layoutParams = indicator1bg.getLayoutParams();
            // The shadow gets one 40 dp row per space plus one more; three spaces give 4 × 40 dp =
            // 160 dp.
            int spaceItemHeight = spaces.size() + 1;
            layoutParams.height = spaceItemHeight * SizeUtil.dp2px(40);
            indicator1bg.setLayoutParams(layoutParams);
        }
        indicator1.attachToViewPager(viewpager, indicator1bg);
    }

    /**
     * Stops a running fade-in, then fades the info panel from full to zero alpha over 500 ms.
     */
    private void animatorSet1Task() {
        animatorSet2.cancel();

        ObjectAnimator objectAnimatorAlpha1 = ObjectAnimator.ofFloat(rlContainerInfo, "alpha", 1, 0);
        animatorSet1.play(objectAnimatorAlpha1);
        animatorSet1.setDuration(500).start();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A new launch intent replaces mMainInfo and rebuilds the pager from it.
        mMainInfo = intent.getParcelableExtra("NAME_MAIN_INFO");

        // 初始化星球首页
        initSpaceMain();
    }

    /**
     * Returns without showing anything while the fragment's static flag says one is already
     * showing, or when there is no resident; a null space only shows a toast.
     */
    private void showDialogFirstSettledSuccessful(Space spaceObj, Resident resident) {
        if (SettledInSuccessDialogFragment.isShowDialog) {
            return;
        }

        if (resident == null) {
            return;
        }

        SettledInSuccessDialogFragment fragment = new SettledInSuccessDialogFragment();
        if (spaceObj == null) {
            ToastUtils.showToast("mSpaceBean is null");
        } else {
            fragment.show(getSupportFragmentManager(), resident, spaceObj);
        }
    }

    @Override
    protected void setTitleBar(TextView mTitle) {

    }

    /**
     * Resets popViewList to pop1 through pop9 in order and hides them all with animations cleared;
     * refreshSpacePop calls it first so earlier random removals are undone.
     */
    private void initPopOriginList() {
        popViewList = new ArrayList<>();
        popViewList.add(pop1);
        popViewList.add(pop2);
        popViewList.add(pop3);
        popViewList.add(pop4);
        popViewList.add(pop5);
        popViewList.add(pop6);
        popViewList.add(pop7);
        popViewList.add(pop8);
        popViewList.add(pop9);


        for (PopCustomView popView : popViewList) {
            // 清除动画
            popView.clearAnimation();

            popView.setVisibility(View.INVISIBLE);


        }
    }

    private void initListener() {
        // Each handler reads mSpaceBean when tapped, so it follows the current space without being
        // registered again.
        btn_contribute.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                cameraTask();
            }
        });

        // do something when click resident item
        llSpaceInfo.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                Bundle bundle = new Bundle();
                boolean isShowRedDot = v_red_dot.getVisibility() == View.VISIBLE;
                bundle.putBoolean("NAME_IS_SHOW_RED_DOT", isShowRedDot);
                AppUtils.startActivity((Activity) v.getContext(), ResidentActivity.class, bundle);
            }
        });

        btn_setting.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                AppUtils.startActivity((Activity) v.getContext(), SettingActivity.class, null);
            }
        });

        btnCosmos.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                AppUtils.startActivity((Activity) v.getContext(), CosmosSpaceActivity.class, null);
            }
        });

        tvSpaceName.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                showDialogDetail(mSpaceBean);
            }
        });

        messageBtn.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                showDialogMessageList();
            }
        });

        // Each time a scroll of the bubble strip settles, the full chat history dialog opens.
        messageRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    showDialogMessageList();
                }

            }
        });
    }


    /**
     * Tears down in order: the receiver first so no broadcast reaches a finished screen, then all
     * requests, then an exit-app broadcast to the rest of the app.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mLocalReceiver);


        subscriptionList.unsubscribe();
        // Set to null after unsubscribing; the page-change listener checks for null before
        // clearing it.
        subscriptionList = null;

        Intent quitAppIntent = new Intent("IntentConstants.ACTION_EXIT_APP");
        LocalBroadcastManager.getInstance(App.getInstance()).sendBroadcast(quitAppIntent);
    }

    /**
     * Asks whether the resident has a guide coupon for this space; the branches below decide
     * whether bulletins and pops load now or after the guide.
     */
    private void refreshSpaceGuideCouponPop(final Space spaceObj) {

        // Uses the ids cached in UserRepository rather than those of spaceObj.
        int spaceId = UserRepository.getInstance().getSpaceId();
        int residentId = UserRepository.getInstance().getResidentId();

        subscriptionList.add(DorroVanHttpService.getUpdateCacheApi()
                .residentSpaceGuideCoupon(residentId, spaceId)
                .lift(new OperatorNewRequestMap<Coupon>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Coupon>() {
                    @Override
                    public void call(Coupon coupon) {

                        // Bulletins and pops load only when there is no guide coupon or the
                        // request fails. A guide coupon opens the guide instead; the pops load
                        // when the coupon screen's guide reports back (ACTION_GUIDE_COUPON_RIGHTS*).
                        if (coupon == null) {
                            refreshResidentBulletin(spaceObj);
                            refreshSpacePop(spaceObj);
                            return;
                        }

                        int coupon_id = coupon.getCoupon_id();
                        // The guide dialog's dismiss listener then opens this coupon's detail with
                        // the guide flag set.
                        showDialogGuideForCouponRights1(coupon_id);
                    }
                }, new Action1<Throwable>() {
                    // A failed lookup takes the same path as no coupon, so the screen still gets
                    // its bulletins and pops.
                    @Override
                    public void call(Throwable throwable) {
                        //second: 获取气泡
                        refreshResidentBulletin(spaceObj);
                        refreshSpacePop(spaceObj);
                        LoggerUtil.e(ErrorMessageFactory.create(throwable), throwable);

                    }
                }));
    }

    /**
     * Reloads every pop for a space and fits the nine view slots to the result.
     */
    private void refreshSpacePop(final Space spaceObj) {
        int resident_id = getResidentId(spaceObj);
        int space_id = spaceObj.getSpace_id();

        subscriptionList.add(DorroVanHttpService.getCommonApi().residentSpacePop(space_id, resident_id)
                .lift(new OperatorNewRequestMap<ArrayList<SpacePop>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArrayList<SpacePop>>() {
                    @Override
                    public void call(ArrayList<SpacePop> spacePops) {

                        // Restores all nine slots before any are removed again, since an earlier
                        // call may have removed some.
                        initPopOriginList();

                        // Pops of unsupported types are dropped so no slot is spent on them.
                        mPopObjList = new ArrayList<>();
                        for (SpacePop spacePop : spacePops) {
                            if (spacePop.isSupportType()) {
                                mPopObjList.add(spacePop);
                            }
                        }

                        //如果气泡不存在
                        if (ListUtils.isEmpty(mPopObjList)) {
                            // 开启动画
                            animatorSet2Task();
                            return;
                        }

                        //移除越界的气泡
                        int popViewCount = mPopObjList.size();
                        // Removes random slots until the slot count equals the pop count. With 4
                        // pops, 5 of the 9 slots go; with more than 9 pops the count is negative,
                        // nothing is removed and only the first 9 pops are shown.
                        int removeCount = 9 - popViewCount;

                        // Each pass draws from the current size, which shrinks by one each time,
                        // so the random index always falls inside the list.
                        for (int i = 0; i < removeCount; i++) {
                            int count = popViewList.size();
                            int randomIdx = generateRandomIndex(count);
                            popViewList.remove(randomIdx);
                        }

                        //设置气泡图片
                        for (int i = 0; i < popViewList.size(); i++) {
                            // Slot i shows pop i; handlePop and onViewClicked rely on this
                            // pairing.
                            PopCustomView popView = popViewList.get(i);
                            popView.setSpacePop(mPopObjList.get(i));
                        }

                        // 开启动画
                        animatorSet2Task();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the token hint is switched off for this session, the panel
                        // still fades in, and every slot is hidden with an empty pop list so taps
                        // find nothing.
                        LoggerUtil.d("resident/space/pop : " + ErrorMessageFactory.create(throwable));

                        // 不再显示代币气泡指引动画
                        isAlreadyGuidedTokenPop = true;

                        // 开启动画
                        animatorSet2Task();

                        //不获取气泡, 移除所有的气泡
                        for (PopCustomView popView : popViewList) {
                            // 清除动画
                            popView.clearAnimation();

                            popView.setVisibility(View.INVISIBLE);
                        }
                        mPopObjList = new ArrayList<>();
                        // Called with false it hides the token hint, then returns because the
                        // guided flag was just set.
                        showDialogGuideForTokenPop(false);

                    }
                }));
    }

    /**
     * Refreshes only the pop at currentPopIndex after it has been used, keeping mPopObjList and
     * popViewList aligned.
     */
    private void refreshSpacePopNewCoupon(final Space spaceObj) {
        int resident_id = getResidentId(spaceObj);
        int space_id = spaceObj.getSpace_id();

        subscriptionList.add(DorroVanHttpService.getCommonApi().residentSpacePop(space_id, resident_id)
                .lift(new OperatorNewRequestMap<ArrayList<SpacePop>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArrayList<SpacePop>>() {
                    @Override
                    public void call(ArrayList<SpacePop> spacePopList) {

                        // A shorter or empty reply means the used pop is gone, so its entry is
                        // removed from both lists at the same index; the receiver has already
                        // hidden its view.
                        if (ListUtils.isEmpty(spacePopList) ||
                                spacePopList.size() < mPopObjList.size()) {
                            mPopObjList.remove(currentPopIndex);
                            popViewList.remove(currentPopIndex);
                            return;
                        }

                        // Otherwise the pop the server now has at that index takes the old one's
                        // place and is bound to the same view.
                        mPopObjList.remove(currentPopIndex);
                        SpacePop spacePop = spacePopList.get(currentPopIndex);
                        mPopObjList.add(currentPopIndex, spacePop);
                        PopCustomView popCustomView = popViewList.get(currentPopIndex);
                        popCustomView.setSpacePop(spacePop);
                    }
                }, new Action1<Throwable>() {
                    // After a failure the error is shown and the info panel still fades in.
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtils.showToast(ErrorMessageFactory.create(throwable));

                        animatorSet2Task();
                    }
                }));
    }

    /**
     * Full-screen guide for a new guide coupon. It is cancellable, and every way of closing it
     * ends in the dismiss listener, which opens the coupon detail with its guide flag set.
     */
    void showDialogGuideForCouponRights1(final int coupon_id) {
        final DialogPlus dialog = DialogPlus
                .newDialog(this)
                .setGravity(Gravity.CENTER)
                .setContentHolder(new ViewHolder(R.layout.dialog_guide_coupon_rights1))
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                .setOutMostMargin(0, 0, 0, 0)
                .setMargin(0, 0, 0, 0)
                .setPadding(0, 0, 0, 0)
                .setContentBackgroundResource(R.color.translucent_black_99)
                .setOverlayBackgroundResource(R.color.translucent_black_30)
                .setExpanded(false)
                .setCancelable(true)
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        startCouponDetail(coupon_id, true);
                    }
                })
                .create();

        final View holderView = dialog.getHolderView();
        holderView.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                dialog.dismiss();
            }
        });

        final ImageView apng_space_guide_enter = (ImageView) holderView.findViewById(R.id.apng_space_guide_enter);
        // The guide artwork is an animated PNG read from the app's assets.
        final AssetStreamLoader loader = new AssetStreamLoader(this, "apng/apng_guide_0.png");
        final APNGDrawable drawable = new APNGDrawable(loader);
        apng_space_guide_enter.setImageDrawable(drawable);
        apng_space_guide_enter.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                dialog.dismiss();
                holderView.callOnClick();
            }
        });

        dialog.show();
    }

    /**
     * Full-screen guide with an animated image and a background strip, both placed and sized from
     * the screen; a tap on any of its parts dismisses it.
     */
    void showDialogGuideForCouponRights5() {
        final DialogPlus dialog = DialogPlus
                .newDialog(this)
                .setGravity(Gravity.CENTER)
                .setContentHolder(new ViewHolder(R.layout.dialog_guide_coupon_rights5))
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                .setOutMostMargin(0, 0, 0, 0)
                .setMargin(0, 0, 0, 0)
                .setPadding(0, 0, 0, 0)
                .setContentBackgroundResource(R.color.translucent_black_99)
                .setOverlayBackgroundResource(R.color.translucent_black_30)
                .setExpanded(false)
                .setCancelable(true)
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                    }
                })
                .create();

        final View holderView = dialog.getHolderView();
        holderView.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                dialog.dismiss();
            }
        });

        final ImageView apng_space_guide_enter = (ImageView) holderView.findViewById(R.id.apng_space_guide_enter);
        final AssetStreamLoader loader = new AssetStreamLoader(this, "apng/apng_guide_0.png");
        final APNGDrawable drawable = new APNGDrawable(loader);
        apng_space_guide_enter.setImageDrawable(drawable);
        apng_space_guide_enter.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                dialog.dismiss();
            }
        });

        // The animation sits 17% of the screen height from the top: 326 px on a 1920 px tall
        // screen.
        int marginTop = (int) (SizeUtil.getScreenHeight() * 0.17);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) apng_space_guide_enter.getLayoutParams();
        layoutParams.topMargin = marginTop;
        apng_space_guide_enter.setLayoutParams(layoutParams);

        View bg_guide_r5 = holderView.findViewById(R.id.bg_guide_r5);
        int screenWidth = SizeUtil.getScreenWidth();
        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) bg_guide_r5.getLayoutParams();
        // The strip is 68.5333% of the screen width, with a height of 0.322957 times that width:
        // 740 by 238 px on a 1080 px wide screen.
        layoutParams3.width = (int)(screenWidth*0.685333);
        layoutParams3.height = (int)(layoutParams3.width*0.322957);
        bg_guide_r5.setLayoutParams(layoutParams3);
        bg_guide_r5.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * A shorter guide that closes on any tap of its content.
     */
    void showDialogGuideForCouponRights6() {
        final DialogPlus dialog = DialogPlus
                .newDialog(this)
                .setGravity(Gravity.CENTER)
                .setContentHolder(new ViewHolder(R.layout.dialog_guide_coupon_rights6))
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentBackgroundResource(R.color.translucent_black_99)
                .setOverlayBackgroundResource(R.color.translucent_black_30)
                .setExpanded(false)
                .setCancelable(true)
                .create();

        final View holderView = dialog.getHolderView();
        holderView.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Opens the coupon detail without the guide.
     */
    private void startCouponDetail(int coupon_id) {
        startCouponDetail(coupon_id, false);
    }

    /**
     * Both extras are always put, so the detail screen can tell a guide launch from a normal one.
     */
    private void startCouponDetail(int coupon_id, boolean isNew) {
        Bundle bundle = new Bundle();
        bundle.putInt("NAME_COUPON_ID", coupon_id);
        bundle.putBoolean("NAME_COUPON_IS_SHOW_GUIDE", isNew);
        AppUtils.startActivity(mContext, CouponDetailActivity.class, bundle);
    }


    /**
     * Places the floating hint over the token pop. With isOnKeepShowing false it is hidden first,
     * so an early return leaves it hidden; with true, an early return leaves a showing hint as it
     * is.
     */
    void showDialogGuideForTokenPop(boolean isOnKeepShowing) {
        if ( !isOnKeepShowing) {
            img_guide_pop_token.clearAnimation();
            img_guide_pop_token.setVisibility(View.GONE);
        }
        if (isAlreadyGuidedTokenPop) {
            return;
        }
        if (mPopGuide2 == null) {
            return;
        }
        if (img_guide_pop_token == null) {
            return;
        }

        img_guide_pop_token.setVisibility(View.VISIBLE);
        // The hint sits 31.5 dp left of the pop's left edge (14 dp minus 45.5 dp) and 36 dp above
        // its top.
        img_guide_pop_token.setTranslationX(mPopGuide2.getLeft() + SizeUtil.dp2px(14) - SizeUtil.dp2px(45.5f));

        img_guide_pop_token.setTranslationY(mPopGuide2.getTop() - SizeUtil.dp2px(36));

        // The bob animation runs two full cycles per 8-second period through CycleInterpolator(2)
        // and repeats forever, while the alpha fades in over the first second.
        long period = 8000 * 1L;

        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, -5, 5);
        CycleInterpolator cycleInterpolator = new CycleInterpolator(2);
        translateAnimation.setInterpolator(cycleInterpolator);
        translateAnimation.setDuration(period);
        translateAnimation.setRepeatCount(ValueAnimator.INFINITE);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(1000);

        // false lets each child keep its own interpolator and duration; fill-after keeps the hint
        // visible once the fade ends.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.setFillAfter(true);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(translateAnimation);

        img_guide_pop_token.startAnimation(animationSet);
    }

    /**
     * Shows the coupon pop guide once: it needs a magic-box pop position, and both the field and
     * the repository flag are set as soon as it is shown.
     */
    void showDialogGuideForCouponPop() {
        if (isAlreadyGuidedCouponPop) {
            return;
        }
        if (mPopGuide == null) {
            return;
        }

        final DialogPlus dialog = DialogPlus
                .newDialog(this)
                .setGravity(Gravity.CENTER)
                .setContentHolder(new ViewHolder(R.layout.dialog_guide_pop_magicbox))
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                .setOutMostMargin(0, 0, 0, 0)
                .setMargin(0, 0, 0, 0)
                .setPadding(0, 0, 0, 0)
                .setContentBackgroundResource(R.color.translucent_black_99)
                .setOverlayBackgroundResource(R.color.translucent_black_30)
                .setExpanded(false)
                .setCancelable(true)
                .create();

        // The guide image is drawn at the pop's position; the type-3 check picks the magic-box
        // image, any other type gets the rights image.
        final View holderView = dialog.getHolderView();
        final ImageView iv_guide_coupon = (ImageView) holderView.findViewById(R.id.iv_guide_coupon);

        //Type 3 为盲盒类型
        if (mPopGuide.getPopType() == 3) {

            iv_guide_coupon.setImageResource(R.drawable.img_guide_pop_coupon_magicbox);

        } else {

            iv_guide_coupon.setImageResource(R.drawable.img_guide_pop_coupon_rights);
        }

        iv_guide_coupon.setTranslationX(mPopGuide.getLeft());
        iv_guide_coupon.setTranslationY(mPopGuide.getTop());

        View iv_guide_coupon2 = holderView.findViewById(R.id.iv_guide_coupon_bottom);
        // The bottom part takes only the vertical offset, keeping it level with the pop.
        iv_guide_coupon2.setTranslationY(mPopGuide.getTop());
        iv_guide_coupon2.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                dialog.dismiss();
            }
        });

        holderView.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

        isAlreadyGuidedCouponPop = true;
        UserRepository.getInstance().cacheMainPageAlreadyGuidedCouponPop();
    }

    /**
     * Cancels both fades and fades the info panel back in over 500 ms; the work that must follow
     * the fade runs in the end callback.
     */
    private void animatorSet2Task() {
        // 停止动画
        animatorSet1.cancel();
        animatorSet2.cancel();

        ObjectAnimator objectAnimatorAlpha2 = ObjectAnimator.ofFloat(rlContainerInfo, "alpha", 0, 1);
        animatorSet2.play(objectAnimatorAlpha2);
        animatorSet2.setDuration(500);
        // The same AnimatorSet is reused, so old listeners are removed first; otherwise every
        // earlier listener would run again at the end.
        animatorSet2.removeAllListeners();
        animatorSet2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {

                // A pending push takes priority and skips the guides for this run; handlePush
                // clears it so it is handled once.
                if (mMainInfo.getLcPushdata() != null) {
                    handlePush();
                    return;
                }

                // Next, a launch URI is passed to IntentSchemesParseActivity, again skipping the
                // guides for this run.
                if (getIntent().getData() != null) {
                    AppUtils.startActivity(mContext, IntentSchemesParseActivity.class, null, getIntent().getData());
                    // The launch URI is handed on once, so a later fade-in does not open it again.
                    getIntent().setData(null);
                    return;
                }

                if (mPopObjList == null || mPopObjList.size() == 0) return;

                // Walks the paired slots and pops, recording the on-screen position of the last
                // magic-box pop (type 3) and the last token pop (type 2); coupon pops (type 1) and
                // other types are skipped.
                for (int i = 0; i < popViewList.size(); i++) {
                    PopCustomView popView = popViewList.get(i);
                    SpacePop spacePop = mPopObjList.get(i);
                    int popType = spacePop.getPop_type();
                    switch (popType) {
                        case 1:
                            break;
                        case 3:
                            mPopGuide = new PopGuide(popType, popView.getLeft(), popView.getTop());

                            break;
                        case 2:
                            mPopGuide2 = new PopGuide(popType, popView.getLeft(), popView.getTop());

                            break;
                        default:
                            break;
                    }

                }
                // true keeps a showing token hint when the position is missing or the guide was
                // already done.
                showDialogGuideForTokenPop(true);
                showDialogGuideForCouponPop();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorSet2.start();
    }

    /**
     * Acts on the push carried in mMainInfo and then clears it.
     */
    private void handlePush() {
        LCPushdata lcPushdata = mMainInfo.getLcPushdata();
        if (lcPushdata == null) {
            return;
        }

        LCMessage.Type type = LCMessage.Type.fromTypeId(lcPushdata.getType());

        switch (type) {
            case MSG_COUPON:
                Coupon coupon = lcPushdata.getCoupon();
                int coupon_id = coupon.getCoupon_id();
                // A coupon push opens the detail only if that coupon is among the current pops and
                // its coupon type is not 3; otherwise nothing opens.
                for (int i = 0; i < mPopObjList.size(); i++) {
                    SpacePop pop = mPopObjList.get(i);
                    if (pop.getCoupon_id() == coupon_id) {
                        if (coupon.getCoupon_type() != 3) {
                            startCouponDetail(coupon_id);
                        }
                        break;
                    }
                }
                break;
            case MSG_MINING:
                AppUtils.startActivity(mContext, ResidentMessageHistoryActivity.class, null);
                break;
            case MSG_RIGHTS_SELLING:
                Bundle rightsBundle = new Bundle();
                rightsBundle.putInt("NAME_RESIDENT_RIGHTS_ID", lcPushdata.getResident_rights().getResident_rights_id());
                AppUtils.startActivity(mContext, ResidentRightsDetailOthersActivity.class, rightsBundle);

                break;

        }

        // Every branch reaches this line, so a later fade-in does not handle the push again.
        mMainInfo.setLcPushdata(null);
    }

    /**
     * Returns -1 when the space has no resident; requests built from it then send -1 as the
     * resident id.
     */
    private int getResidentId(Space spaceObj) {
        Resident space_resident = spaceObj.getSpace_resident();
        if (space_resident != null) {
            return space_resident.getResident_id();
        }

        return -1;
    }

    /**
     * Makes spaceObj the current space and renders its name, menu and resident figures.
     */
    private void refreshSpaceDetail(Space spaceObj) {
        mSpaceBean = spaceObj;

        String space_name = mSpaceBean.getSpace_name();
        TextViewUtils.setTextAndVisibility(tvSpaceName, space_name);


        // refreshSpaceMenu List
        menuAdapter = new SpaceMenuRecyclerAdapter(spaceObj.getSpace_menu(), new SpaceMenuRecyclerAdapter.OnMenuItemClickListener() {
            @Override
            public void onItemClick(SpaceMenu.Type type) {
                // Menu entries map to screens; scanning goes through the location and camera
                // permission check first, and types not listed do nothing.
                switch (type) {
                    case SCAN: // 扫描
                        locationAndCameraTask();
                        break;
                    case MARKET: // 市场
                        AppUtils.startActivity(mContext, MarketActivity.class, null);
                        break;
                    case PROPERTY: // 资产
                        AppUtils.startActivity(mContext, AssetsRightsActivity.class, null);
                        break;
                    case NOTICE: // 社区
                        AppUtils.startActivity(mContext, BulletinHistoryActivity.class, null);
                        break;
                }
            }
        });
        // A new adapter is made on each call, so the menu always matches the last space rendered.
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        menuRV.setLayoutManager(linearLayoutManager2);
        menuRV.setAdapter(menuAdapter);

        Resident space_resident = spaceObj.getSpace_resident();
        // Without a resident the method stops after the menu, so the resident figures and the
        // contribute button keep what they showed before.
        if (space_resident == null) {
            return;
        }

        if (space_resident.getResident_contribut_id() == 0) {
            iv_renzheng.setVisibility(View.INVISIBLE);
        } else {
            iv_renzheng.setVisibility(View.VISIBLE);
        }

        double totalTokens = space_resident.getResident_token_total();

        // A token total of 12.5 shows as 12 tokens and 500 debris.
        int debris = subtractDebrisNum(totalTokens);

        TextViewUtils.setTextAndVisibility(tvTokenNum, PriceUtil.convertUnitTenThousand((int) totalTokens));
        suipian2.setText(PriceUtil.convertUnitTenThousand((int) totalTokens));
        TextViewUtils.setTextAndVisibility(tvDebrisNum, "" + debris);

        int rightsNum = space_resident.getResident_rights_num();
        TextViewUtils.setTextAndVisibility(tvRightsNum, "" + rightsNum);


        // 今日代币数
        TextViewUtils.setTextAndVisibility(tvTokenToday, space_resident.getResident_token_today());

        // 根据 is_contribute 显示或隐藏投稿按钮
        if (spaceObj.getIs_contribute() == 0) {
            btn_contribute.setVisibility(View.GONE);
        } else {
            btn_contribute.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the fractional part of num times 1000, truncated toward zero. Both parts become
     * BigDecimal from decimal strings so the subtraction is exact: 12.5 gives 12.5 - 12.0 = 0.5,
     * then 500; -1.5 gives -0.5, then -500.
     */
    public static int subtractDebrisNum(double num) {
        String str1 = Double.toString(num);
        BigDecimal bd1 = new BigDecimal(str1);


        // The int cast drops the fraction, and Double.toString turns the result into a string such
        // as 12.0 for BigDecimal.
        String str2 = Double.toString((int) num);
        BigDecimal bd2 = new BigDecimal(str2);
        int result = (int) (bd1.subtract(bd2).doubleValue() * 1000);
        return result;
    }

    //聊天记录列表
    void showDialogMessageList() {
        // Without a network the dialog is not opened at all, since its content comes only from the
        // server.
        if (AppUtils.isNetworkUnavailable()) {
            ToastUtils.showToast(R.string.no_network);
            return;
        }

        final DialogPlus dialog = DialogPlus
                .newDialog(this)
                .setGravity(Gravity.BOTTOM)
                .setContentHolder(new ViewHolder(R.layout.dialog_message_list))
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentBackgroundResource(R.color.translucent_black_99)
                .setExpanded(false)
                .setCancelable(true)
                .create();

        final View holderView = dialog.getHolderView();

        holderView.findViewById(R.id.btn_close).setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                dialog.dismiss();
            }
        });

        // A new adapter and list are made on every opening, so earlier pages are not kept.
        dialogMessageAdapter = new MultiTypeAdapter();
        dialogMessageAdapter.register(ChatRoomMessage.class, new ChatRoomMessageDialogViewBinder());
        dialogMessageItems = new LinkedList<>();
        dialogMessageAdapter.setItems(dialogMessageItems);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        RecyclerView recycler_view_msg = (RecyclerView) holderView.findViewById(R.id.recycler_view_msg);
        recycler_view_msg.setLayoutManager(layoutManager);
        recycler_view_msg.setAdapter(dialogMessageAdapter);

        SmartRefreshLayout refreshLayout = (SmartRefreshLayout) holderView.findViewById(R.id.smartRefreshLayout);
        // Sets up the refresh layout and starts the first page load.
        initSmartRefreshLayoutByMessage(this, refreshLayout, recycler_view_msg);

        dialog.show();
    }

    private void initSmartRefreshLayoutByMessage(Context mContext, SmartRefreshLayout refreshLayout, RecyclerView recycler_view) {

        // The no-more-data text is a static field on the footer class, so it applies to every
        // CustomClassicsFooter.
        CustomClassicsFooter.REFRESH_FOOTER_ALLLOADED = mContext.getString(R.string.no_more_data);

        // 下拉头部
        refreshLayout.setRefreshHeader(new CustomRefreshHeader(mContext));
        refreshLayout.setRefreshFooter(new CustomClassicsFooter(mContext));

        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setEnableFooterFollowWhenLoadFinished(true);

        // 设置刷新事件监听
        refreshLayout.setEnableRefresh(true);
        // Paging is driven by pull-down rather than load-more: the refresh listener fetches the
        // next page.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                residentChatroomsHistoryLoadMore(refreshLayout);
            }
        });

        // refresh:获取气泡聊天消息
        residentChatroomsHistory(refreshLayout, recycler_view);
    }

    /**
     * Shows the overlay and its hint; a tap on either hides both.
     */
    void showDialogGuideSuipian() {
        guide_suipian.setVisibility(View.VISIBLE);
        guide_suipian_mask.setVisibility(View.VISIBLE);

        guide_suipian.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                hideDialogGuideSuipian();
            }
        });
        guide_suipian_mask.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                hideDialogGuideSuipian();
            }
        });
    }

    void hideDialogGuideSuipian() {
        guide_suipian.setVisibility(View.GONE);
        guide_suipian_mask.setVisibility(View.GONE);
    }

    private void apiOfflineToken() {
        // The stored offline time is sent as the start of the offline period; 0 means none was
        // stored, so the current time is used instead.
        long offlineTime = UserRepository.getInstance().getOfflineTime();
        if (offlineTime == 0) {
            offlineTime = TimeUtil.getNowUnixTimeStamp();
        }
        int spaceId = UserRepository.getInstance().getSpaceId();
        int residentId = UserRepository.getInstance().getResidentId();

        subscriptionList.add(DorroVanHttpService.getCommonApi().offlineToken(offlineTime, residentId, spaceId)
                .lift(new OperatorNewRequestMap<ArrayList<OfflineToken>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArrayList<OfflineToken>>() {
                    @Override
                    public void call(ArrayList<OfflineToken> offlineTokens) {
                        // Only a null list is skipped; any non-null list, even an empty one, opens
                        // the dialog.
                        if (offlineTokens == null) {
                            return;
                        }

                        showDialogBackApp(offlineTokens);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LoggerUtil.d(ErrorMessageFactory.create(throwable));
                    }
                }));
    }

    /**
     * Lists what was earned offline, greeting the account by name; a tap on the dialog or its
     * content area closes it.
     */
    void showDialogBackApp(final ArrayList<OfflineToken> items) {
        final DialogPlus dialog = DialogPlus
                .newDialog(this)
                .setGravity(Gravity.CENTER)
                .setContentHolder(new ViewHolder(R.layout.dialog_backapp))
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentBackgroundResource(R.color.translucent_black_99)
                .setOverlayBackgroundResource(R.color.translucent_black_20)
                .setExpanded(false)
                .setCancelable(true)
                .create();

        final View holderView = dialog.getHolderView();

        TextView tv_title = (TextView) holderView.findViewById(R.id.tv_title);
        tv_title.setText("Hi~ " + UserRepository.getInstance().getAccount().getAccount_name());

        // add click event
        holderView.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                dialog.dismiss();
            }
        });


        // UI
        MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter();
        multiTypeAdapter.register(OfflineToken.class, new OfflineTokenViewBinder());
        LinkedList<Object> objects = new LinkedList<>();

        for (OfflineToken item :
                items) {

            // Blank amounts count as 0, and only items with a positive token or coupon amount are
            // listed.
            String tokenNum = item.getToken_num();
            if (StringUtil.isEmpty(tokenNum)) {
                tokenNum = "0";
            }
            String couponNum = item.getCoupon_num();
            if (StringUtil.isEmpty(couponNum)) {
                couponNum = "0";
            }
            double tokenNumD = Double.parseDouble(tokenNum);
            double couponNumD = Double.parseDouble(couponNum);
            if (tokenNumD > 0 || couponNumD > 0) {
                objects.add(item);
            }
        }

        multiTypeAdapter.setItems(objects);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        RecyclerView recyclerView = (RecyclerView) holderView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(linearLayoutManager);
        RecyclerViewDivider.with(this)
                .color(Color.parseColor("#2FCDC1"))
                .size(SizeUtil.dp2px(0.5f))
                .hideLastDivider()
                .build()
                .addTo(recyclerView);
        holderView.findViewById(R.id.content).setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                dialog.dismiss();
            }
        });
        recyclerView.setAdapter(multiTypeAdapter);

        dialog.show();
    }

    //星球HASH图
    void showDialogHash(String hashImgUrl, Space spaceObj) {
        // Shows the space's hash image with a bounce; closing this dialog reopens the space detail
        // dialog.
        final DialogPlus dialog = DialogPlus
                .newDialog(mContext)
                .setGravity(Gravity.CENTER)
                .setContentHolder(new ViewHolder(R.layout.dialog_hash))
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentBackgroundResource(R.color.translucent_black_99)
                .setOverlayBackgroundResource(R.color.translucent_hash_20)
                .setExpanded(false)
                .setCancelable(true)
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        showDialogDetail(spaceObj);
                    }
                })
                .create();

        final View holderView = dialog.getHolderView();

        // add click event
        holderView.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                dialog.dismiss();
            }
        });

        // UI
        final ImageView iv_hash = (ImageView) holderView.findViewById(R.id.iv_hash);
        iv_hash.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                dialog.dismiss();
            }
        });

        final View btn_animation = holderView.findViewById(R.id.btn_animation);

        btn_animation.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                // The tap makes the image visible and plays a one-second BounceIn on it.
                iv_hash.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.BounceIn)
                        .duration(1000)
                        .pivot(Float.MAX_VALUE, Float.MAX_VALUE)
                        .interpolate(new AccelerateDecelerateInterpolator())
                        .playOn(iv_hash);
            }
        });

        Glide.with(this)
                .load(hashImgUrl)
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false leaves failure handling to Glide.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Once Glide has the image, a tap on the animation button is simulated 100
                        // ms later so the bounce plays by itself; returning false still lets Glide
                        // set the image.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                btn_animation.callOnClick();
                            }
                        }, 100);
                        return false;
                    }
                })
                .into(iv_hash);
        dialog.show();
    }

    //星球详情
    void showDialogDetail(final Space spaceObj) {
        // The hash image URL is derived from the space hash by AppUtils.
        final String hashImgUrl = AppUtils.getHashImageUrl(spaceObj.getSpace_hash());

        final DialogPlus dialog = DialogPlus
                .newDialog(this)
                .setGravity(Gravity.CENTER)
                .setContentHolder(new ViewHolder(R.layout.dialog_space_detail))
                .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentBackgroundResource(R.color.translucent_black_99)
                .setOverlayBackgroundResource(R.color.translucent_black_30)
                .setExpanded(false)
                .setCancelable(true)
                .create();

        View holderView = dialog.getHolderView();

        // UI
        TextView tv_space_status = (TextView) holderView.findViewById(R.id.tv_space_status);
        TextView tv_space_name = (TextView) holderView.findViewById(R.id.tv_space_name);
        TextView tv_space_owner = (TextView) holderView.findViewById(R.id.tv_space_owner);
        TextView tv_space_token = (TextView) holderView.findViewById(R.id.tv_space_token);
        TextView tv_space_resident = (TextView) holderView.findViewById(R.id.tv_space_resident);
        TextView tv_space_create_time = (TextView) holderView.findViewById(R.id.tv_space_create_time);
        TextView tv_space_buy_time = (TextView) holderView.findViewById(R.id.tv_space_buy_time);
        TextView tv_space_description = (TextView) holderView.findViewById(R.id.tv_space_description);

        ImageView iv_avatar = (ImageView) holderView.findViewById(R.id.iv_avatar);
        ImageView iv_hash = (ImageView) holderView.findViewById(R.id.iv_hash);

        Glide.with(this)
                .load(hashImgUrl)
                .into(iv_hash);
        iv_hash.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                // The detail dialog is dismissed first and the hash dialog follows 500 ms later;
                // the hash dialog reopens this detail when it closes.
                dialog.dismiss();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showDialogHash(hashImgUrl, spaceObj);
                    }
                }, 500);
            }
        });
        tv_space_status.setText(spaceObj.getStatusFormat());
        TextViewUtils.setTextAndVisibility(tv_space_name, spaceObj.getSpace_name());
        tv_space_owner.setText(AppUtils.getHighlightHtmlByTitle("星主：", spaceObj.getSpace_owner_name()));
        // The mined token amount is truncated to an int for display.
        tv_space_token.setText(AppUtils.getHighlightHtmlByTitle("已采星钻：", "" + (int) spaceObj.getSpace_token_mine()));
        tv_space_resident.setText(AppUtils.getHighlightHtmlByTitle("星球居民：", PriceUtil.convertUnitTenThousand(spaceObj.getSpace_resident_num())));
        tv_space_create_time.setText(AppUtils.getHighlightHtmlByTitle("诞生时间：", TimeUtil.getFormatDateForEn(spaceObj.getCreate_time())));
        tv_space_buy_time.setText(AppUtils.getHighlightHtmlByTitle("购买时间：", TimeUtil.getFormatDateForEn(spaceObj.getBuying_time())));
        TextViewUtils.setTextAndVisibility(tv_space_description, spaceObj.getSpace_story());
        //让textView可以上下滑
        tv_space_description.setMovementMethod(ScrollingMovementMethod.getInstance());
        List<Space.SpacePictureBean> space_picture = spaceObj.getSpace_picture();
        if (!ListUtils.isEmpty(space_picture)) {
            for (Space.SpacePictureBean spacePictureBean : space_picture) {
                String name = spacePictureBean.getName();
                // Only a picture named middle is used, circle-cropped into the avatar; if several
                // share that name, each loads into the same view in turn.
                if (!TextUtils.isEmpty(name) && name.equals("middle")) {
                    String url = spacePictureBean.getUrl();
                    RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop());
                    Glide.with(this)
                            .load(url)
                            .apply(options)
                            .into(iv_avatar);
                }

            }
        }
        // add click event
        holderView.findViewById(R.id.tv_space_name).setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Uniform in 0 to bound - 1, and bound must be positive. refreshSpacePop calls it only while
     * at least two slots remain: with one pop, removals stop once one slot is left, the last call
     * using bound 2.
     */
    private int generateRandomIndex(int bound) {
        return new Random().nextInt(bound);
    }

    /**
     * Finds the clicked view in popViewList by id and passes its index on; since slots and pops
     * share indexes, that index also selects the pop.
     */
    public void onViewClicked(View view) {
        for (PopCustomView popCustomView : popViewList) {
            if (view.getId() == popCustomView.getId()) {
                handlePop(popCustomView, popViewList.indexOf(popCustomView));
                break;
            }
        }
    }

    //刷新公告
    private void refreshResidentNotice(final Space spaceObj) {

        // Fills the notice banner for a space.
        int resident_id = getResidentId(spaceObj);
        int space_id = spaceObj.getSpace_id();

        subscriptionList.add(DorroVanHttpService.getUpdateCacheApi()
                .residentSpaceNotice(space_id, resident_id)
                .lift(new OperatorNewRequestMap<ArrayList<SpaceNotice>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArrayList<SpaceNotice>>() {
                    @Override
                    public void call(ArrayList<SpaceNotice> spaceNoticeList) {

                        final ArrayList<SpaceNotice> finalList;

                        //如果为空公告
                        if (ListUtils.isEmpty(spaceNoticeList)) {
                            // An empty reply becomes a single placeholder notice with status -1,
                            // so the banner always has an item and the counter reads 1/1.
                            finalList = new ArrayList<>();
                            SpaceNotice spaceNotice = new SpaceNotice();
                            spaceNotice.setNotice_status(-1);
                            finalList.add(spaceNotice);
                        } else {
                            finalList = spaceNoticeList;
                        }

                        //公告列表
                        banner.initBannerView(finalList, new RecyclerViewBannerBase.OnBannerItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                Bundle bundle = new Bundle();
                                // A tap opens the notice list with the list as received, not the
                                // placeholder list.
                                bundle.putParcelableArrayList("NAME_NOTICE_LIST", spaceNoticeList);
                                AppUtils.startActivity(mContext, NoticeListActivity.class, bundle);
                            }
                        }, new RecyclerViewBannerBase.OnBannerItemChangeListener() {
                            @Override
                            public void onItemChange(int position, int realCount) {
                                // Shows position + 1 over realCount, so position 1 of 5 reads 2/5.
                                tvNoticeCount.setText((position + 1) + "/" + realCount);
                            }
                        });
                        tvNoticeCount.setText("1/" + finalList.size());

                        // Auto-play runs only when there is more than one notice.
                        if (finalList.size() > 1) {
                            banner.setAutoPlaying(true);
                        } else {
                            banner.setAutoPlaying(false);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failure shows the same placeholder, with no click or change listeners.
                        LoggerUtil.d(ErrorMessageFactory.create(throwable));
                        ArrayList<SpaceNotice> finalList = new ArrayList<SpaceNotice>();
                        SpaceNotice spaceNotice = new SpaceNotice();
                        spaceNotice.setNotice_status(-1);
                        finalList.add(spaceNotice);
                        tvNoticeCount.setText("1/" + finalList.size());
                        banner.initBannerView(finalList, null, null);

                    }
                }));
    }

    private void refreshResidentBulletin(final Space spaceObj) {
        // Fetches up to 10 bulletins and opens the bulletin dialog only when at least one came
        // back.
        int resident_id = getResidentId(spaceObj);
        int space_id = spaceObj.getSpace_id();

        subscriptionList.add(DorroVanHttpService.getUpdateCacheApi().residentBulletinMyList(resident_id, space_id, 10)
                .lift(new OperatorNewRequestMap<ArrayList<Bulletin>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArrayList<Bulletin>>() {
                    @Override
                    public void call(ArrayList<Bulletin> bulletinArrayList) {
                        if (ListUtils.isEmpty(bulletinArrayList)) {
                            return;
                        }
                        showDialogBulletinList(bulletinArrayList);
                    }
                },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                LoggerUtil.d(ErrorMessageFactory.create(throwable));
                            }
                        }));
    }

    // 初始化加载聊天记录
    private void residentChatroomsHistory(final RefreshLayout refreshLayout, final RecyclerView recycler_view) {
        // Loads the newest page (cursor LAST, LIMIT messages, after a 250 ms delay) for the
        // current conversation into the history dialog.
        String space_conv = mSpaceBean.getSpace_conv();
        int residentId = UserRepository.getInstance().getResidentId();
        int spaceId = UserRepository.getInstance().getSpaceId();

        subscriptionList.add(DorroVanHttpService.getUpdateCacheApi().residentChatroomsHistory(
                residentId, spaceId, space_conv, LAST, LIMIT)
                .delay(250, TimeUnit.MILLISECONDS)
                .lift(new OperatorNewRequestMap<ArrayList<ChatRoomMessage>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArrayList<ChatRoomMessage>>() {
                    @Override
                    public void call(ArrayList<ChatRoomMessage> chatRoomMessages) {
                        // Both indicators stop before the empty check, so an empty reply still
                        // ends the spinner.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();

                        //保存数据
                        if (ListUtils.isEmpty(chatRoomMessages)) return;


                        // The cursor for the next page is the message id of the last item in this
                        // reply.
                        ChatRoomMessage chatRoomMessage = chatRoomMessages.get(chatRoomMessages.size() - 1);
                        if (chatRoomMessage.getMessage() != null) {
                            mLast = "" + chatRoomMessage.getMessage().getMessage_id();
                        }

                        // The first page rebuilds the list from scratch.
                        dialogMessageItems.clear();

                        for (ChatRoomMessage roomMessage : chatRoomMessages) {
                            final LCMessage lcMessage = roomMessage.getMessage();
                            if(lcMessage == null || lcMessage.isNotSupportType())
                                continue;
                            //如果为空 说明为第一条数据
                            if (ListUtils.isEmpty(dialogMessageItems)) {

                                // Each message is added at the front and takes the side opposite
                                // the current front item, starting on the right: replies A, B, C
                                // give C, B, A with A right, B left and C right.
                                lcMessage.setLeft(false);
                                dialogMessageItems.addFirst(roomMessage);

                                //如果上一条消息在左侧, 那么这一条消息在右侧
                            } else if (((ChatRoomMessage) dialogMessageItems.getFirst()).getMessage().isLeft()) {

                                lcMessage.setLeft(false);
                                dialogMessageItems.addFirst(roomMessage);

                                //如果上一条消息不在左侧, 那么这一条消息在左侧
                            } else {

                                lcMessage.setLeft(true);
                                dialogMessageItems.addFirst(roomMessage);
                            }
                        }
                        dialogMessageAdapter.notifyDataSetChanged();
                        if (!ListUtils.isEmpty(dialogMessageItems)) {
                            // Scrolls to the end of the list once it has items.
                            recycler_view.scrollToPosition(dialogMessageItems.size() - 1);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        ToastUtils.showToast(ErrorMessageFactory.create(throwable));
                    }
                }));
    }

    private void residentChatroomsHistoryLoadMore(final RefreshLayout refreshLayout) {
        // Loads the page after mLast and adds it at the top of the dialog list, continuing the
        // side alternation from the current top item.
        String space_conv = mSpaceBean.getSpace_conv();
        int residentId = UserRepository.getInstance().getResidentId();
        int spaceId = UserRepository.getInstance().getSpaceId();


        subscriptionList.add(DorroVanHttpService.getUpdateCacheApi().residentChatroomsHistory(
                residentId, spaceId, space_conv, mLast, LIMIT)
                .lift(new OperatorNewRequestMap<ArrayList<ChatRoomMessage>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArrayList<ChatRoomMessage>>() {
                    @Override
                    public void call(ArrayList<ChatRoomMessage> chatRoomMessages) {
                        // Only the refresh indicator is stopped, since pull-down drives paging
                        // here.
                        refreshLayout.finishRefresh();


                        //保存数据
                        if (ListUtils.isEmpty(chatRoomMessages)) return;


                        ChatRoomMessage chatRoomMessage = chatRoomMessages.get(chatRoomMessages.size() - 1);
                        if (chatRoomMessage.getMessage() != null) {
                            mLast = "" + chatRoomMessage.getMessage().getMessage_id();
                        }
                        for (ChatRoomMessage roomMessage : chatRoomMessages) {
                            final LCMessage lcMessage = roomMessage.getMessage();
                            if(lcMessage == null ||lcMessage.isNotSupportType())
                                continue;

                            //如果为空 说明为第一条数据
                            if (ListUtils.isEmpty(dialogMessageItems)) {

                                lcMessage.setLeft(false);
                                dialogMessageItems.addFirst(roomMessage);

                                //如果上一条消息在左侧, 那么这一条消息在右侧
                            } else if (((ChatRoomMessage) dialogMessageItems.getFirst()).getMessage().isLeft()) {

                                lcMessage.setLeft(false);
                                dialogMessageItems.addFirst(roomMessage);

                                //如果上一条消息不在左侧, 那么这一条消息在左侧
                            } else {

                                lcMessage.setLeft(true);
                                dialogMessageItems.addFirst(roomMessage);
                            }
                        }
                        dialogMessageAdapter.notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        refreshLayout.finishRefresh();
                        ToastUtils.showToast(ErrorMessageFactory.create(throwable));
                    }
                }));
    }

    /**
     * Opens a magic box for the current space. On success the pop's animation switches to
     * startAnimationUpDown and the returned coupon opens in CouponDetailMagicActivity; on failure
     * the animation also switches and the error is shown.
     */
    private void residentCouponMagic(final PopCustomView imageView, int couponId, int magicId) {
        int resident_id = getResidentId(mSpaceBean);
        int space_id = mSpaceBean.getSpace_id();

        subscriptionList.add(DorroVanHttpService.getUpdateCacheApi().residentCouponMagicBox(resident_id, space_id, couponId, magicId)
                .lift(new OperatorNewRequestMap<Coupon>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Coupon>() {
                    @Override
                    public void call(Coupon coupon) {
                        imageView.startAnimationUpDown();

                        Bundle bundle = new Bundle();
                        bundle.putParcelable("NAME_COUPON", coupon);
                        AppUtils.startActivity(mContext, CouponDetailMagicActivity.class, bundle);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        imageView.startAnimationUpDown();
                        ToastUtils.showToast(ErrorMessageFactory.create(throwable));
                    }
                }));
    }

    /**
     * Pop type decides the action: 1 opens the coupon detail, 2 collects debris, 3 opens a magic
     * box, 4 opens the pop's URL in the web view. Types 1 and 3 record currentPopIndex so the pop
     * refresh broadcast can update that one pop; other types do nothing.
     */
    private void handlePop(final PopCustomView imageView, final int index) {
        // no network
        if (AppUtils.isNetworkUnavailable()) {
            ToastUtils.showToast(R.string.no_network);
            return;
        }

        // The index must also be valid for mPopObjList; taps on slots past its end are ignored.
        if (ListUtils.isEmpty(mPopObjList) || index >= mPopObjList.size()) return;

        SpacePop spacePop = mPopObjList.get(index);

        int popType = spacePop.getPop_type();

        switch (popType) {
            case 1:

                currentPopIndex = index;
                startCouponDetail(spacePop.getCoupon_id());
                break;
            case 2: // Token

                apiDebrisCollect(imageView);
                break;
            case 3: // 盲盒

                currentPopIndex = index;
                imageView.startAnimationLeftRight();
                residentCouponMagic(imageView, spacePop.getCoupon_id(), spacePop.getMagicbox_id());
                break;
            case 4: // 网页
                String pop_url = spacePop.getPop_url();

                // 加载url
                Bundle bundle = new Bundle();
                bundle.putString("NAME_WEBVIEW_URL", pop_url);
                bundle.putBoolean("NAME_IS_HIDE_TITLE", false);
                AppUtils.startActivity(mContext, CommonWebViewActivity.class, bundle);

                break;
        }
    }

    /**
     * 收取碎片气泡
     *
     * @param imageView 被点击的气泡
     */
    private void apiDebrisCollect(final PopCustomView imageView) {
        // 点击收取气泡后更新cache flag
        UserRepository.getInstance().cacheMainPageAlreadyGuidedTokenPop();

        // The token hint goes away as soon as a token pop is tapped, even if a request is already
        // in flight.
        img_guide_pop_token.clearAnimation();
        img_guide_pop_token.setVisibility(View.GONE);

        // With a request already in flight further taps return here; the flag is cleared when the
        // request completes.
        if (isOnDebrisCollect) {
            return;
        }

        imageView.startAnimationLeftRight();
        isOnDebrisCollect = true;

        isAlreadyGuidedTokenPop = true;
        int resident_id = getResidentId(mSpaceBean);
        int space_id = mSpaceBean.getSpace_id();

        // Clearing unsubscribes every in-flight request of this screen before the collect request
        // is added.
        subscriptionList.clear();
        subscriptionList.add(DorroVanHttpService.getCommonApi().debrisCollect(space_id, resident_id)
                .lift(new OperatorNewRequestMap<TokenDebris>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<TokenDebris>() {
                    @Override
                    public void call(TokenDebris tokenDebris) {
                        if (tokenDebris == null) return;

                        // The amount is made positive and added to the resident's total with
                        // BigDecimal built from strings, so decimal amounts add exactly.
                        double trans_amount = tokenDebris.getTrans_amount();
                        // 取绝对值
                        trans_amount = Math.abs(trans_amount);

                        Resident space_resident = mSpaceBean.getSpace_resident();
                        double totalToken = space_resident.getResident_token_total();

                        double currentToken = new BigDecimal(String.valueOf(totalToken)).
                                add(new BigDecimal(String.valueOf(trans_amount))).doubleValue();


                        space_resident.setResident_token_total(currentToken);

                        // Whole tokens gained are the change in integer part. From 12.8 plus 0.5
                        // the total becomes 13.3, giving 1 token and 1000 debris in the tips; from
                        // 12.1 plus 0.5 it becomes 12.6, giving 0 tokens and 500 debris.
                        int tokenTips = (int) currentToken - (int) totalToken;

                        if (tokenTips > 0) {
                            space_resident.setTokenTipsInt(tokenTips);
                            space_resident.setDebrisTipsInt(tokenTips * 1000);
                        } else {
                            space_resident.setTokenTipsInt(0);
                            space_resident.setDebrisTipsInt((int) (trans_amount * 1000));
                        }

                        // animation
                        startDebrisFlyAnim(imageView);

                        // The slot is hidden but stays in popViewList and mPopObjList.
                        imageView.clearAnimation();
                        imageView.setVisibility(View.GONE);

                        isOnDebrisCollect = false;
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtils.showToast(ErrorMessageFactory.create(throwable));
                        imageView.clearAnimation();

                        isOnDebrisCollect = false;
                    }
                }));
    }

    /**
     * Flies a debris icon from the tapped pop to the debris counter, using the window positions of
     * both views; when it lands, the tips stored on the resident are shown and the counters
     * updated.
     */
    public void startDebrisFlyAnim(View imgPop) {
        int[] location = new int[2];
        int[] imgViewLocation = new int[2];
        imgPop.getLocationInWindow(imgViewLocation);
        tvDebrisNum.getLocationInWindow(location);
        ImageView ivImage = new ImageView(mContext);
        ivImage.setImageResource(R.drawable.ic_mine_debris_core);
        mAniManager.startAnim(mContext, ivImage, imgViewLocation, location);
        mAniManager.setOnAnimListener(new AniManager.AnimListener() {
            @Override
            public void setAnimBegin(AniManager aniManager) {
            }

            @Override
            public void setAnimEnd(AniManager aniManager) {
                Resident space_resident = mSpaceBean.getSpace_resident();
                int tokenTipsInt = space_resident.getTokenTipsInt();
                int debrisTipsInt = space_resident.getDebrisTipsInt();

                // With a whole token gained, +N shows on the token counter and -debris on the
                // debris counter, for example +1 and -1000; otherwise only +debris shows, for
                // example +500.
                if (tokenTipsInt > 0) {


                    startAppearanceAnimation("+" + tokenTipsInt, Color.parseColor("#FFDE38"), tvTokenNumChange);
                    startAppearanceAnimation("-" + debrisTipsInt, Color.parseColor("#FF5E70"), tvDebrisChange);
                } else {
                    startAppearanceAnimation("+" + debrisTipsInt, Color.parseColor("#FFDE38"), tvDebrisChange);
                }


                TextViewUtils.setTextAndVisibility(tvTokenNum, PriceUtil.convertUnitTenThousand((int) space_resident.getResident_token_total()));
                suipian2.setText(PriceUtil.convertUnitTenThousand((int) space_resident.getResident_token_total()));
                // The debris counter's new value comes from the resident's getTokenDebris.
                tvDebrisNum.setNumberString(space_resident.getTokenDebris());

                /* 首次 露水收取后，cachebool */
                if (UserRepository.getInstance().isMainPageSuipianFrist()) {
                    UserRepository.getInstance().cacheMainPageSuipianFrist();
                }
            }
        });
    }

    /**
     * Colours and sets the text, fades it in over one second and keeps it shown; one second after
     * that the fade-out starts.
     */
    private void startAppearanceAnimation(String content, int color, final TextView tv) {

        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -50);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setFillAfter(true);
        animationSet.setDuration(1000);
        animationSet.addAnimation(alphaAnimation);

        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startDisappearanceAnimation(tv);
                    }
                }, 1000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        tv.setTextColor(color);
        tv.startAnimation(animationSet);
        tv.setText(content);
    }

    private void startDisappearanceAnimation(TextView tv) {
        // Fades the text out over one second and keeps it hidden through fill-after.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0 - 50, -50 - 50);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        AnimationSet animationSet2 = new AnimationSet(true);
        animationSet2.setFillAfter(true);
        animationSet2.setDuration(1000);
        animationSet2.addAnimation(alphaAnimation);

        animationSet2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        tv.startAnimation(animationSet2);
    }


    //=======================================相机权限=====================================

    // Forward results to EasyPermissions
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passing the result to EasyPermissions triggers the granted and denied callbacks and
        // reruns the @AfterPermissionGranted method for that request code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        Log.d(TAG, "onPermissionsGranted:" + requestCode + ":" + perms.size());
    }


    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        Log.d(TAG, "onPermissionsDenied:" + requestCode + ":" + perms.size());

        // (Optional) Check whether the user denied any permissions and checked "NEVER ASK AGAIN."
        // This will display a dialog directing them to enable the permission in app settings.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).setThemeResId(R.style.EasyPermissionsAlert).build().show();
        }
    }


    /**
     * EasyPermissions calls this again once every permission asked for under request code 125 is
     * granted, so the scan screen opens without a second tap.
     */
    @AfterPermissionGranted(125)
    public void locationAndCameraTask() {
        if (MyEasyPermissionUtil.hasLocationAndCameraPermissions()) {
            // Have permission, do the thing!
            Bundle bundle = new Bundle();
            bundle.putBoolean("NAME_IS_FROM_SPACE_GUIDED", false);
            AppUtils.startActivity(this, ScanQRCodeActivity.class, bundle);
        } else {
            // Ask for location and camera permissions
            MyEasyPermissionUtil.askForBothPermissionsLocationAndCamera(this);
        }
    }

    /**
     * Same pattern under code 130: once the camera permission is granted, the space's contribute
     * URL opens in the web view; an empty URL shows a toast instead.
     */
    @AfterPermissionGranted(130)
    public void cameraTask() {
        if (MyEasyPermissionUtil.hasCameraPermissions()) {
            // Have permission, do the thing!
            String contribute_url = mSpaceBean.getContribute_url();
            if (StringUtil.isEmpty(contribute_url)) {
                ToastUtils.showToast("地址不存在");
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putBoolean("NAME_IS_HIDE_TITLE", false);
            bundle.putString("NAME_WEBVIEW_URL", contribute_url);

            AppUtils.startActivity(mContext, CommonWebViewActivity.class, bundle);
        } else {
            // Ask for camera permission
            MyEasyPermissionUtil.askForBothPermissionsCamera(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to UMShareAPI so share flows started from this screen receive their
        // callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Maps each registered action to a handler; LocalBroadcastManager delivers on the main thread,
     * so handlers may touch views directly.
     */
    private class LocalBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // An intent without an action is ignored.
            if (TextUtils.isEmpty(action)) {
                return;
            }

            if (action.equals("ACTION_REFRESH_POP")) {

                // With no recorded pop, or an index past the current slots, every pop is reloaded;
                // otherwise the used pop is hidden and only it is refreshed.
                if (currentPopIndex == -1 || currentPopIndex >= popViewList.size()) {
                    refreshSpacePop(mSpaceBean);
                } else {
                    PopCustomView imageView = popViewList.get(currentPopIndex);

                    // 刷新盲盒后，需要去除盲盒 view
                    imageView.clearAnimation();
                    imageView.setVisibility(View.GONE);

                    refreshSpacePopNewCoupon(mSpaceBean);
                }

                // rights num plus plus
                Resident space_resident = mSpaceBean.getSpace_resident();
                // The rights count goes up by one locally on every pop refresh, without asking the
                // server.
                int resident_rights_num = space_resident.getResident_rights_num();
                int rightsNum = resident_rights_num + 1;
                space_resident.setResident_rights_num(rightsNum);
                TextViewUtils.setTextAndVisibility(tvRightsNum, "" + rightsNum);

            } else if (action.equals("IntentConstants.ACTION_LC_MESSAGE")) {

                // 1秒内只处理一次新消息
                long currTimeMillis = System.currentTimeMillis();
                // Messages closer than 1000 ms to the last handled one are dropped, and
                // preTimeMillis moves only when a message is handled: handled at 0 ms, one at 400
                // ms is dropped, one at 1100 ms is handled.
                if (currTimeMillis - preTimeMillis < 1000) {
                    return;
                } else {
                    preTimeMillis = currTimeMillis;
                }
                refreshSpaceNewMessage(intent);

            } else if (action.equals("ACTION_REFRESH_SPACE")) {
                refreshSpaceByIntent(intent);
            } else if (action.equals("ACTION_DEVICE_BIND_SUCCESS")) {
                 // 获取传递过来的数据
                mMainInfo = intent.getParcelableExtra("NAME_MAIN_INFO");
                // 初始化星球首页
                initSpaceMain();
            } else if (action.equals("ACTION_REFRESH_SPACE_MINER")) {
                // Keeps the pager on the current page across the rebuild by storing its index as
                // the start position.
                int currentItem = viewpager.getCurrentItem();
                mMainInfo.setPosition(currentItem);
                // 初始化星球首页
                initSpaceMain();
            } else if (action.equals("ACTION_GUIDE_COUPON_RIGHTS")) {
                // Both guide outcomes, success or error finish, load the pops that
                // refreshSpaceGuideCouponPop held back while the guide coupon was shown.
                refreshSpacePop(mSpaceBean);
            } else if (action.equals("ACTION_GUIDE_COUPON_RIGHTS_ERROR_FINISH")) {
                refreshSpacePop(mSpaceBean);
            } else if (action.equals("ACTION_RIGHTS_COUNT_ADD_ONE")) {
                Resident space_resident = mSpaceBean.getSpace_resident();
                int rights_num = space_resident.getResident_rights_num();
                int rightsNumCurrent = rights_num + 1;
                space_resident.setResident_rights_num(rightsNumCurrent);

                // update UI
                TextViewUtils.setTextAndVisibility(tvRightsNum, "" + rightsNumCurrent);
            } else if (action.equals("ACTION_TOKEN_ADD")) {
                // Token and unbind changes reload the current space from the server.
                residentSpaceDetailByDataChange();
            } else if (action.equals("ACTION_DEVICE_UNBIND_SUCCESS")) {
                residentSpaceDetailByDataChange();
            }
        }
    }
}
