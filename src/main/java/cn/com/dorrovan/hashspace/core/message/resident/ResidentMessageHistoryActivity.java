/*
 * Shows the current resident's message history as day-grouped sections in an expandable list,
 * loaded page by page from residentMessageMyList with pull-to-refresh and load-more. Refresh
 * always asks for the first page and rebuilds everything through initData. Load more sends the id
 * of the last message received so far (mLastId) and appends to the existing groups. initData
 * builds collocationList and adapter together, and both load paths then share them; a null
 * collocationList means no groups exist yet. Every request's subscription goes into
 * subscriptionList, which onDestroy unsubscribes.
 */
package cn.com.dorrovan.hashspace.core.message.resident;

import android.content.Context;
import android.os.Bundle;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.BaseActivity;
import cn.com.dorrovan.hashspace.base.widget.CommonEmptyView;
import cn.com.dorrovan.hashspace.base.widget.CommonNetworkView;
import cn.com.dorrovan.hashspace.base.widget.refresh.CustomClassicsFooter;
import cn.com.dorrovan.hashspace.base.widget.refresh.CustomRefreshHeader;
import cn.com.dorrovan.hashspace.core.repository.UserRepository;
import cn.com.dorrovan.hashspace.exception.ErrorMessageFactory;
import cn.com.dorrovan.hashspace.network.service.DorroVanHttpService;
import cn.com.dorrovan.hashspace.network.util.OperatorNewRequestMap;
import cn.com.dorrovan.hashspace.utils.AppUtils;
import cn.com.dorrovan.hashspace.utils.ListUtils;
import cn.com.dorrovan.hashspace.utils.TimeUtil;
import cn.com.dorrovan.hashspace.utils.ToastUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.internal.util.SubscriptionList;
import rx.schedulers.Schedulers;

public class ResidentMessageHistoryActivity extends BaseActivity {

    /**
     * Empty-state view, shown when a refresh returns no messages; this field and the next four
     * views are assigned by the view binding class.
     */
    CommonEmptyView cev;

    /**
     * Network-error view, shown when refresh finds no network; its button starts another auto
     * refresh.
     */
    CommonNetworkView cnv;

    SmartRefreshLayout smartRefreshLayout;

    ExpandableListView elvCollocation;

    ImageView bj;


    /**
     * Paging cursor holding the message id of the last item received, sent by load more; it goes
     * back to LAST whenever a refresh comes back empty.
     */
    private String mLastId = LAST;
    private ResidentMessageCollocationListAdapter adapter;
    /**
     * Day groups backing the adapter, in the order the server returned them; null until initData
     * first runs, and null again after an empty refresh.
     */
    private List<ResidentMessageCollocationPackageBean> collocationList;


    /**
     * Page size sent with every request.
     */
    public static final int LIMIT = 10;
    /**
     * Cursor sent for the first page; refresh always sends this value, whatever mLastId holds.
     */
    public static final String LAST = "1999999999";
    /**
     * Flat copy of every message currently grouped: initData replaces it and load more extends it.
     */
    private ArrayList<ResidentMessage> mDataList = new ArrayList<>();
    /**
     * Collects every request subscription so onDestroy can cancel callbacks that would otherwise
     * reach views after the screen is gone.
     */
    private SubscriptionList subscriptionList;

    @Override
    protected int getLayout() {
        return R.layout.activity_resident_message_history;
    }

    @Override
    protected void setTitleBar(TextView tvTitle) {
        tvTitle.setText(R.string.message);
    }

    @Override
    protected void initView(Bundle bundle) {


        RequestOptions options = new RequestOptions()
                .centerCrop();
        // Loads the background image scaled to fill the view and cropped.
        Glide.with(this).load(R.drawable.bjstars).apply(options).into(bj);


        // Created before initSmartRefreshLayout, because that method's autoRefresh leads to a
        // request being added to this list.
        subscriptionList = new SubscriptionList();

        initSmartRefreshLayout(this, smartRefreshLayout);

    }


    /**
     * Attaches the refresh header and footer, sends pull-to-refresh to
     * refreshResidentMessageHistory and load more to loadMoreResidentMessageHistory, then starts
     * the first load with autoRefresh, so no separate initial request is needed.
     */
    private void initSmartRefreshLayout(Context context, SmartRefreshLayout smartRefreshLayout) {
        // Assigns a static field of the footer class, so this text is set for the class as a whole
        // rather than on the footer created below.
        CustomClassicsFooter.REFRESH_FOOTER_ALLLOADED = context.getString(R.string.no_more_data);
        smartRefreshLayout.setRefreshHeader(new CustomRefreshHeader(context));
        smartRefreshLayout.setRefreshFooter(new CustomClassicsFooter(context));
        smartRefreshLayout.setEnableScrollContentWhenLoaded(true);
        smartRefreshLayout.setEnableFooterFollowWhenLoadFinished(true);
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshResidentMessageHistory();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadMoreResidentMessageHistory();
            }
        });
        // Retry from the network-error view goes through autoRefresh, which shows the header and
        // calls the refresh listener.
        cnv.addOnButtonActionListner(new CommonNetworkView.OnButtonActionListener() {
            @Override
            public void onClick() {
                smartRefreshLayout.autoRefresh();
            }
        });
        smartRefreshLayout.autoRefresh();
    }


    /**
     * Rebuilds the groups and a new adapter from a whole page; an empty or null list leaves the
     * current groups untouched. Only consecutive messages with the same formatted day share a
     * group, so days A, A, B, A give three groups of sizes 2, 1 and 1.
     */
    private void initData(final ArrayList<ResidentMessage> dataList) {
        if (ListUtils.isEmpty(dataList)) {
            return;
        }
        //mDataList中数据为了和数据源保持一致性
        mDataList.clear();
        mDataList.addAll(dataList);
        collocationList = new ArrayList<>();
        //按日期分组数据
        ArrayList<ResidentMessage> innerList = new ArrayList<>();
        String innerName = "";
        for (int i = 0; i < dataList.size(); i++) {
            ResidentMessage item = dataList.get(i);
            long timeMillis = item.getMessage().getCreate_time();
            String timeString = TimeUtil.getFormatDateForChinese(timeMillis);
            if (innerName.equals(timeString)) {
                //innerName有值并且时间为同一天，收集到同一内层list
                innerList.add(item);
            } else {
                //当遇到不同时间时，添加新的分组
                innerName = TimeUtil.getFormatDateForChinese(timeMillis);
                ResidentMessageCollocationPackageBean packageBean = new ResidentMessageCollocationPackageBean();
                packageBean.setName(innerName);
                innerList = new ArrayList<>();
                innerList.add(item);
                packageBean.setList(innerList);
                collocationList.add(packageBean);
            }
        }
        // The new adapter replaces any earlier one, so the list view drops the old groups.
        adapter = new ResidentMessageCollocationListAdapter(this, elvCollocation, collocationList);
        elvCollocation.setAdapter(adapter);
        // Only the first group starts expanded; at least one group exists because the list was
        // checked to be non-empty.
        elvCollocation.expandGroup(0);
    }

    /**
     * Without a network, stops the indicators and shows the error view. Otherwise it requests the
     * first page with LAST and LIMIT, then either clears all state or rebuilds through initData.
     */
    private void refreshResidentMessageHistory() {
        if (AppUtils.isNetworkUnavailable()) {
            dismissLoading();
            cnv.show();
        } else {
            cnv.hide();
            //重置没有更多数据的状态
            smartRefreshLayout.setNoMoreData(false);
            int residentId = UserRepository.getInstance().getResidentId();
            int spaceId = UserRepository.getInstance().getSpaceId();
            // The request runs on the io scheduler and its results arrive on the main thread, so
            // both callbacks can touch views directly.
            subscriptionList.add(DorroVanHttpService.getUpdateCacheApi()
                    .residentMessageMyList(residentId, spaceId, LAST, LIMIT)
                    .lift(new OperatorNewRequestMap<ArrayList<ResidentMessage>>())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<ArrayList<ResidentMessage>>() {
                        @Override
                        public void call(ArrayList<ResidentMessage> items) {
                            dismissLoading();
                            // An empty result clears the earlier groups and the cursor; the next
                            // load more builds the list through initData.
                            if (ListUtils.isEmpty(items)) {
                                mLastId = LAST;
                                mDataList.clear();
                                // initData sets collocationList and adapter together, so adapter
                                // exists whenever this check passes.
                                if (collocationList != null) {
                                    collocationList.clear();
                                    adapter.notifyDataSetChanged();
                                    // Setting this to null makes the next successful load more
                                    // build the list through initData instead of appending.
                                    collocationList = null;
                                }
                                cev.show();
                            } else {
                                cev.hide();
                                //取出最后一个获取mLastId
                                ResidentMessage lastItem = items.get(items.size() - 1);
                                // Stores the id as a string cursor; a last message id of 57 makes
                                // the next load more send "57".
                                mLastId = lastItem.getMessage().getMessage_id() + "";
                                initData(items);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            dismissLoading();
                            // A failure only stops the indicators and shows a toast; the existing
                            // groups and the cursor stay as they were.
                            ToastUtils.showToast(ErrorMessageFactory.create(throwable));
                        }
                    }));
        }
    }

    /**
     * Appends the next page after mLastId. If initData has not built any groups yet, the page is
     * built through initData instead.
     */
    private void loadMoreResidentMessageHistory() {
        int residentId = UserRepository.getInstance().getResidentId();
        int spaceId = UserRepository.getInstance().getSpaceId();
        // Unlike refresh, this sends the mLastId cursor and does not check the network first.
        subscriptionList.add(DorroVanHttpService.getUpdateCacheApi()
                .residentMessageMyList(residentId, spaceId, mLastId, LIMIT)
                .lift(new OperatorNewRequestMap<ArrayList<ResidentMessage>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArrayList<ResidentMessage>>() {
                    @Override
                    public void call(ArrayList<ResidentMessage> items) {
                        dismissLoading();
                        if (ListUtils.isEmpty(items)) {
                            // An empty page marks the footer as having no more data; the next
                            // refresh clears that flag with setNoMoreData(false).
                            smartRefreshLayout.setNoMoreData(true);
                        } else {
                            //取出最后一个获取mLastId
                            ResidentMessage lastItem = items.get(items.size() - 1);
                            mLastId = lastItem.getMessage().getMessage_id() + "";
                            if (collocationList == null) {
                                initData(items);
                                return;
                            }
                            //从collocationList中循环确认是否需要重新添加一个新的时间分组
                            ResidentMessageCollocationPackageBean collocationPackageBean = collocationList.get(collocationList.size() - 1);
                            String innerName = collocationPackageBean.getName();
                            mDataList.addAll(items);
                            for (int i = 0; i < items.size(); i++) {
                                ResidentMessage innerItem = items.get(i);
                                long timeMillis = innerItem.getMessage().getCreate_time();
                                String timeString = TimeUtil.getFormatDateForChinese(timeMillis);
                                if (innerName.equals(timeString)) {
                                    //innerName有值并且时间为同一天，收集到同一内层list
                                    collocationPackageBean.getList().add(innerItem);
                                } else {
                                    //当遇到不同时间时，添加新的分组
                                    innerName = timeString;
                                    collocationPackageBean = new ResidentMessageCollocationPackageBean();
                                    collocationPackageBean.setName(innerName);
                                    ArrayList<ResidentMessage> messageArrayList = new ArrayList<>();
                                    messageArrayList.add(innerItem);
                                    collocationPackageBean.setList(messageArrayList);
                                    collocationList.add(collocationPackageBean);
                                }
                            }
                            adapter.notifyDataSetChanged();
                            // Expands the newest group, which is the last group this page touched.
                            elvCollocation.expandGroup(collocationList.size()-1);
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
     * Ends both the load-more and the refresh animation, so callers need not know which one
     * started the request.
     */
    private void dismissLoading() {
        smartRefreshLayout.finishLoadMore();
        smartRefreshLayout.finishRefresh();
    }


    @Override
    protected void onDestroy() {
        // Cancels any request still in flight so its callbacks never run against a destroyed
        // screen.
        subscriptionList.unsubscribe();
        subscriptionList = null;
        mContext = null;
        super.onDestroy();
    }
}
