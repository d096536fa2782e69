/*
 * Shows the sell listings of one rights item as a paged, pull-to-refresh list topped by a summary
 * header, and lets the user buy a listing or follow and unfollow either a listing or the rights
 * itself. initView registers a local broadcast receiver and the multi-type adapter, then uses a
 * header passed in the intent or first fetches the rights by id before the list starts. Every
 * network call subscribes on the io scheduler, delivers on the main thread, and is added to
 * subscriptionList so onDestroy can cancel it. User actions arrive as local broadcasts, and the
 * receiver routes each to a purchase, follow, unfollow, re-sort or header follow request; a
 * purchase or a listing follow change reloads page one through refreshList.
 */
package cn.com.dorrovan.hashspace.core.market;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dorrovan.hashspace.App;
import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.BaseActivity;
import cn.com.dorrovan.hashspace.base.BaseBean;
import cn.com.dorrovan.hashspace.base.widget.CommonEmptyView;
import cn.com.dorrovan.hashspace.base.widget.CommonLoadingView;
import cn.com.dorrovan.hashspace.base.widget.CommonNetworkView;
import cn.com.dorrovan.hashspace.base.widget.dialog.OnContinuousClickListener;
import cn.com.dorrovan.hashspace.base.widget.refresh.CustomClassicsFooter;
import cn.com.dorrovan.hashspace.base.widget.refresh.CustomRefreshHeader;
import cn.com.dorrovan.hashspace.core.assets.rights.ResidentRightsDetailActivity;
import cn.com.dorrovan.hashspace.core.assets.rights.model.ResidentRights;
import cn.com.dorrovan.hashspace.core.assets.rights.model.Rights;
import cn.com.dorrovan.hashspace.core.assets.token.buy.TokenPackageActivity;
import cn.com.dorrovan.hashspace.core.repository.UserRepository;
import cn.com.dorrovan.hashspace.exception.ErrorMessageFactory;
import cn.com.dorrovan.hashspace.exception.FansBalanceNotEnoughException;
import cn.com.dorrovan.hashspace.network.service.DorroVanHttpService;
import cn.com.dorrovan.hashspace.network.util.OperatorNewRequestMap;
import cn.com.dorrovan.hashspace.network.util.param.ResidentRightsFollowParam;
import cn.com.dorrovan.hashspace.network.util.param.RightsFollowParam;
import cn.com.dorrovan.hashspace.network.util.param.RightsPurchaseParam;
import cn.com.dorrovan.hashspace.utils.AppUtils;
import cn.com.dorrovan.hashspace.utils.ListUtils;
import cn.com.dorrovan.hashspace.utils.LoggerUtil;
import cn.com.dorrovan.hashspace.utils.StringUtil;
import cn.com.dorrovan.hashspace.utils.TextViewUtils;
import cn.com.dorrovan.hashspace.utils.ToastUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;

import me.drakeet.multitype.MultiTypeAdapter;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.internal.util.SubscriptionList;
import rx.schedulers.Schedulers;

/**
 * The view fields below are never assigned in this class, yet initView and every callback use
 * them, so they must be bound before initView runs.
 */
public class MarketDetailActivity extends BaseActivity {
    /**
     * Page size for every marketRightsDetail request; a page shorter than this tells loadMoreList
     * that the server has no more rows.
     */
    public static final int LIMIT = 20;
    SmartRefreshLayout smartRefreshLayout;
    RecyclerView recyclerView;
    ImageView backgroundView;
    CommonLoadingView loadingView;
    CommonNetworkView networkView;
    CommonEmptyView emptyView;
    private MultiTypeAdapter multiTypeAdapter;
    /**
     * Backing list shared by reference with the adapter: index 0 holds the header, and the rows
     * follow in server order. The adapter only sees changes after notifyDataSetChanged.
     */
    private ArrayList<Object> mainItems = new ArrayList<>();
    /**
     * Collects every request subscription so that onDestroy can cancel any still in flight before
     * the views go away.
     */
    private SubscriptionList subscriptionList;
    /**
     * Sort field and order sent with each page request; initSmartRefreshLayout sets them to
     * create_time and desc, and the refresh broadcast can replace them.
     */
    private String rankTabField;
    private String rankTabOrder;
    /**
     * Number of the last page loaded: refreshList resets it to 1 and a successful loadMoreList
     * raises it by one.
     */
    private int page;
    /**
     * Header item of the list and source of rights_id and rights_amount for all page requests.
     * Until it is set, refreshList, loadMoreList and the receiver must not run.
     */
    private MarketRightsParent mMarketRightsParent;
    /**
     * Listens for the four local actions registered in initView; it is unregistered in onDestroy.
     */
    private LocalBroadcastReceiver mLocalReceiver;

    @Override
    protected int getLayout() {
        return R.layout.activity_market_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Created first, so that rightsInfo, called later in this method, can add its
        // subscription.
        subscriptionList = new SubscriptionList();
        mLocalReceiver = new LocalBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_HANDLE_MARKET_RIGHTS");
        filter.addAction("ACTION_REFRESH_MARKET_RIGHTS_LIST");
        filter.addAction("ACTION_FOLLOW_MARKET_RIGHTS_PARENT");
        filter.addAction("ACTION_UNFOLLOW_MARKET_RIGHTS_PARENT");
        // The receiver is registered before any request starts, so broadcasts sent while the list
        // loads are handled.
        LocalBroadcastManager.getInstance(this).registerReceiver(mLocalReceiver, filter);
        multiTypeAdapter = new MultiTypeAdapter();
        // The header and the listing rows are separate item classes, and each one is drawn by its
        // own binder in the same RecyclerView.
        multiTypeAdapter.register(MarketRightsParent.class, new MarketRightsTopViewBinder());
        multiTypeAdapter.register(MarketRights.class, new MarketRightsViewBinder());
        // This replaces the list from the field initializer; the adapter gets this second
        // instance, which all later code adds to.
        mainItems = new ArrayList<>();
        multiTypeAdapter.setItems(mainItems);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(multiTypeAdapter);
        Glide.with(this)
                .load(R.drawable.bj0)
                .apply(new RequestOptions().centerCrop())
                .into(backgroundView);
        // The cast accepts null, so a missing extra leads to the else branch rather than an
        // exception.
        Serializable serializableExtra = getIntent().getSerializableExtra("NAME_MARKET_RIGHTS_PARENT");
        mMarketRightsParent = (MarketRightsParent) serializableExtra;
        // Either path ends in initSmartRefreshLayout, which is called here at once or, in the
        // other path, only after rightsInfo returns a non-null rights.
        if (mMarketRightsParent != null) {
            initSmartRefreshLayout(this, smartRefreshLayout);
        } else {
            // Opened with only a rights id: load the rights first, then set up the list
            String rightsId = getIntent().getStringExtra("NAME_RIGHTS_ID");
            if (StringUtil.isNotEmpty(rightsId)) {
                rightsInfo(rightsId);
            }
        }
    }

    @Override
    protected void setTitleBar(TextView tvTitle) {
        tvTitle.setText("出售详情");
    }

    /**
     * Builds a centered, cancelable buy dialog for one listing. It reads the title from
     * mMarketRightsParent, so that header must already be set.
     */
    void showDialogConfirmClaim(final MarketRights marketRights) {
        final DialogPlus dialogPlus = DialogPlus.newDialog(this)
                .setGravity(Gravity.CENTER)
                .setContentHolder(new ViewHolder(R.layout.dialog_view_buy))
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentBackgroundResource(R.color.translucent_black_99)
                .setOverlayBackgroundResource(R.color.translucent_black_30)
                .setExpanded(false)
                .setCancelable(true)
                .create();
        View holderView = dialogPlus.getHolderView();
        View btnOk = holderView.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                // The dialog is dismissed before the purchase starts; the 400 ms delay in the
                // purchase error path depends on this order.
                dialogPlus.dismiss();
                residentRightsPurchase(marketRights);
            }
        });
        View btnCancel = holderView.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                dialogPlus.dismiss();
            }
        });
        holderView.findViewById(R.id.btn_close).setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                dialogPlus.dismiss();
            }
        });
        // The same local variable is reused: first it fills the price view, then the title view.
        TextView tvTitle = holderView.findViewById(R.id.tv_buy_price);
        tvTitle.setText(marketRights.getShowSellPrice());
        tvTitle = holderView.findViewById(R.id.tv_title);
        TextViewUtils.setTextAndVisibility(tvTitle,
                mMarketRightsParent.getRights_title());
        dialogPlus.show();
    }

    /**
     * 购买认领
     */
    private void residentRightsPurchase(MarketRights marketRights) {
        // The loading view is shown before the request starts, and both the success and the error
        // callbacks hide it again through dismissLoading.
        loadingView.show();
        int residentId = UserRepository.getInstance().getResidentId();
        int spaceId = UserRepository.getInstance().getSpaceId();
        // The request carries the listing's resident_rights_id plus the current resident and space
        // ids from UserRepository.
        RightsPurchaseParam request = new RightsPurchaseParam(marketRights.getResident_rights_id(), residentId, spaceId);
        subscriptionList.add(DorroVanHttpService.getUpdateCacheApi().residentRightsPurchase(request)
                .lift(new OperatorNewRequestMap<ResidentRights>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResidentRights>() {
                               @Override
                               public void call(ResidentRights baseBean) {
                                   // On success the list reloads from page one, the app-wide
                                   // rights counter is told to add one, and the detail screen
                                   // opens for the resident_rights_id returned by the server.
                                   dismissLoading();
                                   refreshList();
                                   Intent intent = new Intent("ACTION_RIGHTS_COUNT_ADD_ONE");
                                   LocalBroadcastManager.getInstance(App.getInstance()).sendBroadcast(intent);
                                   Bundle bundle = new Bundle();
                                   bundle.putInt("NAME_RESIDENT_RIGHTS_ID", baseBean.getResident_rights_id());
                                   // This flag tells ResidentRightsDetailActivity to show its
                                   // purchase-success state, as its name says; how the flag is
                                   // handled is up to that activity.
                                   bundle.putBoolean("NAME_RESIDENT_RIGHTS_IS_SHOW_BUY_SUCCESS_AND_FINISH", true);
                                   AppUtils.startActivity(mContext, ResidentRightsDetailActivity.class, bundle);
                               }
                           }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                dismissLoading();
                                LoggerUtil.e(ErrorMessageFactory.create(throwable), throwable);
                                // The space's IAP flag is checked first, so when it is 0 every
                                // purchase error, a low balance included, shows the no_token_buy
                                // toast. The guide dialog comes up only when the flag is not 0 and
                                // the error is a FansBalanceNotEnoughException.
                                if (UserRepository.getInstance().getSpace().getIs_IAP() == 0) {
                                    ToastUtils.showToast(R.string.no_token_buy);
                                } else if (throwable instanceof FansBalanceNotEnoughException) {
                                    // This callback runs on the main thread (observeOn), so this
                                    // Handler posts to the main looper. The guide dialog appears
                                    // 400 ms after the error: a DialogPlus does not show while the
                                    // confirm dialog is still going away (its 300 ms animation).
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            showDialogGuideBuyToken();
                                        }
                                    }, 400);
                                } else {
                                    ToastUtils.showToast(ErrorMessageFactory.create(throwable));
                                }
                            }
                        }));
    }

    /**
     * Offers a way to buy tokens after a failed purchase. OK opens TokenPackageActivity, while
     * cancel and a tap on the title only close the dialog.
     */
    void showDialogGuideBuyToken() {
        final DialogPlus dialogPlus = DialogPlus.newDialog(this)
                .setGravity(Gravity.CENTER)
                .setContentHolder(new ViewHolder(R.layout.dialog_guide_buy_token))
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentBackgroundResource(R.color.translucent_black_99)
                .setOverlayBackgroundResource(R.color.translucent_black_30)
                .setExpanded(false)
                .setCancelable(true)
                .create();
        View holderView = dialogPlus.getHolderView();

        View btnOk = holderView.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                dialogPlus.dismiss();
                // An empty Bundle is passed, so TokenPackageActivity opens with no extras.
                AppUtils.startActivity(MarketDetailActivity.this, TokenPackageActivity.class, new Bundle());
            }
        });
        View btnCancel = holderView.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                dialogPlus.dismiss();
            }
        });
        holderView.findViewById(R.id.tv_title).setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                dialogPlus.dismiss();
            }
        });
        dialogPlus.show();
    }

    /**
     * Follows one listing, and afterwards the whole list reloads so the row shows its new follow
     * state from the server.
     */
    private void residentRightsFollow(MarketRights marketRights) {
        loadingView.show();
        int residentId = UserRepository.getInstance().getResidentId();
        int spaceId = UserRepository.getInstance().getSpaceId();
        ResidentRightsFollowParam request = new ResidentRightsFollowParam(marketRights.getResident_rights_id(), residentId, spaceId);
        subscriptionList.add(DorroVanHttpService.getUpdateCacheApi().followResidentRights(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseBean>() {
                               @Override
                               public void call(BaseBean baseBean) {
                                   dismissLoading();
                                   // The request may come back without an exception but carry a
                                   // failure in its body; in that case the server's error text is
                                   // shown and the list is not reloaded.
                                   if (baseBean.isSuccessful()) {
                                       refreshList();
                                   } else {
                                       ToastUtils.showToast(baseBean.getError());
                                   }
                               }
                           }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                dismissLoading();
                                ToastUtils.showToast(ErrorMessageFactory.create(throwable));
                            }
                        }));
    }

    /**
     * Mirror of residentRightsFollow: it sends the same kind of parameters to the unfollow
     * endpoint and reloads the list on success.
     */
    private void residentRightsUnFollow(MarketRights marketRights) {
        loadingView.show();
        int residentId = UserRepository.getInstance().getResidentId();
        int spaceId = UserRepository.getInstance().getSpaceId();
        ResidentRightsFollowParam request = new ResidentRightsFollowParam(marketRights.getResident_rights_id(), residentId, spaceId);
        subscriptionList.add(DorroVanHttpService.getUpdateCacheApi().unFollowResidentRights(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseBean>() {
                               @Override
                               public void call(BaseBean baseBean) {
                                   dismissLoading();
                                   if (baseBean.isSuccessful()) {
                                       refreshList();
                                   } else {
                                       ToastUtils.showToast(baseBean.getError());
                                   }
                               }
                           }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                dismissLoading();
                                ToastUtils.showToast(ErrorMessageFactory.create(throwable));
                            }
                        }));
    }

    /**
     * Follows the rights shown in the header. No loading view is shown for this call, but
     * dismissLoading still ends any refresh or load-more animation.
     */
    private void residentRightsFollowParent(int rightsId) {
        int residentId = UserRepository.getInstance().getResidentId();
        int spaceId = UserRepository.getInstance().getSpaceId();
        RightsFollowParam request = new RightsFollowParam(rightsId, residentId, spaceId);
        subscriptionList.add(DorroVanHttpService.getUpdateCacheApi().residentRightsFollow(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseBean>() {
                               @Override
                               public void call(BaseBean baseBean) {
                                   dismissLoading();
                                   // Only the in-memory flag changes; the adapter is not notified,
                                   // so the header shows the new value the next time it is bound.
                                   mMarketRightsParent.setIs_follow(1);
                               }
                           }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                dismissLoading();
                                ToastUtils.showToast(ErrorMessageFactory.create(throwable));
                            }
                        }));
    }

    /**
     * Mirror of residentRightsFollowParent: it calls the unfollow endpoint and clears the header's
     * follow flag to 0 on success.
     */
    private void residentRightsUnFollowParent(int rightsId) {
        int residentId = UserRepository.getInstance().getResidentId();
        int spaceId = UserRepository.getInstance().getSpaceId();
        RightsFollowParam request = new RightsFollowParam(rightsId, residentId, spaceId);
        subscriptionList.add(DorroVanHttpService.getUpdateCacheApi().residentRightsUnFollow(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseBean>() {
                               @Override
                               public void call(BaseBean baseBean) {
                                   dismissLoading();
                                   mMarketRightsParent.setIs_follow(0);
                               }
                           }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                dismissLoading();
                                ToastUtils.showToast(ErrorMessageFactory.create(throwable));
                            }
                        }));
    }

    /**
     * One-time setup of pull-to-refresh, load-more and the retry button, followed by the first
     * load. It needs mMarketRightsParent to be set, because autoRefresh leads to refreshList.
     */
    private void initSmartRefreshLayout(Context context, SmartRefreshLayout smartRefreshLayout) {
        // This is a static field, so the no-more-data text applies to every CustomClassicsFooter;
        // it is set before the footer below is created.
        CustomClassicsFooter.REFRESH_FOOTER_ALLLOADED = context.getString(R.string.no_more_data);
        smartRefreshLayout.setRefreshHeader(new CustomRefreshHeader(context));
        smartRefreshLayout.setRefreshFooter(new CustomClassicsFooter(context));
        smartRefreshLayout.setEnableScrollContentWhenLoaded(true);
        smartRefreshLayout.setEnableFooterFollowWhenLoadFinished(true);
        smartRefreshLayout.setEnableRefresh(true);
        // A pull-down, autoRefresh, the network retry button and the refresh broadcast all end in
        // refreshList.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshList();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMoreList();
            }
        });
        // The retry button on the network view reloads page one directly, without the refresh
        // header animation.
        networkView.addOnButtonActionListner(new CommonNetworkView.OnButtonActionListener() {
            @Override
            public void onClick() {
                refreshList();
            }
        });
        rankTabField = "create_time";
        rankTabOrder = "desc";
        // With no network, only the network view is shown and no request goes out until the user
        // taps retry.
        if (AppUtils.isNetworkUnavailable()) {
            networkView.show();
        } else {
            networkView.hide();
            smartRefreshLayout.autoRefresh();
        }
    }

    /**
     * Loads rights details when the screen was opened with only a rights id. From the result it
     * builds the header and then starts the list.
     */
    private void rightsInfo(String rightsId) {
        subscriptionList.add(DorroVanHttpService.getUpdateCacheApi().residentRightsInfo(rightsId)
                .lift(new OperatorNewRequestMap<Rights>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Rights>() {
                               @Override
                               public void call(Rights rights) {
                                   // With a null result the list is never set up, so the screen
                                   // stays empty and pull-to-refresh stays unconfigured.
                                   if (rights == null) {
                                       return;
                                   }
                                   mMarketRightsParent = new MarketRightsParent();
                                   mMarketRightsParent.setRights(rights);
                                   // 列表按 rights_id 取出售记录，每行的涨跌箭头与发行价比较
                                   mMarketRightsParent.setRights_id(rights.getRights_id());
                                   if (StringUtil.isNotEmpty(rights.getRights_amount())) {
                                       // The amount arrives as text and is parsed as a double,
                                       // then truncated toward zero: "1500.0" gives 1500 and
                                       // "12.7" gives 12. If the text is empty, the amount keeps
                                       // whatever the new header holds by default.
                                       mMarketRightsParent.setRights_amount((int) Double.parseDouble(rights.getRights_amount()));
                                   }
                                   initSmartRefreshLayout(mContext, smartRefreshLayout);
                               }
                           }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Errors here are only logged; the user sees no toast, and the
                                // list stays unset.
                                LoggerUtil.d(ErrorMessageFactory.create(throwable));
                            }
                        }));
    }

    /**
     * Reloads page one with the current sort and replaces the whole list, putting the header first
     * and then the rows.
     */
    private void refreshList() {
        networkView.hide();
        // The page is reset before the request, so a later loadMoreList asks for page 2 even if
        // this request fails.
        page = 1;
        int rightsId = mMarketRightsParent.getRights_id();
        subscriptionList.add(DorroVanHttpService.getUpdateCacheApi().marketRightsDetail(rightsId, page, LIMIT, rankTabField, rankTabOrder)
                .lift(new OperatorNewRequestMap<ArrayList<MarketRights>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArrayList<MarketRights>>() {
                               @Override
                               public void call(ArrayList<MarketRights> marketRightsArrayList) {
                                   dismissLoading();
                                   // On an empty result it shows the empty view and returns before
                                   // mainItems is touched or the adapter is notified.
                                   if (ListUtils.isEmpty(marketRightsArrayList)) {
                                       emptyView.show();
                                       return;
                                   } else {
                                       emptyView.hide();
                                   }
                                   mainItems.clear();
                                   // The header is added again on each reload because clear() has
                                   // just removed it; this keeps it at index 0.
                                   mainItems.add(mMarketRightsParent);
                                   int rightsAmount = mMarketRightsParent.getRights_amount();
                                   for (MarketRights mr :
                                           marketRightsArrayList) {
                                       // Each row gets the header's rights_amount copied into it,
                                       // so a row can be bound without reaching back to the
                                       // header.
                                       mr.setRights_amount(rightsAmount);
                                       mainItems.add(mr);
                                   }
                                   multiTypeAdapter.notifyDataSetChanged();
                               }
                           }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                dismissLoading();
                                ToastUtils.showToast(ErrorMessageFactory.create(throwable));
                            }
                        }));
    }

    /**
     * Requests the page after the last one loaded and appends its rows under the existing ones.
     */
    private void loadMoreList() {
        int rightsId = mMarketRightsParent.getRights_id();
        // For example, after refreshList page is 1, so this asks for page 2 with LIMIT 20.
        subscriptionList.add(DorroVanHttpService.getUpdateCacheApi().marketRightsDetail(rightsId, page + 1, LIMIT, rankTabField, rankTabOrder)
                .lift(new OperatorNewRequestMap<ArrayList<MarketRights>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArrayList<MarketRights>>() {
                               @Override
                               public void call(ArrayList<MarketRights> marketRightsArrayList) {
                                   // The page counter moves only on success, including an empty
                                   // page; after a failure the next scroll asks for the same page
                                   // again.
                                   page++;
                                   dismissLoading();
                                   if (ListUtils.isEmpty(marketRightsArrayList)) {
                                       smartRefreshLayout.setNoMoreData(true);
                                       return;
                                   }
                                   // A short page ends paging: if 13 rows come back, 13 is less
                                   // than 20, so the footer shows no more data. A full page of 20
                                   // keeps load-more enabled.
                                   if (marketRightsArrayList.size() < LIMIT) {
                                       smartRefreshLayout.setNoMoreData(true);
                                   } else {
                                       smartRefreshLayout.setNoMoreData(false);
                                   }
                                   int rightsAmount = mMarketRightsParent.getRights_amount();
                                   for (MarketRights mr :
                                           marketRightsArrayList) {
                                       mr.setRights_amount(rightsAmount);
                                       mainItems.add(mr);
                                   }
                                   multiTypeAdapter.notifyDataSetChanged();
                               }
                           }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                dismissLoading();
                                ToastUtils.showToast(ErrorMessageFactory.create(throwable));
                            }
                        }));
    }

    /**
     * Shared by all callbacks. It hides the loading view and ends both the refresh and the
     * load-more states, whichever of them started the request.
     */
    private void dismissLoading() {
        loadingView.hide();
        smartRefreshLayout.finishLoadMore();
        smartRefreshLayout.finishRefresh();
    }

    /**
     * The receiver is unregistered and pending requests are cancelled before super.onDestroy, so
     * no callback reaches views after the activity is torn down.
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
     * Turns the four local actions into calls on this activity. It runs on the main thread, as
     * LocalBroadcastManager delivers there.
     */
    private class LocalBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A null or empty action ends the call here. Each branch below matches one distinct
            // action, so at most one of them runs.
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if (action != null && action.equals("ACTION_HANDLE_MARKET_RIGHTS")) {
                MarketRights marketRights = (MarketRights) intent.getSerializableExtra("NAME_MARKET_RIGHTS");
                // Status 2 opens the buy dialog. For any other status the listing's follow flag
                // decides: 0 follows the listing, and any other value unfollows it.
                if (marketRights.getRights_status() == 2) {
                    showDialogConfirmClaim(marketRights);
                } else if (marketRights.getIs_resident_rights_follow() == 0) {
                    residentRightsFollow(marketRights);
                } else {
                    residentRightsUnFollow(marketRights);
                }
            }
            if (action != null && action.equals("ACTION_REFRESH_MARKET_RIGHTS_LIST")) {
                // If an extra is missing, the field becomes null and is sent as-is with the next
                // page request.
                rankTabField = intent.getStringExtra("NAME_MARKET_RIGHTS_LIST_RANK_TAB_FIELD");
                rankTabOrder = intent.getStringExtra("NAME_MARKET_RIGHTS_LIST_RANK_TAB_ORDER");
                int tabPosition = intent.getIntExtra("NAME_MARKET_RIGHTS_LIST_RANK_TAB_POSITION", 0);
                // The tab position is stored on the header item, which refreshList puts back at
                // the top of the list.
                mMarketRightsParent.setTabPosition(tabPosition);
                // autoRefresh runs refreshList through the refresh listener, which shows the
                // header animation and loads page one with the new sort.
                smartRefreshLayout.autoRefresh();
            }
            if (action != null && action.equals("ACTION_FOLLOW_MARKET_RIGHTS_PARENT")) {
                // If the extra is missing, -1 is sent as the rights id.
                int rightsId = intent.getIntExtra("NAME_RIGHTS_ID", -1);
                residentRightsFollowParent(rightsId);
            }
            if (action != null && action.equals("ACTION_UNFOLLOW_MARKET_RIGHTS_PARENT")) {
                int rightsId = intent.getIntExtra("NAME_RIGHTS_ID", -1);
                residentRightsUnFollowParent(rightsId);
            }
        }
    }
}
