/*
 * Lists the resident's token records grouped by day, with pull-to-refresh and paged loading. A
 * refresh first fetches the token balance into mToken, then fetches the first page of records.
 * initData turns that page into date groups and builds a new adapter with the balance. Loading
 * more sends lastId, the trans_id of the last record received, as the cursor. loadMoreData appends
 * records to the last group or opens new groups. All requests go into the inherited
 * subscriptionList, and a local broadcast receiver is registered while the view exists.
 */
package cn.com.dorrovan.hashspace.core.assets.token;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.ExpandableListView;

import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.fragment.LazyFragment;
import cn.com.dorrovan.hashspace.base.widget.CommonEmptyView;
import cn.com.dorrovan.hashspace.base.widget.CommonLoadingView;
import cn.com.dorrovan.hashspace.base.widget.CommonNetworkView;
import cn.com.dorrovan.hashspace.base.widget.refresh.CustomClassicsFooter;
import cn.com.dorrovan.hashspace.base.widget.refresh.CustomRefreshHeader;
import cn.com.dorrovan.hashspace.core.assets.token.adapter.CollocationListAdapter;
import cn.com.dorrovan.hashspace.core.assets.token.adapter.CollocationPackageBean;
import cn.com.dorrovan.hashspace.core.assets.token.bean.AssetsToken;
import cn.com.dorrovan.hashspace.core.assets.token.bean.AssetsTokenRecord;
import cn.com.dorrovan.hashspace.core.repository.UserRepository;
import cn.com.dorrovan.hashspace.exception.ErrorMessageFactory;
import cn.com.dorrovan.hashspace.network.service.DorroVanHttpService;
import cn.com.dorrovan.hashspace.network.util.OperatorNewRequestMap;
import cn.com.dorrovan.hashspace.utils.AppUtils;
import cn.com.dorrovan.hashspace.utils.ListUtils;
import cn.com.dorrovan.hashspace.utils.LoggerUtil;
import cn.com.dorrovan.hashspace.utils.TimeUtil;
import cn.com.dorrovan.hashspace.utils.ToastUtils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class TabTokenFragment extends LazyFragment
{

	/**
	 * Shows one group per day of records, in the order the server returns them.
	 */
	private ExpandableListView elv_collocation;

	/**
	 * Page size sent with every records request. A later page shorter than this ends paging.
	 */
	public static final int LIMIT = 20;

	private SmartRefreshLayout smartRefreshLayout;

	private CommonEmptyView cev;

	private CommonLoadingView clv;

	private CommonNetworkView cnv;

	/**
	 * Replaced wholesale by each initData call; loadMoreData does not add to it.
	 */
	private ArrayList<AssetsTokenRecord> mDataList = new ArrayList<>();

	private CollocationListAdapter adapter;

	/**
	 * Date groups in display order. Its last group may gain records when the next page starts on
	 * the same day.
	 */
	private List<CollocationPackageBean> collocationList;

	private LocalBroadcastReceiver mReceiver;

	/**
	 * Balance from the last successful residentToken response. It is handed to the adapter only
	 * when initData builds a new one.
	 */
	private double mToken;

	/**
	 * Cursor for the next page: trans_id of the last record in the most recent non-empty page.
	 * refreshRecord sends -1 instead.
	 */
	private int lastId;

	public static TabTokenFragment newInstance(boolean isLazyLoad)
	{

		Bundle args = new Bundle();
		// The flag is stored under the argument key intent_boolean_lazyLoad.
		args.putBoolean("intent_boolean_lazyLoad", isLazyLoad);
		TabTokenFragment tabTokenFragment = new TabTokenFragment();
		tabTokenFragment.setArguments(args);
		return tabTokenFragment;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	protected void onDestroyViewLazy()
	{
		super.onDestroyViewLazy();

		final FragmentActivity activity = getActivity();
		// Without an activity there is no context to reach LocalBroadcastManager, so the receiver
		// is left registered.
		if (activity == null)//避免奔溃
		{
			return;
		}

		// LocalBroadcastManager.getInstance returns one instance per application, so this reaches
		// the same manager that registration used through the content view's context.
		LocalBroadcastManager.getInstance(activity)
		                     .unregisterReceiver(mReceiver);

	}

	@Override
	protected void onCreateViewLazy(Bundle savedInstanceState)
	{
		super.onCreateViewLazy(savedInstanceState);
		setContentView(R.layout.fragment_tab_token);
		// A new composite is made for each created view; request methods also recreate it if it is
		// null.
		subscriptionList = new CompositeSubscription();

		mReceiver = new LocalBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		LocalBroadcastManager.getInstance(getContentView().getContext())
		                     .registerReceiver(mReceiver, intentFilter);
		initView();
	}

	private void initView()
	{
		elv_collocation = getContentView().findViewById(R.id.elv_collocation);

		smartRefreshLayout = getContentView().findViewById(R.id.smartRefreshLayout);
		initSmartRefreshLayout();
		cev = getContentView().findViewById(R.id.cev);
		clv = getContentView().findViewById(R.id.clv);

		cnv = getContentView().findViewById(R.id.cnv);
		cnv.addOnButtonActionListner(new CommonNetworkView.OnButtonActionListener()
		{
			@Override
			public void onClick()
			{
				smartRefreshLayout.autoRefresh();
			}
		});

		// When offline, the network view is shown and its button starts the same auto-refresh used
		// online. Either way, autoRefresh fires the refresh listener, which calls pullRefresh.
		if (AppUtils.isNetworkUnavailable())
		{
			cnv.show();
		}
		else
		{
			cnv.hide();
			smartRefreshLayout.autoRefresh();
		}

	}

	private void initData(ArrayList<AssetsTokenRecord> assetsTokenRecordList)
	{

		// An empty page keeps the previous groups and adapter.
		if (ListUtils.isEmpty(assetsTokenRecordList))
		{
			return;
		}
		mDataList.clear();
		mDataList.addAll(assetsTokenRecordList);

		collocationList = new ArrayList<>();

		//按照日期分组
		CollocationPackageBean collocationPackageBean;
		String date = "";
		ArrayList<AssetsTokenRecord> tokenRecordList = new ArrayList<>();
		// Each record whose formatted day differs from the previous record's starts a new group.
		// For days A, A, B, A the groups are A(2), B(1), A(1), so grouping relies on records
		// arriving in time order.
		for (int i = 0; i < assetsTokenRecordList.size(); i++)
		{

			AssetsTokenRecord assetsTokenRecord = assetsTokenRecordList.get(i);

			long create_time = assetsTokenRecord.getCreate_time();
			if (date.equals(TimeUtil.getFormatDateForChinese(create_time)))
			{
				//还是添加到一个组
				tokenRecordList.add(assetsTokenRecord);
			}
			else
			{
				date = TimeUtil.getFormatDateForChinese(create_time);
				collocationPackageBean = new CollocationPackageBean();
				collocationPackageBean.setName(date);
				tokenRecordList = new ArrayList<>();
				tokenRecordList.add(assetsTokenRecord);
				collocationPackageBean.setAssetsTokenRecordList(tokenRecordList);
				collocationList.add(collocationPackageBean);
			}
		}

		// A new adapter is built on every refresh so it carries the current mToken. The list is
		// non-empty here, so group 0 exists to expand.
		adapter = new CollocationListAdapter(getActivity(), elv_collocation, collocationList, mToken);
		elv_collocation.setAdapter(adapter);
		elv_collocation.expandGroup(0);

	}

	private void loadMoreData(ArrayList<AssetsTokenRecord> assetsTokenRecordList)
	{
		if (ListUtils.isEmpty(assetsTokenRecordList))
		{
			return;
		}
		// If no first page has been grouped yet, this page is treated as the first.
		if (collocationList == null || adapter == null)
		{
			initData(assetsTokenRecordList);
			return;
		}
		CollocationPackageBean collocationPackageBean;

		CollocationPackageBean collocationPackageBean1 = collocationList.get(collocationList.size() - 1);

		List<AssetsTokenRecord> tokenRecordList = collocationPackageBean1.getAssetsTokenRecordList();

		AssetsTokenRecord assTimeToken = tokenRecordList.get(tokenRecordList.size() - 1);

		//通过时间来判断当前的数据
		String date = TimeUtil.getFormatDateForChinese(assTimeToken.getCreate_time());

		for (int i = 0; i < assetsTokenRecordList.size(); i++)
		{

			AssetsTokenRecord assetsTokenRecord = assetsTokenRecordList.get(i);
			long create_time = assetsTokenRecord.getCreate_time();

			if (date.equals(TimeUtil.getFormatDateForChinese(create_time)))
			{
				//还是添加到一个组
				tokenRecordList.add(assetsTokenRecord);
			}
			else
			{
				date = TimeUtil.getFormatDateForChinese(create_time);
				collocationPackageBean = new CollocationPackageBean();
				collocationPackageBean.setName(date);
				tokenRecordList = new ArrayList<>();
				tokenRecordList.add(assetsTokenRecord);
				collocationPackageBean.setAssetsTokenRecordList(tokenRecordList);
				collocationList.add(collocationPackageBean);
			}
		}

		// Only the newest group is expanded; earlier groups keep their state.
		elv_collocation.expandGroup(collocationList.size() - 1);
		adapter.notifyDataSetChanged();
	}

	private void initSmartRefreshLayout()
	{
		// The footer's all-loaded text is a static field, so this sets it for every
		// CustomClassicsFooter.
		CustomClassicsFooter.REFRESH_FOOTER_ALLLOADED = getApplicationContext().
				getString(R.string.no_more_data);
		smartRefreshLayout.setRefreshHeader(new CustomRefreshHeader(getActivity()));
		smartRefreshLayout.setRefreshFooter(new CustomClassicsFooter(getActivity()));
		smartRefreshLayout.setEnableScrollContentWhenLoaded(true);
		smartRefreshLayout.setEnableFooterFollowWhenLoadFinished(true);
		smartRefreshLayout.setEnableLoadMore(true);

		//刷新监听
		smartRefreshLayout.setOnRefreshListener(new OnRefreshListener()
		{
			@Override
			public void onRefresh(RefreshLayout refreshLayout)
			{
				pullRefresh();
			}
		});

		//加载更多
		smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener()
		{
			@Override
			public void onLoadMore(RefreshLayout refreshLayout)
			{
				loadMoreRecord();
			}
		});

	}

	private void finishLoading()
	{
		clv.hide();
		// Ends whichever animation is running, refresh or load-more. The null check covers
		// callbacks that arrive before the layout is found.
		if (smartRefreshLayout != null)
		{
			smartRefreshLayout.finishRefresh();
			smartRefreshLayout.finishLoadMore();
		}
	}

	private void pullRefresh()
	{
		// A refresh always reloads the balance first; the records request follows from
		// apiResidentToken.
		apiResidentToken();
	}

	private void refreshRecord()
	{
		if (subscriptionList == null)
		{
			subscriptionList = new CompositeSubscription();
		}

		int residentId = UserRepository.getInstance().getResidentId();
		int spaceId = UserRepository.getInstance().getSpaceId();
		// The cursor -1 asks for the first page. resident and space ids are read fresh from
		// UserRepository for each request.
		subscriptionList.add(DorroVanHttpService.getUpdateCacheApi().residentTokenMyLists(spaceId, residentId, LIMIT, -1)
				//去除重复请求
				.lift(new OperatorNewRequestMap<ArrayList<AssetsTokenRecord>>())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<ArrayList<AssetsTokenRecord>>()
				{
					@Override
					public void call(ArrayList<AssetsTokenRecord> assetsTokenRecordList)
					{
						finishLoading();
						if (ListUtils.isEmpty(assetsTokenRecordList))
						{
							// With no records there is no cursor, so showEmptyView also turns
							// load-more off.
							showEmptyView();
							return;
						}

						// Paging is switched back on because an earlier empty page or error may
						// have disabled it. This step does not compare the page size with LIMIT.
						smartRefreshLayout.setEnableLoadMore(true);
						smartRefreshLayout.setNoMoreData(false);
						cev.hide();

						AssetsTokenRecord assetsTokenRecord = assetsTokenRecordList.get(assetsTokenRecordList.size() - 1);
						// Taken before initData so the next load-more continues after this page's
						// last record.
						lastId = assetsTokenRecord.getTrans_id();
						initData(assetsTokenRecordList);

					}
				}, new Action1<Throwable>()
				{
					@Override
					public void call(Throwable throwable)
					{
						cev.hide();
						// With no first page there is no valid cursor, so load-more is turned off
						// until a refresh succeeds.
						smartRefreshLayout.setEnableLoadMore(false);
						finishLoading();
						String message = ErrorMessageFactory.create(throwable);
						ToastUtils.showToast(message);
					}
				}));
	}

	private void loadMoreRecord()
	{

		if (subscriptionList == null)
		{
			subscriptionList = new CompositeSubscription();
		}

		int residentId = UserRepository.getInstance().getResidentId();
		int spaceId = UserRepository.getInstance().getSpaceId();
		subscriptionList.add(DorroVanHttpService.getUpdateCacheApi().residentTokenMyLists(spaceId, residentId, LIMIT, lastId)
				//去除重复请求
				.lift(new OperatorNewRequestMap<ArrayList<AssetsTokenRecord>>())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<ArrayList<AssetsTokenRecord>>()
				{
					@Override
					public void call(ArrayList<AssetsTokenRecord> assetsTokenRecordList)
					{
						finishLoading();
						if (ListUtils.isEmpty(assetsTokenRecordList))
						{
							// An empty page leaves lastId and the groups unchanged and stops
							// further load-more.
							smartRefreshLayout.setNoMoreData(true);
							return;
						}

						// Example: 20 records means another page may exist, while 7 records ends
						// paging.
						if (assetsTokenRecordList.size() < LIMIT)
						{
							smartRefreshLayout.setNoMoreData(true);
						}
						else
						{
							smartRefreshLayout.setNoMoreData(false);
						}

						AssetsTokenRecord assetsTokenRecord = assetsTokenRecordList.get(assetsTokenRecordList.size() - 1);
						lastId = assetsTokenRecord.getTrans_id();

						loadMoreData(assetsTokenRecordList);
					}
				}, new Action1<Throwable>()
				{
					@Override
					public void call(Throwable throwable)
					{
						// lastId is unchanged on error, so the next load-more retries the same
						// cursor.
						finishLoading();
						String message = ErrorMessageFactory.create(throwable);
						ToastUtils.showToast(message);
					}
				}));
	}

	/**
	 * 获取我的代币
	 */
	private void apiResidentToken()
	{
		if (subscriptionList == null)
		{
			subscriptionList = new CompositeSubscription();
		}
		int resident_id = UserRepository.getInstance().getResidentId();
		int space_id = UserRepository.getInstance().getSpaceId();
		// Every path of this request, whether a null body, a balance or an error, goes on to
		// refreshRecord. The records therefore load even when the balance does not.
		subscriptionList.add(DorroVanHttpService.getUpdateCacheApi().residentToken(space_id, resident_id)
				//去除重复请求
				.lift(new OperatorNewRequestMap<AssetsToken>())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<AssetsToken>()
				{
					@Override
					public void call(AssetsToken assetsToken)
					{
						// A null balance still loads the records, using the previous mToken.
						if (assetsToken == null)
						{
							refreshRecord();
							return;
						}
						mToken = assetsToken.getToken();
						refreshRecord();
					}
				}, new Action1<Throwable>()
				{
					@Override
					public void call(Throwable throwable)
					{

						// The previous mToken is kept when the balance request fails.
						String message = ErrorMessageFactory.create(throwable);
						ToastUtils.showToast(message);
						refreshRecord();

					}
				}));
	}

	private void showEmptyView()
	{
		cev.show();
		// Load-more stays off until a refresh returns records.
		smartRefreshLayout.setEnableLoadMore(false);
	}

	/**
	 * 本地广播
	 */
	private class LocalBroadcastReceiver extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			if (TextUtils.isEmpty(action))
			{
				return;
			}

			LoggerUtil.d("action==" + action);
		}
	}
}
