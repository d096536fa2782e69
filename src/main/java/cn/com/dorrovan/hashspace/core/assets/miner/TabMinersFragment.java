/*
 * Shows the signed-in resident's miners in a paged list with a horizontal indicator strip, reloads
 * them from the server on pull-to-refresh, and lets the user start a miner (bind it to a device)
 * or stop it (unbind) through confirmation dialogs. Most control arrives as local broadcasts: a
 * start or stop request opens the matching dialog, a device choice triggers the bind, and LC
 * messages about miner input or output trigger a reload. The pager adapter holds mainItems itself,
 * while the indicator adapter is given a copy after each load. Requests go into subscriptionList
 * and deliver their results on the main thread. onCreateViewLazy must run first, because it
 * creates the views, the handler and the receiver that every other method uses.
 */
package cn.com.dorrovan.hashspace.core.assets.miner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import cn.com.dorrovan.hashspace.App;
import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.fragment.LazyFragment;
import cn.com.dorrovan.hashspace.base.widget.CommonEmptyView;
import cn.com.dorrovan.hashspace.base.widget.CommonLoadingView;
import cn.com.dorrovan.hashspace.base.widget.CommonNetworkView;
import cn.com.dorrovan.hashspace.base.widget.dialog.OnContinuousClickListener;
import cn.com.dorrovan.hashspace.base.widget.refresh.CustomRefreshHeader;
import cn.com.dorrovan.hashspace.core.account.DeviceBean;
import cn.com.dorrovan.hashspace.core.account.DeviceSelectActivity;
import cn.com.dorrovan.hashspace.core.message.LCMessage;
import cn.com.dorrovan.hashspace.core.repository.UserRepository;
import cn.com.dorrovan.hashspace.exception.ErrorMessageFactory;
import cn.com.dorrovan.hashspace.network.service.DorroVanHttpService;
import cn.com.dorrovan.hashspace.network.util.OperatorNewRequestMap;
import cn.com.dorrovan.hashspace.utils.AppUtils;
import cn.com.dorrovan.hashspace.utils.ListUtils;
import cn.com.dorrovan.hashspace.utils.LoggerUtil;
import cn.com.dorrovan.hashspace.utils.SizeUtil;
import cn.com.dorrovan.hashspace.utils.ToastUtils;
import cn.com.dorrovan.hashspace.webview.CommonWebViewActivity;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.LinkedList;

import me.drakeet.multitype.MultiTypeAdapter;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * A LazyFragment whose view fields, handler and adapters stay null until onCreateViewLazy has run
 * initView, so no method below is safe to call before that.
 */
public class TabMinersFragment extends LazyFragment {
    private CommonNetworkView cnv;
    private CommonEmptyView cev;
    private SmartRefreshLayout smartRefreshLayout;
    private MultiTypeAdapter adapter;
    /**
     * Shared by reference with the pager adapter, so every reload clears and refills this same
     * object instead of assigning a new list.
     */
    private LinkedList<AssetsMiner> mainItems;
    /**
     * Holds the miner from the most recent start or stop broadcast. It is set just before the
     * matching dialog opens.
     */
    private AssetsMiner mCurrentMiner;
    private LocalBroadcastReceiver mReceiver;
    private CommonLoadingView clv;
    /**
     * Created in initView, so it posts to the thread that runs the view setup. It carries only the
     * delayed stop fallback.
     */
    private Handler handler;
    /**
     * Fallback reload for a miner stop. showDialogMinerStop posts it 60 s after a stop is
     * confirmed; any LC message cancels it in LocalBroadcastReceiver, and so do a failed stop and
     * onDestroyViewLazy.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            smartRefreshLayout.autoRefresh();
        }
    };
    private RvPagerView rvPagerView;
    private RecyclerView rvIndicator;
    private MinerIndicatorEasyAdapter indicatorAdapter;
    /**
     * Updated only while the list holds two or more miners, so with one miner it keeps its
     * previous value.
     */
    private int currentPosition;
    private View containerIndicator;

    /**
     * Stores the lazy-load flag in the arguments bundle under the key "intent_boolean_lazyLoad"
     * before the fragment is attached.
     */
    public static TabMinersFragment newInstance(boolean isLazyLoad) {
        Bundle args = new Bundle();
        args.putBoolean("intent_boolean_lazyLoad", isLazyLoad);
        TabMinersFragment fragment = new TabMinersFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Finds the device the miner will be bound to. A null or empty device list ends silently, with
     * no toast. Exactly one device binds at once. Two or more open DeviceSelectActivity with the
     * list and the miner. The receiver below handles an ACTION_DEVICE_SELECTED broadcast that
     * carries a miner and a device, and it sends that pair to the same bind call.
     */
    private void refreshDeviceList(final AssetsMiner assetsMiner) {
        subscriptionList.add(DorroVanHttpService.getUpdateCacheApi().getDeviceList()
                .lift(new OperatorNewRequestMap<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArrayList<DeviceBean>>() {
                    @Override
                    public void call(ArrayList<DeviceBean> deviceBeans) {
                        if (ListUtils.isEmpty(deviceBeans)) {
                            return;
                        }
                        if (deviceBeans.size() == 1) {
                            DeviceBean apiDeviceBean = deviceBeans.get(0);
                            // The numeric device id is turned into a string by concatenation, so
                            // id 42 is sent as "42".
                            apiResidentMinerStart(assetsMiner, apiDeviceBean.getDevice_id() + "");
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("NAME_DEVICE_BEAN_LIST",
                                    deviceBeans);
                            bundle.putParcelable("NAME_ASSETS_MINER", assetsMiner);
                            AppUtils.startActivity(getActivity(), DeviceSelectActivity.class,
                                    bundle);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure this only shows a toast, because this lookup showed no
                        // loading view that would need hiding.
                        ToastUtils.showToast(ErrorMessageFactory.create(throwable));
                    }
                }));
    }

    /**
     * Confirmation before starting a miner. OK closes the dialog and starts the device lookup.
     * Close, back or an outside tap (the dialog is cancelable) only dismiss it, and nothing is
     * sent.
     */
    void showDialogMinerStart(final AssetsMiner assetsMiner) {
        final DialogPlus dialog = DialogPlus.newDialog(getActivity())
                .setGravity(Gravity.CENTER)
                .setContentHolder(new ViewHolder(R.layout.dialog_resident_miner_start))
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentBackgroundResource(R.color.translucent_black_99)
                .setOverlayBackgroundResource(R.color.translucent_black_30)
                .setExpanded(false)
                .setCancelable(true)
                .create();
        View holderView = dialog.getHolderView();
        holderView.findViewById(R.id.btn_ok).setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                dialog.dismiss();
                refreshDeviceList(assetsMiner);
            }
        });
        holderView.findViewById(R.id.btn_close).setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Confirmation before stopping a miner. Only OK sends the unbind. Cancel, a tap on the title,
     * back or an outside tap only dismiss the dialog.
     */
    void showDialogMinerStop(final AssetsMiner assetsMiner) {
        final DialogPlus dialog = DialogPlus.newDialog(getActivity())
                .setGravity(Gravity.CENTER)
                .setContentHolder(new ViewHolder(R.layout.dialog_resident_miner_stop))
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentBackgroundResource(R.color.translucent_black_99)
                .setOverlayBackgroundResource(R.color.translucent_black_30)
                .setExpanded(false)
                .setCancelable(true)
                .create();
        View holderView = dialog.getHolderView();
        holderView.findViewById(R.id.btn_ok).setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                dialog.dismiss();
                // The unbind is sent first. When offline, that call shows its own toast and
                // returns, and the check below then skips the fallback and the local status
                // change, so the list is left untouched.
                apiResidentMinerStop(assetsMiner);
                if (AppUtils.isNetworkUnavailable()) {
                    return;
                }
                // refresh after a minute if no miner message arrives earlier
                handler.postDelayed(runnable, 60000L);
                // Matches on miner_id rather than on the object, and changes only the first match
                // to status 11. The pager is then redrawn from the changed item. The indicator
                // adapter is not notified here.
                for (AssetsMiner miner : mainItems) {
                    if (assetsMiner.getMiner_id() == miner.getMiner_id()) {
                        miner.setMiner_status(11);
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
        holderView.findViewById(R.id.btn_cancel).setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                dialog.dismiss();
            }
        });
        holderView.findViewById(R.id.tv_title).setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Only delegates to the base class and adds no behaviour.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(mReceiver);
        if (runnable == null) {
            return;
        }
        handler.removeCallbacks(runnable);
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_tab_miner);
        // Replaces any earlier container, so requests from this view start in a new one.
        subscriptionList = new CompositeSubscription();
        //register BroadcastReceiver
        mReceiver = new LocalBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_MINER_STOP_FIND");
        intentFilter.addAction("ACTION_MINER_START_FIND");
        intentFilter.addAction("IntentConstants.ACTION_LC_MESSAGE");
        intentFilter.addAction("ACTION_DEVICE_SELECTED");
        LocalBroadcastManager.getInstance(getContentView().getContext()).registerReceiver(mReceiver, intentFilter);
        initView();
    }

    /**
     * Looks up the views, wires both adapters and all listeners, and starts the first load. The
     * refresh listener and the network view have to exist before the autoRefresh at the end,
     * because the refresh calls pullRefresh, which uses them.
     */
    private void initView() {
        rvPagerView = getContentView().findViewById(R.id.rv_pager_view);
        rvIndicator = getContentView().findViewById(R.id.recycler_view_indicator);
        containerIndicator = getContentView().findViewById(R.id.container_indicator);
        // Runs right after containerIndicator is looked up, because the sizing reads that view's
        // layout params.
        planningRVindicator();
        clv = getContentView().findViewById(R.id.clv);
        // The no-argument Handler binds to the looper of the calling thread, which is the thread
        // creating the view.
        handler = new Handler();
        smartRefreshLayout = (SmartRefreshLayout) getContentView().findViewById(R.id.smartRefreshLayout);
        cev = getContentView().findViewById(R.id.cev);
        // The empty view's button opens a fixed web page in CommonWebViewActivity with its title
        // bar hidden.
        cev.addOnButtonActionListner(new CommonEmptyView.OnButtonActionListener() {
            @Override
            public void onClick() {
                Bundle bundle = new Bundle();
                bundle.putString("NAME_WEBVIEW_URL",
                        "https://shop.example/v2/showcase/homepage");
                bundle.putBoolean("NAME_IS_HIDE_TITLE", true);
                AppUtils.startActivity(getActivity(), CommonWebViewActivity.class,
                        bundle);
            }
        });
        mainItems = new LinkedList<>();
        adapter = new MultiTypeAdapter();
        adapter.register(AssetsMiner.class, new AssetsMinerViewBinder());
        // The pager adapter keeps this same list object, which is why pullRefresh edits mainItems
        // in place.
        adapter.setItems(mainItems);
        rvPagerView.setAdapter(adapter);
        rvPagerView.setHasFixedSize(true);
        rvPagerView.setPageScrollListener(new RvPagerView.PageScrollListener() {
            @Override
            public void onPageSelected(int position) {
                if (!ListUtils.isEmpty(mainItems) && mainItems.size() != 1) {
                    currentPosition = position;
                }
            }
        });
        rvPagerView.bind(false);
        indicatorAdapter  = new MinerIndicatorEasyAdapter();
        // At first the indicator shares mainItems. After every successful load it is given a
        // separate copy instead.
        indicatorAdapter.setItems(mainItems);
        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(getApplicationContext(),
                RecyclerView.HORIZONTAL, false);
        rvIndicator.setLayoutManager(gridLayoutManager);
        rvIndicator.setAdapter(indicatorAdapter);
        rvIndicator.setHasFixedSize(true);
        indicatorAdapter.setSelectMode(EasyAdapter.SelectMode.SINGLE_SELECT);
        // Tapping an indicator item moves the pager to that index. The on flag is ignored, so a
        // deselect event also moves the pager.
        indicatorAdapter.setOnItemSingleSelectListener(new EasyAdapter.OnItemSingleSelectListener() {
            @Override
            public void onSelected(int position, boolean on) {
                rvPagerView.setCurrentPosition(position);
            }
        });
        initSmartRefreshLayout();
        cnv = getContentView().findViewById(R.id.cnv);
        cnv.addOnButtonActionListner(new CommonNetworkView.OnButtonActionListener() {
            @Override
            public void onClick() {
                // Retry only starts a refresh. The refresh listener then runs pullRefresh, which
                // hides this view again if the network is back.
                smartRefreshLayout.autoRefresh();
            }
        });
        // First load: when offline, the network view is shown and no request is made. When online,
        // autoRefresh plays the header animation and fires onRefresh, which runs pullRefresh.
        if (AppUtils.isNetworkUnavailable()) {
            cnv.show();
        } else {
            cnv.hide();
            smartRefreshLayout.autoRefresh();
        }
    }

    /**
     * Sets the indicator container's height to 14% of the screen height, truncated to an int. For
     * example, 1920 px gives 268.8, which becomes 268.
     */
    private void planningRVindicator() {
        int heightScreen = SizeUtil.getScreenHeight();
        ViewGroup.LayoutParams layoutParams = containerIndicator.getLayoutParams();
        layoutParams.height = (int) (heightScreen * 0.14);
        containerIndicator.setLayoutParams(layoutParams);
    }

    /**
     * Pull-down refresh only. Load-more is disabled, so onRefresh calling pullRefresh is the only
     * way this layout loads data.
     */
    private void initSmartRefreshLayout() {
        smartRefreshLayout.setRefreshHeader(new CustomRefreshHeader(getActivity()));
        smartRefreshLayout.setEnableScrollContentWhenLoaded(true);//是否在加载完成时滚动列表显示新的内容
        smartRefreshLayout.setEnableFooterFollowWhenLoadFinished(true);
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pullRefresh();
            }
        });
    }

    /**
     * Ends both kinds of loading feedback, the centred loading view and the refresh header. The
     * null check keeps this usable if it runs before the refresh layout has been found.
     */
    private void finishLoading() {
        clv.hide();
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
        }
    }

    /**
     * Reloads the miners for the current space and resident. When offline, it stops the spinners,
     * empties the list, shows the network view instead of the empty view, and sends no request. On
     * success it replaces the list, shows the empty view only when no miners came back, and gives
     * the indicator a copy. On failure it keeps the old list and shows a toast.
     */
    private void pullRefresh() {
        if (AppUtils.isNetworkUnavailable()) {
            finishLoading();
            mainItems.clear();
            adapter.notifyDataSetChanged();
            cnv.show();
            cev.hide();
            return;
        } else {
            cnv.hide();
        }
        // Recreated if null, so a request made before onCreateViewLazy has set the container still
        // has one to join.
        if (subscriptionList == null) {
            subscriptionList = new CompositeSubscription();
        }
        int residentId = UserRepository.getInstance().getResidentId();
        int spaceId = UserRepository.getInstance().getSpaceId();
        subscriptionList.add(DorroVanHttpService.getUpdateCacheApi().residentMinerMyLists(spaceId, residentId)
                .lift(new OperatorNewRequestMap<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArrayList<AssetsMiner>>() {
                    @Override
                    public void call(ArrayList<AssetsMiner> assetsMiners) {
                        // Refills mainItems in place because the pager adapter holds this same
                        // list object (see initView). A null response list leaves it empty.
                        mainItems.clear();
                        if (assetsMiners != null) {
                            mainItems.addAll(assetsMiners);
                        }
                        finishLoading();
                        // Hidden first and then shown only for an empty result, so a non-empty
                        // reload clears an earlier empty state.
                        cev.hide();
                        if (ListUtils.isEmpty(mainItems)) {
                            cev.show();
                        }
                        adapter.notifyDataSetChanged();
                        // The indicator gets a new ArrayList holding the loaded miners, not
                        // mainItems itself.
                        ArrayList<AssetsMiner> list = new ArrayList<>();
                        list.addAll(mainItems);
                        indicatorAdapter.setItems(list);
                        indicatorAdapter.notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        finishLoading();
                        ToastUtils.showToast(ErrorMessageFactory.create(throwable));
                    }
                }));
    }

    /**
     * Shows a one-time guide dialog. The already-guided flag is stored before the dialog opens, so
     * the guide never appears again, even if the dialog is dismissed at once. Tapping the dialog's
     * content closes it.
     */
    void showDialogGuide() {
        boolean alreadyGuided = UserRepository.getInstance().isTabMinersAlreadyGuided();
        if (alreadyGuided) {
            return;
        } else {
            UserRepository.getInstance().cacheTabMinersAlreadyGuided();
        }
        final DialogPlus dialog = DialogPlus.newDialog(getActivity())
                .setGravity(Gravity.CENTER)
                .setContentHolder(new ViewHolder(R.layout.guide_dialog_assert_miner_first))
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentBackgroundResource(R.color.translucent_black_99)
                .setOverlayBackgroundResource(R.color.translucent_black_30)
                .setExpanded(false)
                .setCancelable(true)
                .create();
        dialog.getHolderView().setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Binds the miner to the given device id. It returns with a toast when offline. Otherwise it
     * shows the loading view for the request. On success it hides that view, reloads this list and
     * broadcasts ACTION_REFRESH_SPACE_MINER.
     */
    private void apiResidentMinerStart(AssetsMiner assetsMiner, String device_id) {
        if (AppUtils.isNetworkUnavailable()) {
            ToastUtils.showToast(R.string.no_network);
            return;
        }

        clv.show();
        if (subscriptionList == null) {
            subscriptionList = new CompositeSubscription();
        }
        // Built from the miner's id and the current resident and space ids, read when the call is
        // made rather than when the dialog opened.
        AssetsMinerParam param = new AssetsMinerParam();
        param.setMiner_id(assetsMiner.getMiner_id());
        param.setResident_id(UserRepository.getInstance().getResidentId());
        param.setSpace_id(UserRepository.getInstance().getSpaceId());
        param.setDevice_id(device_id);

        subscriptionList.add(DorroVanHttpService.getUpdateCacheApi().residentMinerBind(param)
                .lift(new OperatorNewRequestMap<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<AssetsMiner>() {
                    @Override
                    public void call(AssetsMiner assetsMiner) {
                        clv.hide();
                        pullRefresh();
                        Intent intent = new Intent("ACTION_REFRESH_SPACE_MINER");
                        LocalBroadcastManager.getInstance(App.getInstance()).sendBroadcast(intent);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Also hides the loading view shown above, which would otherwise
                        // stay visible after a failed bind.
                        finishLoading();
                        ToastUtils.showToast(ErrorMessageFactory.create(throwable));
                    }
                }));
    }

    /**
     * Unbinds the miner. No loading view is shown, and success only broadcasts the space refresh.
     * After success this list is reloaded later by a miner LC message or by the 60 s fallback; a
     * failure reloads it at once.
     */
    private void apiResidentMinerStop(AssetsMiner assetsMiner) {
        // When offline, this return also makes the OK handler in showDialogMinerStop skip its
        // fallback and its local status change, because that handler runs the same network check
        // next.
        if (AppUtils.isNetworkUnavailable()) {
            ToastUtils.showToast(R.string.no_network);
            return;
        }
        if (subscriptionList == null) {
            subscriptionList = new CompositeSubscription();
        }
        AssetsMinerParam param = new AssetsMinerParam();
        param.setMiner_id(assetsMiner.getMiner_id());
        param.setResident_id(UserRepository.getInstance().getResidentId());
        param.setSpace_id(UserRepository.getInstance().getSpaceId());

        subscriptionList.add(DorroVanHttpService.getUpdateCacheApi().residentMinerUnbind(param)
                .lift(new OperatorNewRequestMap<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<AssetsMiner>() {
                    @Override
                    public void call(AssetsMiner assetsMiner) {
                        // Success only tells other screens through ACTION_REFRESH_SPACE_MINER.
                        // This list keeps the locally changed status until a reload.
                        Intent intent = new Intent("ACTION_REFRESH_SPACE_MINER");
                        LocalBroadcastManager.getInstance(App.getInstance()).sendBroadcast(intent);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        finishLoading();
                        ToastUtils.showToast(ErrorMessageFactory.create(throwable));
                        // Cancels the pending fallback before reloading, because the immediate
                        // pullRefresh below replaces the locally changed status with the server's
                        // data.
                        handler.removeCallbacks(runnable);
                        pullRefresh();
                    }
                }));
    }

    /**
     * Registered in onCreateViewLazy. LocalBroadcastManager delivers on the main thread, so the
     * handlers can touch views directly.
     */
    private class LocalBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A broadcast with a null or empty action is ignored.
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if (action.equals("ACTION_DEVICE_SELECTED")) {
                AssetsMiner assetsMiner = intent.getParcelableExtra("NAME_ASSETS_MINER");
                DeviceBean deviceBean = (DeviceBean) intent.getSerializableExtra("NAME_DEVICE_BEAN");
                // Same bind path as the single-device case in refreshDeviceList, using the miner
                // and device carried in the broadcast.
                apiResidentMinerStart(assetsMiner, deviceBean.getDevice_id() + "");
            } else if (action.equals("ACTION_MINER_START_FIND")) {
                // Stores the miner and opens the start confirmation, which leads to the device
                // lookup.
                mCurrentMiner = intent.getParcelableExtra("NAME_ASSETS_MINER");
                showDialogMinerStart(mCurrentMiner);
            } else if (action.equals("ACTION_MINER_STOP_FIND")) {
                mCurrentMiner = intent.getParcelableExtra("NAME_ASSETS_MINER");
                showDialogMinerStop(mCurrentMiner);
            } else if (action.equals("IntentConstants.ACTION_LC_MESSAGE")) {
                // Every LC message cancels the stop fallback, whatever its type. Only the four
                // miner input and output types below reload the list and show the message title as
                // a long toast.
                handler.removeCallbacks(runnable);
                LCMessage item = intent.getParcelableExtra("NAME_LC_MESSAGE");
                int type = item.getType();
                if (type == LCMessage.Type.MSG_MINER_INPUT_SUCCESS.getTypeId()
                        || type == LCMessage.Type.MSG_MINER_OUTPUT_SUCCESS.getTypeId()
                        || type == LCMessage.Type.MSG_MINER_OUTPUT_REJECT.getTypeId()
                        || type == LCMessage.Type.MSG_MINER_OUTPUT_FAIL.getTypeId()) {
                    pullRefresh();
                    ToastUtils.showToastLong(item.getTitle());
                }
            } else {
                // Any other action is only logged.
                LoggerUtil.d("action==" + action);
            }
        }
    }

}
