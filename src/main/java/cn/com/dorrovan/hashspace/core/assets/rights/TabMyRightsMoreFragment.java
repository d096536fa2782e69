/*
 * Shows a paged list of the current resident's rights, with a header row followed by
 * ResidentRights items, in a pull-to-refresh RecyclerView. When the lazy view is created it
 * registers a local broadcast receiver and builds the adapter. If the network is up it then
 * triggers an auto refresh; otherwise it shows the network view, whose button retries. Pull
 * refresh reloads the first page and replaces mainItems, while load-more appends the page that
 * follows mLastId, and both move that cursor. Requests are added to subscriptionList and their
 * results are applied on the main thread, and the receiver is unregistered when the lazy view is
 * destroyed.
 */
package cn.com.dorrovan.hashspace.core.assets.rights;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.fragment.LazyFragment;
import cn.com.dorrovan.hashspace.base.widget.CommonEmptyView;
import cn.com.dorrovan.hashspace.base.widget.CommonNetworkView;
import cn.com.dorrovan.hashspace.base.widget.refresh.CustomClassicsFooter;
import cn.com.dorrovan.hashspace.base.widget.refresh.CustomRefreshHeader;
import cn.com.dorrovan.hashspace.core.assets.rights.model.ResidentRights;
import cn.com.dorrovan.hashspace.core.repository.UserRepository;
import cn.com.dorrovan.hashspace.exception.ErrorMessageFactory;
import cn.com.dorrovan.hashspace.network.service.DorroVanHttpService;
import cn.com.dorrovan.hashspace.network.util.OperatorNewRequestMap;
import cn.com.dorrovan.hashspace.utils.AppUtils;
import cn.com.dorrovan.hashspace.utils.ListUtils;
import cn.com.dorrovan.hashspace.utils.StringUtil;
import cn.com.dorrovan.hashspace.utils.ToastUtils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import me.drakeet.multitype.MultiTypeAdapter;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class TabMyRightsMoreFragment extends LazyFragment {

  /**
   * Backing list shared with multiTypeAdapter; initView replaces it and hands the new instance to
   * the adapter through setItems, so reassigning it elsewhere would leave the adapter showing the
   * old list.
   */
  private ArrayList<Object> mainItems = new ArrayList<>();

  private MultiTypeAdapter multiTypeAdapter;

  private RecyclerView recyclerView;
  private SmartRefreshLayout smartRefreshLayout;

  /**
   * Page size sent with each request; a load-more page shorter than this marks the end of the
   * data.
   */
  public static final int LIMIT = 20;

  /**
   * Cursor sent by pull refresh so the first page is requested; also the starting value of
   * mLastId.
   */
  public static final int LAST = 0;

  /**
   * Cursor for the next load-more. Pull refresh and load-more both set it from the last item's
   * offset.
   */
  private int mLastId = LAST;

  private CommonEmptyView cev;

  private CommonNetworkView cnv;

  private LocalBroadcastReceiver mReceiver;

  /**
   * Creates the fragment with the lazy-load flag stored in its arguments under
   * "intent_boolean_lazyLoad".
   */
  public static TabMyRightsMoreFragment newInstance(boolean lazyLoad) {
    Bundle bundle = new Bundle();
    bundle.putBoolean("intent_boolean_lazyLoad", lazyLoad);
    TabMyRightsMoreFragment tabMyRightsMoreFragment = new TabMyRightsMoreFragment();
    tabMyRightsMoreFragment.setArguments(bundle);
    return tabMyRightsMoreFragment;
  }

  @Override public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
  }

  /**
   * Undoes the registration made in onCreateViewLazy; the call is skipped when the fragment is no
   * longer attached to an activity.
   */
  @Override protected void onDestroyViewLazy() {
    super.onDestroyViewLazy();
    FragmentActivity activity = getActivity();
    if (activity == null) return;
    LocalBroadcastManager.getInstance(activity).unregisterReceiver(mReceiver);
  }

  @Override protected void onCreateViewLazy(Bundle savedInstanceState) {
    super.onCreateViewLazy(savedInstanceState);
    setContentView(R.layout.fragment_tab_rights_more);
    // A new holder is created each time the lazy view is created, before initView can add the
    // first request to it.
    subscriptionList = new CompositeSubscription();

    mReceiver = new LocalBroadcastReceiver();
    // 注册广播
    IntentFilter filter = new IntentFilter();
    // Both actions get the same handling in LocalBroadcastReceiver: scroll to the top and reload
    // the first page.
    filter.addAction("ACTION_REFRESH_SELL");
    filter.addAction("ACTION_REFRESH_SELL_STOP");
    LocalBroadcastManager.getInstance(getContentView().getContext())
        .registerReceiver(mReceiver, filter);
    // Runs after registration and may start the first refresh at once.
    initView();
  }

  private void initView() {
    multiTypeAdapter = new MultiTypeAdapter();
    // The header type must be registered because pullRefresh always puts a TabMyRightsHeader at
    // index 0; ResidentRights rows are bound by TabMyRightsViewBinder.
    multiTypeAdapter.register(TabMyRightsHeader.class, new TabMyRightsHeaderViewBinder());
    multiTypeAdapter.register(ResidentRights.class, new TabMyRightsViewBinder());
    mainItems = new ArrayList<>();
    multiTypeAdapter.setItems(mainItems);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
    recyclerView = getContentView().findViewById(R.id.recycler_view);
    recyclerView.setLayoutManager(linearLayoutManager);
    recyclerView.setHasFixedSize(true);
    recyclerView.setAdapter(multiTypeAdapter);

    initSmartRefreshLayout();

    cev = (CommonEmptyView) getContentView().findViewById(R.id.cev);
    cnv = (CommonNetworkView) getContentView().findViewById(R.id.cnv);
    // Retry button: if the network is still unavailable the view stays shown; otherwise it hides
    // and autoRefresh reaches pullRefresh through the refresh listener.
    cnv.addOnButtonActionListner(new CommonNetworkView.OnButtonActionListener() {
      @Override public void onClick() {
        if (AppUtils.isNetworkUnavailable()) {
          cnv.show();
        } else {
          cnv.hide();
          smartRefreshLayout.autoRefresh();
        }
      }
    });

    UserRepository.getInstance().getSpace();

    // Same check for the first load, so no request is made while offline.
    if (AppUtils.isNetworkUnavailable()) {
      cnv.show();
    } else {
      cnv.hide();
      smartRefreshLayout.autoRefresh();
    }
  }

  private void initSmartRefreshLayout() {
    smartRefreshLayout = (SmartRefreshLayout) getContentView().findViewById(R.id.smartRefreshLayout);
    smartRefreshLayout.setRefreshHeader(new CustomRefreshHeader(getActivity()));
    smartRefreshLayout.setRefreshFooter(new CustomClassicsFooter(getActivity()));
    // With auto load-more, scrolling to the footer calls loadMoreRecord; the setNoMoreData calls
    // in loadMoreRecord stop further calls once the end is reached.
    smartRefreshLayout.setEnableAutoLoadMore(true);
    smartRefreshLayout.setEnableScrollContentWhenLoaded(true);
    smartRefreshLayout.setEnableFooterFollowWhenLoadFinished(true);
    smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override public void onRefresh(final RefreshLayout refreshlayout) {
        pullRefresh();
      }
    });
    smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
      @Override public void onLoadMore(final RefreshLayout refreshlayout) {
        loadMoreRecord();
      }
    });
  }

  /**
   * Ends only the refresh animation; the load-more paths call finishLoadMore themselves. The null
   * check covers a call made before initSmartRefreshLayout has run.
   */
  private void finishLoading() {
    if (smartRefreshLayout != null) smartRefreshLayout.finishRefresh();
  }

  /**
   * Requests the first page with cursor LAST and replaces the whole list, so items added by
   * earlier load-more pages are dropped.
   */
  private void pullRefresh() {
    // Recreates the subscription holder if it is null, so the request can still be added to it.
    if (subscriptionList == null) subscriptionList = new CompositeSubscription();

    int residentId = UserRepository.getInstance().getResidentId();
    int space_id = UserRepository.getInstance().getSpaceId();
    subscriptionList.add(DorroVanHttpService.getUpdateCacheApi()
        .residentRightsMyLists(space_id,residentId, LIMIT,LAST)
        .lift(new OperatorNewRequestMap<ArrayList<ResidentRights>>())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<ArrayList<ResidentRights>>() {
          @Override public void call(ArrayList<ResidentRights> models) {
            finishLoading();
            cev.hide();
            // An empty or null result shows the empty view and leaves mLastId as it was; a
            // non-empty one moves the cursor to the last item's offset.
            if (ListUtils.isEmpty(models)) {
              cev.show();
            } else {
              ResidentRights rights = models.get(models.size() - 1);
              mLastId = rights.getOffset();
            }
            // The header is added back after clearing, so the list always starts with it, even
            // when there are no rights.
            mainItems.clear();
            mainItems.add(new TabMyRightsHeader());
            if (models != null) {
              mainItems.addAll(models);
            }
            multiTypeAdapter.notifyDataSetChanged();
          }
        }, new Action1<Throwable>() {
          // On failure the current items stay on screen and only a toast with the mapped error
          // message is shown.
          @Override public void call(Throwable throwable) {
            finishLoading();
            ToastUtils.showToast(ErrorMessageFactory.create(throwable));
          }
        }));
  }

  /**
   * Requests the page that follows mLastId and appends it to mainItems.
   */
  private void loadMoreRecord() {
    if (subscriptionList == null) subscriptionList = new CompositeSubscription();
    int residentId = UserRepository.getInstance().getResidentId();
    int space_id = UserRepository.getInstance().getSpaceId();
    subscriptionList.add(DorroVanHttpService.getUpdateCacheApi()
        .residentRightsMyLists(space_id,residentId, LIMIT,mLastId)
        .lift(new OperatorNewRequestMap<ArrayList<ResidentRights>>())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<ArrayList<ResidentRights>>() {
          @Override public void call(ArrayList<ResidentRights> models) {
            smartRefreshLayout.finishLoadMore();
            // An empty page ends paging without changing the cursor or the list.
            if (ListUtils.isEmpty(models)) {
              smartRefreshLayout.setNoMoreData(true);
              return;
            }
            ResidentRights rights = models.get(models.size() - 1);
            mLastId = rights.getOffset();
            // A short page is treated as the last one: 7 items with LIMIT 20 turn load-more off,
            // while exactly 20 items keep it on.
            if (models.size() < LIMIT){
              smartRefreshLayout.setNoMoreData(true);
            }else {
              smartRefreshLayout.setNoMoreData(false);
            }
            mainItems.addAll(models);
            multiTypeAdapter.notifyDataSetChanged();
          }
        }, new Action1<Throwable>() {
          @Override public void call(Throwable throwable) {
            smartRefreshLayout.finishLoadMore();
            ToastUtils.showToast(ErrorMessageFactory.create(throwable));
          }
        }));
  }

  /**
   * Handles the two actions registered in onCreateViewLazy; either one scrolls to the top and
   * reloads the first page.
   */
  private class LocalBroadcastReceiver extends BroadcastReceiver {
    @Override public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      // 收到广播后进入处理逻辑
      if (StringUtil.isEmpty(action)) return;
      if ("ACTION_REFRESH_SELL".equals(action) ||
          "ACTION_REFRESH_SELL_STOP".equals(action)){
        //回到了第一页，和刷新
        recyclerView.scrollToPosition(0);
        // Scrolling first keeps the header in view while the list is replaced.
        pullRefresh();
      }
    }
  }
}
