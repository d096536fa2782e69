/*
 * Lists the resident's notices for the current space in a pull-to-refresh list, loading them from
 * the network on each refresh and showing empty or offline views as the result requires. It also
 * listens for local broadcasts that ask to follow or unfollow a rights item and sends the matching
 * request for the current resident and space. Every request's subscription goes into one shared
 * list, which onDestroy unsubscribes together with unregistering the receiver. initView must
 * create that list and the adapter before the first automatic refresh, because the refresh adds to
 * the list and fills the adapter.
 */
package cn.com.dorrovan.hashspace.core.space.notice;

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
import cn.com.dorrovan.hashspace.base.BaseBean;
import cn.com.dorrovan.hashspace.base.widget.CommonEmptyView;
import cn.com.dorrovan.hashspace.base.widget.CommonNetworkView;
import cn.com.dorrovan.hashspace.base.widget.refresh.CustomClassicsFooter;
import cn.com.dorrovan.hashspace.base.widget.refresh.CustomRefreshHeader;
import cn.com.dorrovan.hashspace.core.repository.UserRepository;
import cn.com.dorrovan.hashspace.exception.ErrorMessageFactory;
import cn.com.dorrovan.hashspace.network.service.DorroVanHttpService;
import cn.com.dorrovan.hashspace.network.util.OperatorNewRequestMap;
import cn.com.dorrovan.hashspace.network.util.param.RightsFollowParam;
import cn.com.dorrovan.hashspace.utils.AppUtils;
import cn.com.dorrovan.hashspace.utils.ListUtils;
import cn.com.dorrovan.hashspace.utils.LoggerUtil;
import cn.com.dorrovan.hashspace.utils.ToastUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.LinkedList;

import me.drakeet.multitype.MultiTypeAdapter;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.internal.util.SubscriptionList;
import rx.schedulers.Schedulers;

public class NoticeListActivity extends BaseActivity {
    @BindView(R.id.cev)
    CommonEmptyView cev;
    @BindView(R.id.cnv)
    CommonNetworkView cnv;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.bg)
    ImageView bg;
    /**
     * Only SpaceNotice items are registered, so every object placed in mainItems must be a
     * SpaceNotice.
     */
    private MultiTypeAdapter multiTypeAdapter;
    /**
     * Replaced by a fresh list on each successful refresh; the adapter is always pointed at the
     * current instance.
     */
    private ArrayList<Object> mainItems = new ArrayList<>();
    /**
     * Collects every network subscription so all pending requests can be cancelled together in
     * onDestroy.
     */
    private SubscriptionList subscriptionList;
    private LinkedList<Object> messageItems = new LinkedList<>();

    @Override
    protected int getLayout() {
        return R.layout.activity_notice_list;
    }

    @Override
    protected void setTitleBar(TextView mTitle) {
        mTitle.setText(R.string.collection_notice);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Created first because the automatic refresh started later in this method adds to it.
        subscriptionList = new SubscriptionList();
        mLocalReceiver = new LocalBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_FOLLOW_RIGHTS_NOTICE);
        intentFilter.addAction(ACTION_UNFOLLOW_RIGHTS_NOTICE);
        // Registered with the local manager, so only broadcasts sent through it in this app
        // process arrive here.
        LocalBroadcastManager.getInstance(this).registerReceiver(mLocalReceiver, intentFilter);
        multiTypeAdapter = new MultiTypeAdapter();
        multiTypeAdapter.register(SpaceNotice.class, new NoticeListViewBinder());
        mainItems = new ArrayList<>();
        multiTypeAdapter.setItems(mainItems);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(multiTypeAdapter);
        // Must run after the adapter is attached: it may call autoRefresh, whose result calls
        // setItems on the adapter.
        initSmartRefreshLayout(this, smartRefreshLayout);
        Glide.with(this).load(R.drawable.bjstars).apply(new RequestOptions().centerCrop()).into(bg);
    }

    private void initSmartRefreshLayout(Context context, SmartRefreshLayout smartRefreshLayout) {
        // A static value, so the text applies to every footer of that type created from now on,
        // not only this screen's.
        CustomClassicsFooter.REFRESH_FOOTER_ALLLOADED = context.getString(R.string.no_more_data);
        smartRefreshLayout.setRefreshHeader(new CustomRefreshHeader(context));
        smartRefreshLayout.setRefreshFooter(new CustomClassicsFooter(context));
        smartRefreshLayout.setEnableScrollContentWhenLoaded(true);
        smartRefreshLayout.setEnableFooterFollowWhenLoadFinished(true);
        smartRefreshLayout.setEnableRefresh(true);
        // Only pull-down refresh is used; the list always holds the whole result of one request,
        // with no paging.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshResidentNotice();
            }
        });
        cnv.addOnButtonActionListner(new CommonNetworkView.OnButtonActionListener() {
            @Override
            public void onClick() {
                // The retry button in the offline view just starts a normal refresh, which checks
                // the network again.
                smartRefreshLayout.autoRefresh();
            }
        });
        // When offline on open, the offline view is shown and no request is made until the user
        // retries or pulls down.
        if (AppUtils.isNetworkUnavailable()) {
            cnv.show();
        } else {
            cnv.hide();
            smartRefreshLayout.autoRefresh();
        }
    }

    /**
     * Reloads all notices; the refresh spinner is stopped on every path: offline, success and
     * error.
     */
    private void refreshResidentNotice() {
        if (AppUtils.isNetworkUnavailable()) {
            smartRefreshLayout.finishRefresh();
            // Offline clears what was shown before, so stale notices are not left under the
            // offline view.
            mainItems.clear();
            multiTypeAdapter.notifyDataSetChanged();
            cnv.show();
            return;
        } else {
            cnv.hide();
        }
        // Both ids come from the shared user store at call time, so each refresh uses the current
        // resident and space.
        int residentId = UserRepository.getInstance().getResidentId();
        int spaceId = UserRepository.getInstance().getSpaceId();
        subscriptionList.add(DorroVanHttpService.getUpdateCacheApi().residentSpaceNotice(spaceId, residentId)
                .lift(new OperatorNewRequestMap<ArrayList<SpaceNotice>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArrayList<SpaceNotice>>() {
                    @Override
                    public void call(ArrayList<SpaceNotice> spaceNotices) {
                        // A null or empty result shows the empty view; otherwise it is hidden so a
                        // previous empty state does not remain.
                        if (ListUtils.isEmpty(spaceNotices)) {
                            cev.show();
                        } else {
                            cev.hide();
                        }
                        smartRefreshLayout.finishRefresh();
                        // A new list is built and handed to the adapter rather than clearing the
                        // old one in place; null results give an empty list.
                        mainItems = new ArrayList<>();
                        if (spaceNotices != null) {
                            mainItems.addAll(spaceNotices);
                        }
                        multiTypeAdapter.setItems(mainItems);
                        multiTypeAdapter.notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the error is only logged; the list keeps whatever was shown
                        // before.
                        smartRefreshLayout.finishRefresh();
                        LoggerUtil.e(ErrorMessageFactory.create(throwable), throwable);
                    }
                }));
    }

    /**
     * Sends a follow request for the given rights id; nothing on screen changes on success, only
     * failures are shown as a toast.
     */
    private void residentRightsFollowParent(int rightsId) {
        int residentId = UserRepository.getInstance().getResidentId();
        int spaceId = UserRepository.getInstance().getSpaceId();
        RightsFollowParam rightsFollowParam = new RightsFollowParam(rightsId, residentId, spaceId);
        subscriptionList.add(DorroVanHttpService.getUpdateCacheApi().residentRightsFollow(
                rightsFollowParam).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseBean>() {
                    // Success is ignored; no reload is done after following.
                    @Override
                    public void call(BaseBean baseBean) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtils.showToast(ErrorMessageFactory.create(throwable));
                    }
                }));
    }

    /**
     * Same flow as the follow request, but calls the unfollow endpoint.
     */
    private void residentRightsUnFollowParent(int rightsId) {
        int residentId = UserRepository.getInstance().getResidentId();
        int spaceId = UserRepository.getInstance().getSpaceId();
        RightsFollowParam rightsFollowParam = new RightsFollowParam(rightsId, residentId, spaceId);
        subscriptionList.add(DorroVanHttpService.getUpdateCacheApi().residentRightsUnFollow(
                rightsFollowParam).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseBean>() {
                    @Override
                    public void call(BaseBean baseBean) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtils.showToast(ErrorMessageFactory.create(throwable));
                    }
                }));
    }


    @Override
    protected void onDestroy() {
        // Unregistered first so no broadcast can start a new request after the subscriptions are
        // cancelled.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mLocalReceiver);
        // Cancels every pending request so no callback runs against views of a destroyed screen.
        subscriptionList.unsubscribe();
        subscriptionList = null;
        mContext = null;
        super.onDestroy();
    }

    /**
     * Action names other screens send to ask for a follow or unfollow; the rights id travels in
     * the extra named below.
     */
    public static final String ACTION_FOLLOW_RIGHTS_NOTICE = "ACTION_FOLLOW_RIGHTS_NOTICE";
    public static final String ACTION_UNFOLLOW_RIGHTS_NOTICE = "ACTION_UNFOLLOW_RIGHTS_NOTICE";
    public static final String NAME_RIGHTS_ID = "NAME_RIGHTS_ID";
    private LocalBroadcastReceiver mLocalReceiver;

    private class LocalBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // An action can equal only one of the two names, so at most one request is sent per
            // broadcast; a missing id extra becomes -1.
            if (!TextUtils.isEmpty(action) && action != null) {
                if (action.equals(ACTION_FOLLOW_RIGHTS_NOTICE)) {
                    residentRightsFollowParent(intent.getIntExtra(NAME_RIGHTS_ID, -1));
                }
                if (action.equals(ACTION_UNFOLLOW_RIGHTS_NOTICE)) {
                    residentRightsUnFollowParent(intent.getIntExtra(NAME_RIGHTS_ID, -1));
                }
            }
        }
    }
}
