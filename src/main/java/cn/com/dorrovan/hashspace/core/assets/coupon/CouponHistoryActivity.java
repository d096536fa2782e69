/*
 * Lists the coupons returned by residentCouponOutList for the current resident and space, in pages
 * of LIMIT, inside a pull-to-refresh layout. A refresh requests the first page with the LAST
 * cursor and replaces mainItems. A load-more requests the page after mLastId and appends to it.
 * Both record the last coupon id received as the new cursor, run the request on the io scheduler
 * and deliver the result on the main thread. Each subscription is kept in subscriptionList until
 * onDestroy cancels them all.
 */
package cn.com.dorrovan.hashspace.core.assets.coupon;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.BaseActivity;
import cn.com.dorrovan.hashspace.base.widget.CommonEmptyView;
import cn.com.dorrovan.hashspace.base.widget.refresh.CustomClassicsFooter;
import cn.com.dorrovan.hashspace.base.widget.refresh.CustomRefreshHeader;
import cn.com.dorrovan.hashspace.core.repository.UserRepository;
import cn.com.dorrovan.hashspace.exception.ErrorMessageFactory;
import cn.com.dorrovan.hashspace.network.service.DorroVanHttpService;
import cn.com.dorrovan.hashspace.network.util.OperatorNewRequestMap;
import cn.com.dorrovan.hashspace.utils.ListUtils;
import cn.com.dorrovan.hashspace.utils.ToastUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.internal.util.SubscriptionList;
import rx.schedulers.Schedulers;

public class CouponHistoryActivity extends BaseActivity {
    /**
     * Cursor sent for the first page of every refresh, and restored when a refresh comes back
     * empty; load-more sends mLastId instead.
     */
    public static final String LAST = "1999999999";
    /**
     * Page size requested; load-more treats a page shorter than this as the last one.
     */
    public static final int LIMIT = 20;
    RecyclerView recyclerView;
    SmartRefreshLayout smartRefreshLayout;
    CommonEmptyView cev;
    private SubscriptionList subscriptionList;
    /**
     * Paging cursor: the coupon id of the last item received, held as a string, starting at LAST.
     */
    private String mLastId = LAST;
    private MultiTypeAdapter multiTypeAdapter;
    /**
     * Backing list shown by multiTypeAdapter; a refresh replaces its contents and a load-more
     * appends to it.
     */
    private ArrayList<Object> mainItems = new ArrayList<>();
    private ArrayList<Coupon> mDataList = new ArrayList<>();
    private List<CouponCollocationPackageBean> collocationList;
    private CouponCollocationListAdapter adapter;
    ImageView bj;


    @Override
    protected int getLayout() {
        return R.layout.activity_resident_counpon_history;
    }

    @Override
    protected void setTitleBar(TextView tv) {
        tv.setText("错过兑换的收藏品");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Glide.with(this).load(R.drawable.bjstars).apply(new RequestOptions().centerCrop()).into(bj);
        subscriptionList = new SubscriptionList();
        initSmartRefreshLayout(this, smartRefreshLayout);
        multiTypeAdapter = new MultiTypeAdapter();
        multiTypeAdapter.register(Coupon.class, new CouponHistoryViewBinder());
        // Recreated just before setItems so the adapter is handed this instance; later updates
        // change it in place and call notifyDataSetChanged rather than calling setItems again.
        mainItems = new ArrayList<>();
        multiTypeAdapter.setItems(mainItems);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(multiTypeAdapter);
    }

    private void initSmartRefreshLayout(Context context, SmartRefreshLayout refreshLayout) {
        // The footer text is a static field, so this assignment reaches every
        // CustomClassicsFooter, not only the one created below.
        CustomClassicsFooter.REFRESH_FOOTER_ALLLOADED = context.getString(R.string.no_more_data);
        CustomRefreshHeader ccfc = new CustomRefreshHeader(context);
        refreshLayout.setRefreshHeader(ccfc);
        CustomClassicsFooter cfc = new CustomClassicsFooter(context);
        refreshLayout.setRefreshFooter(cfc);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setEnableFooterFollowWhenLoadFinished(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshResidentMessageHistory();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMoreResidentMessageHistory();
            }
        });

        // Starts the first load through the refresh listener registered above, so it has to stay
        // after setOnRefreshListener.
        refreshLayout.autoRefresh();
    }

    /**
     * Fetches page one and replaces the list. It clears the no-more-data flag so load-more works
     * again after an earlier end of list, but unlike load-more it does not compare the page size
     * with LIMIT.
     */
    private void refreshResidentMessageHistory() {
        smartRefreshLayout.setNoMoreData(false);
        int residentId = UserRepository.getInstance().getResidentId();
        int spaceId = UserRepository.getInstance().getSpaceId();
        Subscription subscription = DorroVanHttpService.getUpdateCacheApi()
                .residentCouponOutList(residentId, spaceId, LAST, LIMIT)
                .lift(new OperatorNewRequestMap<ArrayList<Coupon>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArrayList<Coupon>>() {
                    @Override
                    public void call(ArrayList<Coupon> coupons) {
                        dismissLoading();
                        // An empty first page shows the empty view, clears the current items
                        // and resets the cursor.
                        if (ListUtils.isEmpty(coupons)) {
                            mLastId = LAST;
                            mainItems.clear();
                            multiTypeAdapter.notifyDataSetChanged();
                            cev.show();
                            return;
                        } else {
                            cev.hide();
                            // The last coupon's id becomes the cursor: a page ending with id 4120
                            // sets mLastId to "4120" for the next load-more.
                            Coupon coupon = coupons.get(coupons.size() - 1);
                            mLastId = coupon.getCoupon_id() + "";
                            mainItems.clear();
                            mainItems.addAll(coupons);
                            multiTypeAdapter.notifyDataSetChanged();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        dismissLoading();
                        // On failure only the indicator and a toast change; the items and mLastId
                        // stay as they were, so pulling again repeats the same request.
                        ToastUtils.showToast(ErrorMessageFactory.create(e));
                    }
                });
        subscriptionList.add(subscription);
    }

    /**
     * Fetches the page after mLastId and appends it, using the page size to decide whether more
     * can follow.
     */
    private void loadMoreResidentMessageHistory() {
        int residentId = UserRepository.getInstance().getResidentId();
        int spaceId = UserRepository.getInstance().getSpaceId();
        Subscription subscription = DorroVanHttpService.getUpdateCacheApi()
                .residentCouponOutList(residentId, spaceId, mLastId, LIMIT)
                .lift(new OperatorNewRequestMap<ArrayList<Coupon>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArrayList<Coupon>>() {
                    @Override
                    public void call(ArrayList<Coupon> coupons) {
                        dismissLoading();
                        // An empty page ends paging but keeps the items and the cursor already
                        // shown.
                        if (ListUtils.isEmpty(coupons)) {
                            smartRefreshLayout.setNoMoreData(true);
                            return;
                        } else {
                            Coupon coupon = coupons.get(coupons.size() - 1);
                            mLastId = coupon.getCoupon_id() + "";
                            // With LIMIT 20, a page of 7 ends paging; a full page of 20 keeps it
                            // open, and if nothing follows, the next request comes back empty and
                            // ends it through the branch above.
                            if (coupons.size() < LIMIT) {
                                smartRefreshLayout.setNoMoreData(true);
                            } else {
                                smartRefreshLayout.setNoMoreData(false);
                            }
                            mainItems.addAll(coupons);
                            multiTypeAdapter.notifyDataSetChanged();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        dismissLoading();
                        ToastUtils.showToast(ErrorMessageFactory.create(e));
                    }
                });
        subscriptionList.add(subscription);
    }

    /**
     * Stops both the refresh and the load-more indicators, since either request path may be the
     * one running; every success and error callback calls it.
     */
    private void dismissLoading() {
        smartRefreshLayout.finishLoadMore();
        smartRefreshLayout.finishRefresh();
    }

    @Override
    protected void onDestroy() {
        // Cancels requests still in flight so their callbacks no longer touch this screen's views
        // after it is destroyed.
        subscriptionList.unsubscribe();
        subscriptionList = null;
        mContext = null;
        super.onDestroy();
    }

}
