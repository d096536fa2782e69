/*
 * Shows a market screen: a pull-to-refresh list whose first row is a header of recent market chat
 * messages, followed by pages of market items sorted by sell_price descending. A refresh first
 * fetches chat-room history in resetAllMessageByMarket, wraps it in one MarketRightsParent header,
 * then calls refreshMarketList for page 1, while load-more appends later pages and the page field
 * tracks position. A local broadcast receiver pushes live messages into the header row. mainItems
 * is the list the adapter renders, so each change to it is followed by a notify call. Pending
 * requests go into subscriptionList so onDestroy can cancel them.
 */
package cn.com.dorrovan.hashspace.core.market;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.BaseActivity;
import cn.com.dorrovan.hashspace.base.widget.CommonEmptyView;
import cn.com.dorrovan.hashspace.base.widget.CommonNetworkView;
import cn.com.dorrovan.hashspace.base.widget.refresh.CustomClassicsFooter;
import cn.com.dorrovan.hashspace.base.widget.refresh.CustomRefreshHeader;
import cn.com.dorrovan.hashspace.core.message.LCMessage;
import cn.com.dorrovan.hashspace.core.message.chatroom.ChatRoomMessage;
import cn.com.dorrovan.hashspace.core.repository.UserRepository;
import cn.com.dorrovan.hashspace.core.space.Space;
import cn.com.dorrovan.hashspace.exception.ErrorMessageFactory;
import cn.com.dorrovan.hashspace.network.service.DorroVanHttpService;
import cn.com.dorrovan.hashspace.network.util.OperatorNewRequestMap;
import cn.com.dorrovan.hashspace.utils.AppUtils;
import cn.com.dorrovan.hashspace.utils.ListUtils;
import cn.com.dorrovan.hashspace.utils.ToastUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.LinkedList;

import me.drakeet.multitype.Linker;
import me.drakeet.multitype.MultiTypeAdapter;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.internal.util.SubscriptionList;
import rx.schedulers.Schedulers;

public class MarketActivity extends BaseActivity {
    /**
     * These view fields are package-visible because MarketActivity_ViewBinding assigns them
     * directly.
     */
    CommonEmptyView cev;
    CommonNetworkView cnv;
    SmartRefreshLayout smartRefreshLayout;
    RecyclerView recyclerView;
    ImageView bg;
    private MultiTypeAdapter multiTypeAdapter;
    private SubscriptionList subscriptionList;
    /**
     * Index 0 holds the message header once history has loaded, and code that reads get(0) depends
     * on that order.
     */
    private ArrayList<Object> mainItems = new ArrayList<>();
    /**
     * Reloaded from the header in refreshSpaceNewMessage before it is changed, so it follows the
     * list the header currently holds.
     */
    private LinkedList<Object> messageItems = new LinkedList<>();
    private LocalBroadcastReceiver mLocalReceiver;
    /**
     * Read once in initView; incoming messages whose space id differs from this space's id are
     * ignored.
     */
    private Space mSpaceBean;

    @Override
    protected void setTitleBar(TextView view) {
        view.setText("星球市集");
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_market;
    }

    /**
     * Registered in initView for the same action string used in the filter, and unregistered in
     * onDestroy. Local broadcasts arrive on the main thread, so it can update the adapter
     * directly.
     */
    private class LocalBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The action is compared with the literal string registered at the filter, so both
            // strings must stay identical.
            if (!TextUtils.isEmpty(action) && action != null && action.equals("IntentConstants.ACTION_LC_MESSAGE")) {
                refreshSpaceNewMessage(intent);
            }
        }
    }

    /**
     * 刷新接收通知
     */
    private void refreshSpaceNewMessage(Intent intent) {
        LCMessage lcMessage = intent.getParcelableExtra("NAME_LC_MESSAGE");
        if (lcMessage == null || lcMessage.isNotSupportType()) {
            return;
        }
        //排除本空间后的其它空间消息
        if (mSpaceBean.getSpace_id() != lcMessage.getSpace_id()) {
            return;
        }
        //去除不支持的消息
        if (!lcMessage.isSupportTypeByMarket()) {
            return;
        }
        //群身份为市场消息
        if (lcMessage.getGroup() != LCMessage.Group.MARKET.getTypeId()) {
            return;
        }
        // The header is created only by a history load, so a message that arrives before then is
        // dropped.
        if (mainItems.isEmpty()) {
            return;
        }
        //收到新消息后再更新列表
        MarketRightsParent parent = (MarketRightsParent) mainItems.get(0);
        messageItems = parent.getMessageItems();
        if (ListUtils.isEmpty(messageItems)) {
            messageItems = new LinkedList<>();
        }
        // Once the list holds five or more messages, each new one drops the last entry before
        // being added at the front. For example, 5 messages become 4 and then 5 again with the
        // newest first.
        if (messageItems.size() >= 5) {
            messageItems.removeLast();
        }
        messageItems.addFirst(lcMessage);
        parent.setMessageItems(messageItems);
        // Marks the header as updated rather than freshly loaded, so its binder can tell a live
        // message from the initial history.
        parent.setFirstShow(false);
        parent.setHasNewMessageItem(true);
        // Only row 0 is rebound, and the market item rows below it are left untouched.
        multiTypeAdapter.notifyItemChanged(0);
    }

    /**
     * 重置市集所有消息列表
     */
    private void resetAllMessageByMarket() {
        // Offline: clears the list, stops both refresh and load-more spinners, and shows the
        // network view, whose button starts a new refresh.
        if (AppUtils.isNetworkUnavailable()) {
            mainItems.clear();
            multiTypeAdapter.notifyDataSetChanged();
            dismissLoading();
            cnv.show();
            return;
        }
        cnv.hide();
        int resident_id = UserRepository.getInstance().getResidentId();
        int space_id = UserRepository.getInstance().getSpaceId();
        int userType = 5;
        // The request runs on the IO scheduler and delivers results on the main thread, so the
        // callbacks can touch views and mainItems.
        subscriptionList.add(
                DorroVanHttpService.getUpdateCacheApi().residentChatroomsHistoryByMarket(resident_id, space_id, userType)
                        .lift(new OperatorNewRequestMap<>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<ArrayList<ChatRoomMessage>>() {
                            @Override
                            public void call(ArrayList<ChatRoomMessage> chatRoomMessages) {
                                // With no history the list is cleared, the empty view is shown,
                                // and the market list is not requested at all.
                                if (ListUtils.isEmpty(chatRoomMessages)) {
                                    mainItems.clear();
                                    multiTypeAdapter.notifyDataSetChanged();
                                    dismissLoading();
                                    cev.show();
                                    return;
                                }
                                cev.hide();
                                messageItems.clear();
                                ChatRoomMessage chatRoomMessage;
                                for (int i = 0; i < chatRoomMessages.size(); i++) {
                                    chatRoomMessage = chatRoomMessages.get(i);
                                    messageItems.add(chatRoomMessage.getMessage());
                                }
                                // A new header starts with firstShow true and no new-message flag.
                                // The list is cleared before it is added so that it lands at index
                                // 0.
                                MarketRightsParent marketRightsParent = new MarketRightsParent();
                                marketRightsParent.setMessageItems(messageItems);
                                marketRightsParent.setFirstShow(true);
                                marketRightsParent.setHasNewMessageItem(false);
                                mainItems.clear();
                                mainItems.add(marketRightsParent);
                                // On success the refresh spinner is not stopped here but by
                                // refreshMarketList's callbacks once the market page arrives.
                                refreshMarketList();
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // On error the spinner stops and a toast appears, while the list
                                // keeps its previous contents.
                                dismissLoading();
                                ToastUtils.showToast(
                                        ErrorMessageFactory.create(throwable));
                            }
                        })
        );
    }

    /**
     * One-based index of the last market page requested. refreshMarketList resets it,
     * loadMoreMarketList raises it, and a failed load rolls it back.
     */
    private int page;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Created before autoRefresh at the end of this method, because the refresh callback adds
        // requests to it.
        subscriptionList = new SubscriptionList();
        mLocalReceiver = new LocalBroadcastReceiver();
        mSpaceBean = UserRepository.getInstance().getSpace();
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("IntentConstants.ACTION_LC_MESSAGE");
        LocalBroadcastManager.getInstance(this).registerReceiver(mLocalReceiver, mIntentFilter);
        multiTypeAdapter = new MultiTypeAdapter();
        // One item class with three binders. The linker's return value is the binder's position in
        // to(...): position 0 maps to 2 (the top binder), position 3 to 1 (the R binder), and
        // position 4 to 0 (the L binder).
        multiTypeAdapter.register(MarketRightsParent.class)
                .to(
                        new MarketRightsParentViewBinderL(),
                        new MarketRightsParentViewBinderR(),
                        new MarketRightsParentTopViewBinder()
                )
                .withLinker(new Linker<MarketRightsParent>() {
                    @Override
                    public int index(int position, MarketRightsParent item) {
                        if (position == 0) {
                            return 2;
                        }
                        return position % 2;
                    }
                });
        // The field is replaced before setItems, so the adapter and this activity share the same
        // list object from here on.
        mainItems = new ArrayList<>();
        multiTypeAdapter.setItems(mainItems);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(multiTypeAdapter);
        Glide.with(this)
                .load(R.drawable.bj0)
                .apply(new RequestOptions().centerCrop())
                .into(bg);
        initSmartRefreshLayout(this, smartRefreshLayout);
        // Triggers onRefresh, so the first load goes through the history request and then the
        // market list.
        smartRefreshLayout.autoRefresh();
    }

    private void initSmartRefreshLayout(Context context, SmartRefreshLayout smartRefreshLayout) {
        // This is a static field, so the "all loaded" text applies to every CustomClassicsFooter,
        // not just this one.
        CustomClassicsFooter.REFRESH_FOOTER_ALLLOADED = context.getString(R.string.no_more_data);
        smartRefreshLayout.setRefreshHeader(new CustomRefreshHeader(context));
        smartRefreshLayout.setRefreshFooter(new CustomClassicsFooter(context));
        smartRefreshLayout
                .setEnableScrollContentWhenLoaded(true)
                .setEnableFooterFollowWhenLoadFinished(true);
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                resetAllMessageByMarket();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadMoreMarketList();
            }
        });
        cnv.addOnButtonActionListner(new CommonNetworkView.OnButtonActionListener() {
            @Override
            public void onClick() {
                MarketActivity.this.smartRefreshLayout.autoRefresh();
            }
        });
    }

    /**
     * 刷新星球市集列表
     */
    private void refreshMarketList() {
        // Page size is 20 here and in loadMoreMarketList, which treats a shorter page as the end.
        page = 1;
        subscriptionList.add(DorroVanHttpService.getUpdateCacheApi().marketRightsList(page, 20, "sell_price", "desc")
                .lift(new OperatorNewRequestMap<ArrayList<MarketRightsParent>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArrayList<MarketRightsParent>>() {
                    @Override
                    public void call(ArrayList<MarketRightsParent> marketRightsParents) {
                        dismissLoading();
                        // When rows already follow the header, only the header is kept and the new
                        // page replaces the rest. For example, header plus 40 items becomes header
                        // plus the 20 new items.
                        if (mainItems.size() > 1) {
                            Object head = mainItems.get(0);
                            mainItems.clear();
                            mainItems.add(head);
                            mainItems.addAll(marketRightsParents);
                        } else {
                            mainItems.addAll(marketRightsParents);
                        }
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
     * 加载更多星球市集列表
     */
    private void loadMoreMarketList() {
        if (AppUtils.isNetworkUnavailable()) {
            mainItems.clear();
            multiTypeAdapter.notifyDataSetChanged();
            dismissLoading();
            cnv.show();
            return;
        }
        cnv.hide();
        // The page number is raised before the request; the error callback lowers it again so the
        // same page is retried next time.
        page++;
        subscriptionList.add(DorroVanHttpService.getUpdateCacheApi().marketRightsList(page, 20, "sell_price", "desc")
                .lift(new OperatorNewRequestMap<ArrayList<MarketRightsParent>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArrayList<MarketRightsParent>>() {
                    @Override
                    public void call(ArrayList<MarketRightsParent> marketRightsParents) {
                        dismissLoading();
                        if (ListUtils.isEmpty(marketRightsParents)) {
                            smartRefreshLayout.setNoMoreData(true);
                            return;
                        }
                        // A short page ends paging. For example, 12 items on page 3 switch the
                        // footer to no more data, while exactly 20 keeps load-more enabled.
                        if (marketRightsParents.size() < 20) {
                            smartRefreshLayout.setNoMoreData(true);
                        } else {
                            smartRefreshLayout.setNoMoreData(false);
                        }
                        mainItems.addAll(marketRightsParents);
                        multiTypeAdapter.notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        page--;
                        dismissLoading();
                        ToastUtils.showToast(ErrorMessageFactory.create(throwable));
                    }
                    
                }));
    }

    /**
     * Both states are finished because the same callbacks serve pull-to-refresh and load-more.
     */
    private void dismissLoading() {
        smartRefreshLayout.finishLoadMore();
        smartRefreshLayout.finishRefresh();
    }

    @Override
    protected void onDestroy() {
        // Unregistering and unsubscribing here stop broadcasts and pending request callbacks from
        // reaching this activity's views after it is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mLocalReceiver);
        subscriptionList.unsubscribe();
        subscriptionList = null;
        mContext = null;
        super.onDestroy();
    }
}
