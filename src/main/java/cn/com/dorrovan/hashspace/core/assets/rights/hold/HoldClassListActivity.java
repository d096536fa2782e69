/*
 * Shows the current user's held rights as a pull-to-refresh list with loading, empty and
 * network-error views. initView loads the background and wires the adapter to the list, then sets
 * up the refresh layout, which may start the first refresh at once. Every refresh comes from the
 * auto refresh, a pull or the retry button. It checks connectivity, requests the rights for the
 * user's resident and space ids on an IO thread, and replaces the list contents on the main
 * thread. The local receiver and all request subscriptions are created in initView and released in
 * onDestroy. initView uses the bound view fields, so they must be set before it runs.
 */
package cn.com.dorrovan.hashspace.core.assets.rights.hold;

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
import cn.com.dorrovan.hashspace.base.widget.CommonLoadingView;
import cn.com.dorrovan.hashspace.base.widget.CommonNetworkView;
import cn.com.dorrovan.hashspace.base.widget.refresh.CustomClassicsFooter;
import cn.com.dorrovan.hashspace.base.widget.refresh.CustomRefreshHeader;
import cn.com.dorrovan.hashspace.core.assets.rights.model.Rights;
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
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import me.drakeet.multitype.MultiTypeAdapter;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.internal.util.SubscriptionList;
import rx.schedulers.Schedulers;

/**
 * Desc : 正在持有的分类列表
 */
public class HoldClassListActivity extends BaseActivity {

    /**
     * These view fields are filled in by HoldClassListActivity_ViewBinding and set back to null by
     * its unbind.
     */
    ImageView bj;
    CommonLoadingView clv;
    CommonEmptyView cev;
    CommonNetworkView cnv;
    SmartRefreshLayout smartRefreshLayout;
    RecyclerView recyclerView;

    private MultiTypeAdapter multiTypeAdapter;
    /**
     * The initializer is replaced in initView before the adapter receives the list. After that,
     * refreshes must change this same instance rather than reassign it, or the adapter keeps
     * showing the old list.
     */
    private ArrayList<Object> mainItems = new ArrayList<>();
    private LocalBroadcastReceiver mLocalReceiver;
    /**
     * Holds the subscription of every refresh request, so onDestroy can cancel any request still
     * in flight.
     */
    private SubscriptionList subscriptionList;

    @Override
    protected int getLayout() {
        return R.layout.activity_order_list;
    }

    @Override
    protected void setTitleBar(TextView titleView) {
        titleView.setText(R.string.rights_list);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        subscriptionList = new SubscriptionList();
        mLocalReceiver = new LocalBroadcastReceiver();
        IntentFilter localFilter = new IntentFilter();
        LocalBroadcastManager.getInstance(this).registerReceiver(mLocalReceiver, localFilter);
        Glide.with(this).load(R.drawable.bjstars).apply(new RequestOptions().centerCrop()).into(bj);

        multiTypeAdapter = new MultiTypeAdapter();
        // Each Rights item in mainItems is drawn by HoldClassViewBinder.
        multiTypeAdapter.register(Rights.class, new HoldClassViewBinder());
        mainItems = new ArrayList<>();
        multiTypeAdapter.setItems(mainItems);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(multiTypeAdapter);
        // Runs last because it may start a refresh at once, and that refresh needs the adapter
        // already attached.
        initSmartRefreshLayout(this, smartRefreshLayout);
    }

    private void initSmartRefreshLayout(Context context, SmartRefreshLayout smartRefreshLayout) {
        // Assigned through the class name, so this footer text applies to every
        // CustomClassicsFooter, not only the one on this screen.
        CustomClassicsFooter.REFRESH_FOOTER_ALLLOADED = context.getString(R.string.no_more_data);
        smartRefreshLayout.setRefreshHeader(new CustomRefreshHeader(context));

        /*加载*/
        smartRefreshLayout.setEnableLoadMore(false);

        /*刷新*/
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                rightsListRefresh();
            }
        });
        /*网络异常点击重试*/
        cnv.addOnButtonActionListner(new CommonNetworkView.OnButtonActionListener() {
            @Override
            public void onClick() {
                rightsListRefresh();
            }
        });

        // With no network, only the retry view is shown and no request is made. Otherwise
        // autoRefresh fires the refresh listener, which calls rightsListRefresh.
        if (AppUtils.isNetworkUnavailable()) {
            cnv.show();
        } else {
            cnv.hide();
            smartRefreshLayout.autoRefresh();
        }


    }

    /**
     * With no network it shows the retry view and returns before any request is made.
     */
    private void rightsListRefresh(){
        if (AppUtils.isNetworkUnavailable()) {
            cnv.show();
            return;
        }
        cnv.hide();

        // The ids are read at each refresh rather than cached, so every request uses the user
        // state current at that moment.
        int resident_id = UserRepository.getInstance().getResidentId();
        int space_id = UserRepository.getInstance().getSpaceId();
        // The lifted operator yields an ArrayList of Rights. The request runs on the IO scheduler,
        // and both callbacks run on the main thread, where views and mainItems may be touched.
        subscriptionList.add(DorroVanHttpService.getUpdateCacheApi().rightsList(resident_id,space_id)
                .lift(new OperatorNewRequestMap<ArrayList<Rights>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArrayList<Rights>>() {
                    @Override
                    public void call(ArrayList<Rights> entityArrayList) {
                        dismissLoading();
                        // A null or empty result shows the empty view; a non-empty one hides it.
                        if (ListUtils.isEmpty(entityArrayList)) {
                            cev.show();
                        }else{
                            cev.hide();

                        }
                        // The list is cleared before the null check, so a null result also empties
                        // it. For example, 3 old rows and a null response leave 0 rows.
                        mainItems.clear();
                        if (entityArrayList != null) {
                            mainItems.addAll(entityArrayList);
                        }
                        multiTypeAdapter.notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        // On failure, mainItems is not touched, so the previous rows stay on
                        // screen and only a toast with the mapped message appears.
                        dismissLoading();
                        ToastUtils.showToast(ErrorMessageFactory.create(e));
                    }
                }));
    }

    /**
     * Called from both the success and the error callback, so the refresh header and the loading
     * view are ended whatever the response.
     */
    private void dismissLoading(){
        smartRefreshLayout.finishLoadMore();
        smartRefreshLayout.finishRefresh();
        clv.hide();
    }

    /**
     * Registered in initView and unregistered in onDestroy.
     */
    private class LocalBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                if (null == action) {
                    return;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered and pending requests are cancelled before the base class is
        // destroyed, so no callback reaches the views afterwards. subscriptionList is then null,
        // so rightsListRefresh must not run after this point.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mLocalReceiver);
        subscriptionList.unsubscribe();
        subscriptionList = null;
        mContext = null;
        super.onDestroy();
    }

}
