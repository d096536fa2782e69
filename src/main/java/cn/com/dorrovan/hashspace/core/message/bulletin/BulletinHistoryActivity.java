/*
 * Shows a resident's bulletin history as a date-grouped list that can be pulled to refresh and
 * paged on scroll, and follows or unfollows bulletins when local broadcasts arrive. initView
 * registers the broadcast receiver and builds a MultiTypeAdapter over mainItems. It then sets up
 * the refresh layout, which starts the first load when the network is up. Refresh always requests
 * the first page with LAST, while load-more requests the page after mLastId, the id of the last
 * bulletin received. Both rebuild or extend mainItems with BulletinTag date headers between
 * Bulletin rows. Every request goes into subscriptionList, and onDestroy unsubscribes that list
 * and unregisters the receiver.
 */
package cn.com.dorrovan.hashspace.core.message.bulletin;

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
import cn.com.dorrovan.hashspace.base.BaseBean;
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
import cn.com.dorrovan.hashspace.utils.LoggerUtil;
import cn.com.dorrovan.hashspace.utils.TimeUtil;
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

public class BulletinHistoryActivity extends BaseActivity {

    /**
     * Cursor sent with every refresh request, and the value mLastId returns to when a refresh
     * comes back empty.
     */
    public static final String LAST = "1999999999";
    /**
     * Page size sent with each request; a load-more page shorter than this marks the end of the
     * list.
     */
    public static final int LIMIT = 20;
    private MultiTypeAdapter multiTypeAdapter;
    /**
     * Flat list the adapter draws, mixing BulletinTag headers and Bulletin rows in display order.
     */
    private ArrayList<Object> mainItems = new ArrayList<>();
    /**
     * Holds every request subscription so that onDestroy can cancel those still running; it must
     * exist before the first request is added.
     */
    private SubscriptionList subscriptionList;
    private LocalBroadcastReceiver mLocalReceiver;
    /**
     * Cursor for the next load-more request, stored as the id of the last bulletin in the newest
     * page; for example, a page ending with bulletin id 512 leaves "512".
     */
    private String mLastId = LAST;

    /**
     * View fields are filled in by BulletinHistoryActivity_ViewBinding, which has to run before
     * initView reads them.
     */
    CommonEmptyView cev;
    CommonNetworkView cnv;
    SmartRefreshLayout smartRefreshLayout;
    RecyclerView recyclerView;
    ImageView bj;

    @Override
    protected int getLayout() {
        return R.layout.activity_bulletin_history;
    }

    @Override
    protected void setTitleBar(TextView textView) {
        textView.setText("公告");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Created first because the autoRefresh at the end of initSmartRefreshLayout can start a
        // request that is added to this list.
        subscriptionList = new SubscriptionList();

        mLocalReceiver = new LocalBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_RESIDENT_FOLLOW_BULLETIN");
        intentFilter.addAction("ACTION_RESIDENT_UN_FOLLOW_BULLETIN");
        // The receiver stays registered until onDestroy, so follow and unfollow broadcasts are
        // handled only while this screen exists.
        LocalBroadcastManager.getInstance(this).registerReceiver(mLocalReceiver, intentFilter);

        Glide.with(this).load(R.drawable.bjstars).apply(new RequestOptions().centerCrop()).into(bj);

        multiTypeAdapter = new MultiTypeAdapter();
        multiTypeAdapter.register(BulletinTag.class, new BulletinTagViewBinder());
        multiTypeAdapter.register(Bulletin.class, new BulletinViewBinder());
        // The adapter is given mainItems itself; the load callbacks later change this list in
        // place and call notifyDataSetChanged, and never assign a new list to the field.
        mainItems = new ArrayList<>();
        multiTypeAdapter.setItems(mainItems);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(multiTypeAdapter);

        // Runs last so the adapter and receiver are ready before the first refresh can return.
        initSmartRefreshLayout(this, smartRefreshLayout);
    }

    /**
     * Sends the follow request with the bulletin's id and space and the current resident id;
     * success shows a toast, failure is only logged, and the list is left as it is either way.
     */
    private void residentBulletinFollow(Bulletin bulletin) {

        int bulletinId = bulletin.getBulletin_id();
        int spaceId = bulletin.getSpace_id();
        int residentId = UserRepository.getInstance().getResidentId();

        subscriptionList.add(
                DorroVanHttpService.getCommonApi()
                        .residentBulletinFollow(bulletinId, spaceId, residentId)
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
                        })
        );
    }


    /**
     * Mirror of residentBulletinFollow that sends the unfollow request; on failure the error is
     * logged and no toast is shown.
     */
    private void residentBulletinUnFollow(Bulletin bulletin) {

        int bulletinId = bulletin.getBulletin_id();
        int spaceId = bulletin.getSpace_id();
        int residentId = UserRepository.getInstance().getResidentId();

        subscriptionList.add(
                DorroVanHttpService.getCommonApi()
                        .residentBulletinUnFollow(bulletinId, spaceId, residentId)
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
                        })
        );
    }


    /**
     * Configures header, footer and listeners, then either shows the network view or starts the
     * first refresh, depending on connectivity.
     */
    private void initSmartRefreshLayout(Context context, SmartRefreshLayout smartRefreshLayout) {
        // Sets the static footer text to the no_more_data string before the footer is created two
        // lines below.
        CustomClassicsFooter.REFRESH_FOOTER_ALLLOADED = context.getString(R.string.no_more_data);
        smartRefreshLayout.setRefreshHeader(new CustomRefreshHeader(context));
        smartRefreshLayout.setRefreshFooter(new CustomClassicsFooter(context));
        smartRefreshLayout.setEnableScrollContentWhenLoaded(true);
        smartRefreshLayout.setEnableFooterFollowWhenLoadFinished(true);
        smartRefreshLayout.setEnableRefresh(true);
        // A pull-down, an autoRefresh call and the network view's retry button all reach
        // refreshResidentBulletinHistory through this listener.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshResidentBulletinHistory();
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMoreResidentBulletinHistory();
            }
        });

        // The retry button only calls autoRefresh; the network check is repeated inside
        // refreshResidentBulletinHistory.
        cnv.addOnButtonActionListner(new CommonNetworkView.OnButtonActionListener() {
            @Override
            public void onClick() {
                BulletinHistoryActivity.this.smartRefreshLayout.autoRefresh();
            }
        });

        if (AppUtils.isNetworkUnavailable()) {
            cnv.show();
        } else {
            cnv.hide();
            smartRefreshLayout.autoRefresh();
        }
    }


    /**
     * Reloads the first page and rebuilds mainItems from it. When offline, it stops the
     * indicators, empties the list and shows the network view without sending a request. On
     * success it replaces mainItems and inserts a BulletinTag each time the formatted date
     * changes: bulletins dated A, A, B give tag(A, first), b1, b2, tag(B), b3. On error the
     * indicators stop, a toast shows the error and the current items stay.
     */
    private void refreshResidentBulletinHistory() {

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
        // Passes LAST instead of mLastId so a refresh always starts from the top, whatever has
        // already been loaded.
        subscriptionList.add(DorroVanHttpService.getUpdateCacheApi()
                .residentBulletinHistory(residentId, spaceId, LAST, LIMIT)
                .lift(new OperatorNewRequestMap<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArrayList<Bulletin>>() {
                    @Override
                    public void call(ArrayList<Bulletin> bulletins) {
                        dismissLoading();
                        // An empty first page shows the empty view, clears mainItems and resets
                        // mLastId.
                        if (ListUtils.isEmpty(bulletins)) {
                            mainItems.clear();
                            mLastId = LAST;
                            multiTypeAdapter.notifyDataSetChanged();
                            cev.show();
                            return;
                        }
                        cev.hide();
                        Bulletin lastBulletin = bulletins.get(bulletins.size() - 1);
                        // The cursor for the following load-more is set before the list is
                        // rebuilt.
                        mLastId = "" + lastBulletin.getBulletin_id();
                        mainItems.clear();
                        // Starts empty so the first bulletin never matches it; the i == 0 branch
                        // adds the header marked first.
                        String currentDate = "";
                        for (int i = 0; i < bulletins.size(); i++) {
                            Bulletin bulletin = bulletins.get(i);
                            String dateTime = TimeUtil.getFormatDateForChinese(bulletin.getCreate_time());
                            if (i == 0) {
                                BulletinTag bulletinTag = new BulletinTag();
                                bulletinTag.setFirst(true);
                                bulletinTag.setDateFormat(dateTime);
                                mainItems.add(bulletinTag);
                                mainItems.add(bulletin);
                            } else {
                                //list中，每项日期相同，则只追加条目
                                if (currentDate.equals(dateTime)) {
                                    mainItems.add(bulletin);
                                } else {
                                    //不同则追加日期和条目
                                    BulletinTag bulletinTag = new BulletinTag();
                                    bulletinTag.setDateFormat(dateTime);
                                    mainItems.add(bulletinTag);
                                    mainItems.add(bulletin);
                                }
                            }
                            // Carried to the next bulletin so that only a change of date adds a
                            // header.
                            currentDate = dateTime;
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
     * Fetches the page after mLastId and appends it to mainItems. An empty page turns on
     * no-more-data and leaves mLastId unchanged; otherwise mLastId moves to the page's last id. A
     * page of exactly LIMIT (20) items leaves load-more on, while a page of 7 turns it off. On
     * error mLastId is unchanged, so the next load-more asks for the same page again.
     */
    private void loadMoreResidentBulletinHistory() {
        int residentId = UserRepository.getInstance().getResidentId();
        int spaceId = UserRepository.getInstance().getSpaceId();
        subscriptionList.add(DorroVanHttpService.getUpdateCacheApi()
                .residentBulletinHistory(residentId, spaceId, mLastId, LIMIT)
                .lift(new OperatorNewRequestMap<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArrayList<Bulletin>>() {
                    @Override
                    public void call(ArrayList<Bulletin> bulletins) {
                        dismissLoading();
                        if (ListUtils.isEmpty(bulletins)) {
                            smartRefreshLayout.setNoMoreData(true);
                            return;
                        }

                        Bulletin lastBulletin = bulletins.get(bulletins.size() - 1);
                        mLastId = "" + lastBulletin.getBulletin_id();

                        if (bulletins.size() < LIMIT) {
                            smartRefreshLayout.setNoMoreData(true);
                        } else {
                            smartRefreshLayout.setNoMoreData(false);
                        }

                        // currentDate starts from the last date already shown, so a page whose
                        // first date matches it adds no header. Only an empty list gets a header
                        // marked first.
                        String currentDate = "";
                        // Scans backward because the tail of mainItems may hold headers; the
                        // nearest Bulletin gives the last date shown.
                        for (int j = mainItems.size() - 1; j >= 0; j--) {
                            if (mainItems.get(j) instanceof Bulletin) {
                                currentDate = TimeUtil.getFormatDateForChinese(((Bulletin) mainItems.get(j)).getCreate_time());
                                break;
                            }
                        }
                        for (int i = 0; i < bulletins.size(); i++) {
                            Bulletin bulletin = bulletins.get(i);
                            String dateTime = TimeUtil.getFormatDateForChinese(bulletin.getCreate_time());
                            // True only when nothing was shown before this page, and then only for
                            // its first bulletin, since that first add makes the list non-empty.
                            if (mainItems.isEmpty()) {
                                BulletinTag bulletinTag = new BulletinTag();
                                bulletinTag.setFirst(true);
                                bulletinTag.setDateFormat(dateTime);
                                mainItems.add(bulletinTag);
                                mainItems.add(bulletin);
                            } else {
                                //list中，每项日期相同，则只追加条目
                                if (currentDate.equals(dateTime)) {
                                    mainItems.add(bulletin);
                                } else {
                                    //不同则追加日期和条目
                                    BulletinTag bulletinTag = new BulletinTag();
                                    bulletinTag.setDateFormat(dateTime);
                                    mainItems.add(bulletinTag);
                                    mainItems.add(bulletin);
                                }
                            }
                            currentDate = dateTime;
                        }
                        // One full redraw after all rows are appended.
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
     * Ends both indicators because the same callbacks serve whichever of refresh or load-more is
     * running.
     */
    private void dismissLoading() {
        smartRefreshLayout.finishLoadMore();
        smartRefreshLayout.finishRefresh();
    }

    /**
     * Unregisters the receiver and cancels every request in subscriptionList before the base class
     * tears down; subscriptionList is null afterwards, so no request may be added after this
     * point.
     */
    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mLocalReceiver);
        subscriptionList.unsubscribe();
        subscriptionList = null;
        mContext = null;
        super.onDestroy();
    }

    /**
     * Turns the follow and unfollow broadcasts registered in initView into network requests,
     * reading the Bulletin from the "NAME_BULLETIN" serializable extra.
     */
    private class LocalBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            // Broadcasts without an action are ignored.
            if (TextUtils.isEmpty(action) || action == null) return;

            if (action.equals("ACTION_RESIDENT_FOLLOW_BULLETIN")) {
                Bulletin bulletin = (Bulletin) intent.getSerializableExtra("NAME_BULLETIN");
                residentBulletinFollow(bulletin);
            }

            if (action.equals("ACTION_RESIDENT_UN_FOLLOW_BULLETIN")) {
                Bulletin bulletin = (Bulletin) intent.getSerializableExtra("NAME_BULLETIN");
                residentBulletinUnFollow(bulletin);
            }
        }
    }
}
