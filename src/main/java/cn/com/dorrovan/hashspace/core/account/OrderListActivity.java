/*
 * Shows the user's orders in a list with pull-to-refresh and load-more. initView builds the
 * adapter over mainItems, then initSmartRefreshLayout wires the listeners and calls autoRefresh,
 * which leads to refreshOrderList. refreshOrderList loads the first page from OFFSET and replaces
 * the list, while loadMoreOrderList requests from mOffset and appends. Both requests are kept in
 * subscriptionList, deliver on the main thread and call dismissLoading, and onDestroy cancels any
 * still pending.
 */
package cn.com.dorrovan.hashspace.core.account;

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

import butterknife.BindView;

import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.BaseActivity;
import cn.com.dorrovan.hashspace.base.widget.CommonEmptyView;
import cn.com.dorrovan.hashspace.base.widget.CommonNetworkView;
import cn.com.dorrovan.hashspace.base.widget.refresh.CustomClassicsFooter;
import cn.com.dorrovan.hashspace.base.widget.refresh.CustomRefreshHeader;
import cn.com.dorrovan.hashspace.core.assets.token.buy.OrderDetail;
import cn.com.dorrovan.hashspace.core.repository.UserRepository;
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

import me.drakeet.multitype.MultiTypeAdapter;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.internal.util.SubscriptionList;
import rx.schedulers.Schedulers;

public class OrderListActivity extends BaseActivity {

    /**
     * Page size for every request. A load-more page shorter than this ends paging.
     */
    public static final int LIMIT = 20;
    /**
     * Start offset for every refresh, and the value mOffset returns to when a refresh comes back
     * empty.
     */
    public static final int OFFSET = 0;
    @BindView(R.id.cev)
    CommonEmptyView cev;
    @BindView(R.id.cnv)
    CommonNetworkView cnv;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.bj)
    ImageView bj;
    private MultiTypeAdapter multiTypeAdapter;
    /**
     * Holds each request's subscription so onDestroy can cancel those still in flight.
     */
    private SubscriptionList subscriptionList;
    /**
     * Backing list shared with the adapter. Every change to it is followed by
     * notifyDataSetChanged.
     */
    private ArrayList<Object> mainItems = new ArrayList<>();
    private LocalBroadcastReceiver mLocalReceiver;
    /**
     * Offset for the next load-more call. It comes from getOffset() of the last order received,
     * not from a count of the items shown.
     */
    private int mOffset = OFFSET;
    @Override
    protected void setTitleBar(TextView tvTitle) {
        tvTitle.setText(R.string.my_order);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        subscriptionList = new SubscriptionList();
        mLocalReceiver = new LocalBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        LocalBroadcastManager.getInstance(this).registerReceiver(mLocalReceiver, intentFilter);
        Glide.with(this)
                .load(R.drawable.bjstars)
                .apply(new RequestOptions().centerCrop())
                .into(bj);

        multiTypeAdapter = new MultiTypeAdapter();
        multiTypeAdapter.register(OrderDetail.class, new OrderViewBinder());

        // Giving the adapter this same instance means the later clear and addAll calls change
        // exactly what the adapter displays.
        mainItems = new ArrayList<>();
        multiTypeAdapter.setItems(mainItems);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(multiTypeAdapter);
        initSmartRefreshLayout(this, smartRefreshLayout);
    }

    private void initSmartRefreshLayout(Context context, SmartRefreshLayout smartRefreshLayout) {
        // Static field, assigned before the footer is built below.
        CustomClassicsFooter.REFRESH_FOOTER_ALLLOADED = context.getString(R.string.no_more_data);
        smartRefreshLayout.setRefreshHeader(new CustomRefreshHeader(context));
        smartRefreshLayout.setRefreshFooter(new CustomClassicsFooter(context));
        smartRefreshLayout.setEnableScrollContentWhenLoaded(true);
        smartRefreshLayout.setEnableFooterFollowWhenLoadFinished(true);
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshOrderList();
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadMoreOrderList();
            }
        });
        // The retry button of the no-network view restarts the refresh cycle.
        cnv.addOnButtonActionListner(new CommonNetworkView.OnButtonActionListener() {
            @Override
            public void onClick() {
                smartRefreshLayout.autoRefresh();
            }
        });
        // Starts the first load: autoRefresh fires onRefresh, which calls refreshOrderList.
        smartRefreshLayout.autoRefresh();
    }

    private void refreshOrderList() {
        // When offline, no request is made: the list is emptied and the network view shown, and
        // dismissLoading stops the spinner that autoRefresh started.
        if (AppUtils.isNetworkUnavailable()) {
            dismissLoading();
            mainItems.clear();
            multiTypeAdapter.notifyDataSetChanged();
            cnv.show();
            return;
        }
        cnv.hide();
        int residentId = UserRepository.getInstance().getResidentId();
        int spaceId = UserRepository.getInstance().getSpaceId();
        // Always asks for the first page at OFFSET, whatever mOffset holds.
        subscriptionList.add(DorroVanHttpService
                .getUpdateCacheApi()
                .myOrderList(residentId, spaceId, OFFSET, LIMIT)
                .lift(new OperatorNewRequestMap<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArrayList<OrderDetail>>() {
                    @Override
                    public void call(ArrayList<OrderDetail> orderDetails) {
                        dismissLoading();
                        // An empty first page shows the empty view, clears mainItems and resets
                        // mOffset to OFFSET.
                        if (ListUtils.isEmpty(orderDetails)) {
                            mOffset = OFFSET;
                            mainItems.clear();
                            multiTypeAdapter.notifyDataSetChanged();
                            cev.show();
                        } else {
                            cev.hide();
                            // Example: if the page's last order reports getOffset() 57, the next
                            // load-more requests from 57.
                            OrderDetail orderDetail = orderDetails.get(orderDetails.size() - 1);
                            mOffset = orderDetail.getOffset();
                            // Refresh replaces the list rather than appending, so pages loaded
                            // earlier are dropped.
                            mainItems.clear();
                            mainItems.addAll(orderDetails);
                            multiTypeAdapter.notifyDataSetChanged();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the items and mOffset stay as they were. Only the spinners
                        // stop and an error toast appears.
                        dismissLoading();
                        ToastUtils.showToast(ErrorMessageFactory.create(throwable));
                    }
                })
        );
    }

    /**
     * Appends the page that starts at mOffset to the current list.
     */
    private void loadMoreOrderList() {
        int residentId = UserRepository.getInstance().getResidentId();
        int spaceId = UserRepository.getInstance().getSpaceId();
        subscriptionList.add(DorroVanHttpService
                .getUpdateCacheApi()
                .myOrderList(residentId, spaceId, mOffset, LIMIT)
                .lift(new OperatorNewRequestMap<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArrayList<OrderDetail>>() {
                    @Override
                    public void call(ArrayList<OrderDetail> orderDetails) {
                        dismissLoading();
                        // An empty page marks the end of the data and leaves both the list and
                        // mOffset unchanged.
                        if (ListUtils.isEmpty(orderDetails)) {
                            smartRefreshLayout.setNoMoreData(true);
                        } else {
                            OrderDetail orderDetail = orderDetails.get(orderDetails.size() - 1);
                            mOffset = orderDetail.getOffset();
                            // With LIMIT 20, a page of 12 is treated as the last, so the footer
                            // shows no_more_data. A full page of 20 keeps load-more enabled.
                            if (orderDetails.size() < LIMIT) {
                                smartRefreshLayout.setNoMoreData(true);
                            } else {
                                smartRefreshLayout.setNoMoreData(false);
                            }
                            mainItems.addAll(orderDetails);
                            multiTypeAdapter.notifyDataSetChanged();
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
     * Both request paths call this, so it finishes both indicators without tracking which one
     * started.
     */
    private void dismissLoading() {
        smartRefreshLayout.finishLoadMore();
        smartRefreshLayout.finishRefresh();
    }

    @Override
    protected void onDestroy() {
        // Unregistering matches the registration in initView. The unsubscribe cancels pending
        // requests before their callbacks can touch views.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mLocalReceiver);
        subscriptionList.unsubscribe();
        subscriptionList = null;
        mContext = null;
        super.onDestroy();
    }



    @Override
    protected int getLayout() {
        return R.layout.activity_order_list;
    }

    /**
     * Registered in initView. It returns early for intents without an action.
     */
    private class LocalBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if (action == null) {

            }
        }
    }
}
