/*
 * Shows the user's rights as a horizontal pager with a matching indicator strip. Both adapters
 * read the same mainItems list, so one clear-and-fill followed by two notify calls keeps them in
 * step. onCreateViewLazy inflates the layout, creates the subscription holder, registers the local
 * receiver and then runs initView, which wires the views and starts pullRefresh. pullRefresh
 * fetches the list for the current resident and space off the main thread and rebuilds mainItems
 * on the main thread. Broadcasts either trigger a refresh or toggle the indicator strip, and the
 * receiver is unregistered in onDestroyViewLazy.
 */
package cn.com.dorrovan.hashspace.core.assets.rights;

import android.animation.Animator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ScrollView;

import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.fragment.LazyFragment;
import cn.com.dorrovan.hashspace.base.widget.CommonEmptyView;
import cn.com.dorrovan.hashspace.base.widget.CommonLoadingView;
import cn.com.dorrovan.hashspace.base.widget.CommonNetworkView;
import cn.com.dorrovan.hashspace.base.widget.dialog.OnContinuousClickListener;
import cn.com.dorrovan.hashspace.core.assets.miner.EasyAdapter;
import cn.com.dorrovan.hashspace.core.assets.miner.RvPagerView;
import cn.com.dorrovan.hashspace.core.assets.rights.hold.HoldClassListActivity;
import cn.com.dorrovan.hashspace.core.assets.rights.model.Rights;
import cn.com.dorrovan.hashspace.core.repository.UserRepository;
import cn.com.dorrovan.hashspace.exception.ErrorMessageFactory;
import cn.com.dorrovan.hashspace.network.service.DorroVanHttpService;
import cn.com.dorrovan.hashspace.network.util.OperatorNewRequestMap;
import cn.com.dorrovan.hashspace.utils.AppUtils;
import cn.com.dorrovan.hashspace.utils.ListUtils;
import cn.com.dorrovan.hashspace.utils.SizeUtil;
import cn.com.dorrovan.hashspace.utils.StringUtil;
import cn.com.dorrovan.hashspace.utils.ToastUtils;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * <p>描述：我的frament</p>
 */
public class TabMyRightsFragment extends LazyFragment {
  public static final int LAST = 0;
  public static final int LIMIT = 20;

  private MultiTypeAdapter adapter;

  private RvPagerView rvPagerView;
  private RecyclerView rvIndicator;
  private MyRightsIndicatorEasyAdapter indicatorAdapter;

  private View containerIndicator;
  private LinkedList<Rights> mainItems = new LinkedList<>();
  private LocalBroadcastReceiver mReceiver;
  private CommonLoadingView clv;
  private ScrollView scroll_view;
  private View iv_rights_poster_hook;
  private View btnNext;
  private CommonEmptyView cev;
  private CommonNetworkView cnv;

  /**
   * Passes the lazy-load flag through the arguments bundle rather than a constructor, because the
   * framework keeps arguments when it re-creates the fragment.
   */
  public static TabMyRightsFragment newInstance(boolean lazyLoad) {
    Bundle args = new Bundle();
    args.putBoolean("intent_boolean_lazyLoad", lazyLoad);
    TabMyRightsFragment fragment = new TabMyRightsFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
  }

  @Override protected void onDestroyViewLazy() {
    super.onDestroyViewLazy();
    FragmentActivity activity = getActivity();
    // Without an attached activity there is no context to get the LocalBroadcastManager from, so
    // unregistering is skipped.
    if (activity == null) {
      return;
    }
    LocalBroadcastManager.getInstance(activity).unregisterReceiver(mReceiver);
  }

  @Override protected void onCreateViewLazy(Bundle savedInstanceState) {
    super.onCreateViewLazy(savedInstanceState);
    //显示加载view和界面
    setContentView(R.layout.fragment_tab_rights);
    // Created before initView because initView ends by calling pullRefresh, which adds its request
    // subscription to this holder.
    subscriptionList = new CompositeSubscription();
    // Listens for the two sell refresh actions and the poster toggle action; it is removed again
    // in onDestroyViewLazy.
    mReceiver = new LocalBroadcastReceiver();
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("ACTION_SHOW_POSTER_BOTTOM_TAB");
    intentFilter.addAction("ACTION_REFRESH_SELL");
    intentFilter.addAction("ACTION_REFRESH_SELL_STOP");
    LocalBroadcastManager.getInstance(getContentView().getContext())
        .registerReceiver(mReceiver, intentFilter);
    initView();
  }

  /**
   * Must run after setContentView, since every lookup goes through the content view; it also
   * replaces mainItems with a new list before handing that instance to both adapters.
   */
  private void initView() {
    iv_rights_poster_hook =
        getContentView().findViewById(cn.com.dorrovan.hashspace.R.id.iv_rights_poster_hook);
    btnNext = getContentView().findViewById(cn.com.dorrovan.hashspace.R.id.btn_next);
    btnNext.setOnClickListener(new OnContinuousClickListener() {
      @Override public void onContinuousClick(View v) {
        if (ListUtils.isEmpty(mainItems)) {
          return;
        }
        // Index of the last real right, because the list always ends with the placeholder: three
        // rights plus the placeholder give 4 items, so this is 2.
        int size = mainItems.size() - 2;
        int position = indicatorAdapter.getSingleSelected();
        // On the last real right the button opens HoldClassListActivity; otherwise it selects the
        // next indicator, and the indicator's listener then moves the pager.
        if (position == size) {
          AppUtils.startActivity(getActivity(), HoldClassListActivity.class, new Bundle());
          return;
        }
        indicatorAdapter.setSelected(position + 1);
      }
    });
    //主页面
    rvPagerView = (RvPagerView) getContentView().findViewById(R.id.rv_pager_view);
    rvIndicator = (RecyclerView) getContentView().findViewById(R.id.recycler_view_indicator);
    containerIndicator = getContentView().findViewById(R.id.container_indicator);
    scroll_view = (ScrollView) getContentView().findViewById(R.id.scroll_view);
    clv = (CommonLoadingView) getContentView().findViewById(R.id.clv);
    cev = (CommonEmptyView) getContentView().findViewById(R.id.cev);
    cev.addOnButtonActionListner(new CommonEmptyView.OnButtonActionListener() {
      @Override public void onClick() {
      }
    });

    // Both adapters below receive this exact list, so later changes to mainItems reach both and
    // only need notify calls.
    mainItems = new LinkedList<>();
    adapter = new MultiTypeAdapter();
    adapter.register(Rights.class, new MyRightsViewBinder());
    adapter.setItems(mainItems);
    rvPagerView.setAdapter(adapter);
    rvPagerView.setHasFixedSize(true);
    rvPagerView.setPageScrollListener(new RvPagerView.PageScrollListener() {
      public void onPageSelected(int position) {

        if (!ListUtils.isEmpty(mainItems) && mainItems.size() == 1) {
        }
      }
    });

    rvPagerView.bind(false);

    indicatorAdapter = new MyRightsIndicatorEasyAdapter();
    indicatorAdapter.setItems(mainItems);
    LinearLayoutManager linearLayoutManager =
        new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
    rvIndicator.setLayoutManager(linearLayoutManager);
    rvIndicator.setAdapter(indicatorAdapter);
    rvIndicator.setHasFixedSize(true);
    // Single-select mode keeps one highlighted indicator, which the next button reads back through
    // getSingleSelected.
    indicatorAdapter.setSelectMode(EasyAdapter.SelectMode.SINGLE_SELECT);
    indicatorAdapter.setOnItemSingleSelectListener(new EasyAdapter.OnItemSingleSelectListener() {
      @Override public void onSelected(int position, boolean newState) {
        // Moves the pager to the page matching the selected indicator.
        rvPagerView.setCurrentPosition(position);
      }
    });

    cnv = (CommonNetworkView) getContentView().findViewById(R.id.cnv);
    cnv.addOnButtonActionListner(new CommonNetworkView.OnButtonActionListener() {
      @Override public void onClick() {
        // Retry from the no-network view reruns the whole load.
        pullRefresh();
      }
    });
    // Stays hidden until a non-empty list arrives; the success handler then makes it visible.
    iv_rights_poster_hook.setVisibility(View.INVISIBLE);
    pullRefresh();
  }

  private void planningRVindicator() {
    int screenHeight = SizeUtil.getScreenHeight();
    ViewGroup.LayoutParams layoutParams = containerIndicator.getLayoutParams();
    // Sets the height to 14% of the screen height, truncated: a 1920-pixel screen gives 268.
    layoutParams.height = (int) (screenHeight * 0.14);
    containerIndicator.setLayoutParams(layoutParams);
  }

  private void finishLoading() {
    clv.hide();
  }

  //网络数据刷新
  private void pullRefresh() {
    // The loader is shown on every call and hidden by finishLoading in each outcome: offline,
    // success or error.
    clv.show();
    if (AppUtils.isNetworkUnavailable()) {
      // When offline, after a one-second delay the list is emptied, both adapters are notified and
      // the network view is shown; no request is made.
      clv.postDelayed(new Runnable() {
        @Override public void run() {
          finishLoading();
          mainItems.clear();
          adapter.notifyDataSetChanged();
          indicatorAdapter.notifyDataSetChanged();
          cnv.show();
        }
      }, 1000);
      return;
    } else {
      cnv.hide();
    }
    // Guards against a missing holder so the request can still be added.
    if (subscriptionList == null) {
      subscriptionList = new CompositeSubscription();
    }

    int ownerId = UserRepository.getInstance().getResidentId();
    int spaceId = UserRepository.getInstance().getSpaceId();
    // The request runs on the IO scheduler and both callbacks run on the main thread, so they can
    // change views directly.
    subscriptionList.add(DorroVanHttpService.getUpdateCacheApi()
        .rightsList(ownerId, spaceId)
        .lift(new OperatorNewRequestMap<>())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<ArrayList<Rights>>() {
          @Override public void call(ArrayList<Rights> rights) {
            finishLoading();
            cev.hide();
            // An empty result shows the empty view and hides the scroll content, and it returns
            // before mainItems is cleared.
            if (ListUtils.isEmpty(rights)) {
              cev.show();
              scroll_view.setVisibility(View.GONE);
              return;
            } else {
              iv_rights_poster_hook.setVisibility(View.VISIBLE);
              scroll_view.setVisibility(View.VISIBLE);
            }

            mainItems.clear();

            // at most four items, followed by a placeholder entry with id -1
            if (rights.size() > 4) {
              List<Rights> subList = rights.subList(0, 4);
              mainItems.addAll(subList);
              Rights header = new Rights();
              header.setRights_id(-1);
              mainItems.add(header);
            } else {
              mainItems.addAll(rights);
              Rights header = new Rights();
              header.setRights_id(-1);
              mainItems.add(header);
            }

            // Both notifications are needed because the pager adapter and the indicator adapter
            // each render mainItems.
            adapter.notifyDataSetChanged();
            indicatorAdapter.notifyDataSetChanged();
          }
        }, new Action1<Throwable>() {
          @Override public void call(Throwable throwable) {
            // On error the loader is hidden and a message is shown; the current list and views
            // stay as they were.
            finishLoading();
            ToastUtils.showToast(ErrorMessageFactory.create(throwable));
          }
        }));
  }

  /**
   * LocalBroadcastManager delivers broadcasts on the main thread, so this receiver can call
   * pullRefresh and change views directly.
   */
  private class LocalBroadcastReceiver extends BroadcastReceiver {
    @Override public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      if (StringUtil.isEmpty(action)) {
        return;
      }

      // Both sell refresh actions reload the list in the same way.
      if ("ACTION_REFRESH_SELL".equals(action) || "ACTION_REFRESH_SELL_STOP".equals(
          action)) {
        pullRefresh();
      }

      if ("ACTION_SHOW_POSTER_BOTTOM_TAB".equals(action)) {
        // The action toggles the strip: when it is hidden, it is shown with a half-second fade-in
        // together with the next button.
        if (containerIndicator.getVisibility() == View.GONE) {
          containerIndicator.setVisibility(View.VISIBLE);

          btnNext.setVisibility(View.VISIBLE);

          YoYo.with(Techniques.FadeIn)
              .duration(500)
              .pivot(Float.MAX_VALUE, Float.MAX_VALUE)
              .interpolate(new AccelerateDecelerateInterpolator())
              .playOn(containerIndicator);
        } else {
          // The button hides at once, but the container is set to GONE only when the fade-out
          // ends, so the fade stays visible and the next toggle sees the finished state.
          btnNext.setVisibility(View.GONE);
          YoYo.with(Techniques.FadeOut).duration(500).withListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) {

            }

            @Override public void onAnimationEnd(Animator animation) {
              containerIndicator.setVisibility(View.GONE);
            }

            @Override public void onAnimationCancel(Animator animation) {

            }

            @Override public void onAnimationRepeat(Animator animation) {

            }
          })
              .pivot(Float.MAX_VALUE, Float.MAX_VALUE)
              .interpolate(new AccelerateDecelerateInterpolator())
              .playOn(containerIndicator);
        }
      }
    }
  }
}
