/*
 * Shows the user's followed resident rights in a paged, pull-to-refresh list and lets them quote a
 * price on an item or unfollow it. A refresh loads the first page and replaces the items, and a
 * load-more appends the page that starts at mOffset, which is taken from the last item of the
 * previous page. Quote and unfollow requests arrive as local broadcasts that carry a
 * ResidentRights extra, and a successful one reloads the list. Every request is kept in
 * subscriptionList, which onDestroy cancels after unregistering the receiver. dismissLoading
 * closes both refresh indicators and the loading view after each response.
 */
package cn.com.dorrovan.hashspace.core.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.BaseActivity;
import cn.com.dorrovan.hashspace.base.BaseBean;
import cn.com.dorrovan.hashspace.base.widget.CommonEmptyView;
import cn.com.dorrovan.hashspace.base.widget.CommonLoadingView;
import cn.com.dorrovan.hashspace.base.widget.CommonNetworkView;
import cn.com.dorrovan.hashspace.base.widget.dialog.OnContinuousClickListener;
import cn.com.dorrovan.hashspace.base.widget.refresh.CustomClassicsFooter;
import cn.com.dorrovan.hashspace.base.widget.refresh.CustomRefreshHeader;
import cn.com.dorrovan.hashspace.core.assets.rights.model.ResidentRights;
import cn.com.dorrovan.hashspace.core.repository.UserRepository;
import cn.com.dorrovan.hashspace.exception.ErrorMessageFactory;
import cn.com.dorrovan.hashspace.network.service.DorroVanHttpService;
import cn.com.dorrovan.hashspace.network.util.OperatorNewRequestMap;
import cn.com.dorrovan.hashspace.network.util.param.ResidentRightsFollowParam;
import cn.com.dorrovan.hashspace.utils.AppUtils;
import cn.com.dorrovan.hashspace.utils.KeyboardUtils;
import cn.com.dorrovan.hashspace.utils.ListUtils;
import cn.com.dorrovan.hashspace.utils.StringUtil;
import cn.com.dorrovan.hashspace.utils.ToastUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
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

/**
 * 描述：我的关注列表
 */
public class FollowListActivity extends BaseActivity {

  /**
   * Page size sent with every request; a load-more page shorter than this ends paging, e.g. 12
   * items returned sets no more data while 20 keeps load-more on.
   */
  public static final int LIMIT = 20;
  /**
   * Offset of the first page, used by every refresh; mOffset starts from it.
   */
  public static final int OFFSET = 0;
  CommonLoadingView clv;
  CommonEmptyView cev;
  CommonNetworkView cnv;
  SmartRefreshLayout smartRefreshLayout;
  RecyclerView recyclerView;
  ImageView bj;
  /**
   * Backing list of the adapter; it is cleared and refilled in place so the adapter, given this
   * list in setItems, sees each change after notifyDataSetChanged.
   */
  private ArrayList<Object> mainItems;
  private MultiTypeAdapter multiTypeAdapter;
  /**
   * Holds the subscription of each request so onDestroy can cancel any response still pending.
   */
  private SubscriptionList subscriptionList;
  private FollowListActivity.LocalBroadcastReceiver mLocalReceiver;
  /**
   * Offset reported by the last loaded item, sent as the start of the next load-more request.
   */
  private int mOffset = OFFSET;

  public FollowListActivity() {
    mainItems = new ArrayList<>();
  }

  @Override protected void setTitleBar(TextView tvTitle) {
    tvTitle.setText("我的关注");
  }

  @Override protected int getLayout() {
    return R.layout.activity_order_list;
  }

  @Override protected void initView(Bundle savedInstanceState) {
    // Created before the refresh setup below because the first autoRefresh starts a request that
    // is added to this list.
    subscriptionList = new SubscriptionList();
    mLocalReceiver = new FollowListActivity.LocalBroadcastReceiver();
    IntentFilter filter = new IntentFilter();
    // Only these two actions reach onReceive; the receiver compares against the same strings.
    filter.addAction("ACTION_TO_QUOTED_PRICE");
    filter.addAction("ACTION_UNFOLLOW_RESIDENT_RIGHTS");
    LocalBroadcastManager.getInstance(this)
        .registerReceiver(mLocalReceiver, filter);
    Glide.with(this)
        .load(R.drawable.bjstars)
        .apply(new RequestOptions().centerCrop())
        .into(bj);
    multiTypeAdapter = new MultiTypeAdapter();
    // Only ResidentRights items have a binder, so mainItems must hold only that type.
    multiTypeAdapter.register(ResidentRights.class, new FollowViewBinder());
    mainItems = new ArrayList<>();
    multiTypeAdapter.setItems(mainItems);
    LinearLayoutManager layoutManager =
        new LinearLayoutManager(FollowListActivity.this);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setAdapter(multiTypeAdapter);
    // Runs last because it calls autoRefresh, whose request needs the adapter and subscription
    // list set up above.
    initSmartRefreshLayout(this, smartRefreshLayout);
  }

  private void initSmartRefreshLayout(Context context,
      final SmartRefreshLayout smartRefreshLayout) {
    // Static field, so this text applies to every CustomClassicsFooter instance.
    CustomClassicsFooter.REFRESH_FOOTER_ALLLOADED =
        context.getString(R.string.no_more_data);
    smartRefreshLayout.setRefreshHeader(new CustomRefreshHeader(context));
    smartRefreshLayout.setRefreshFooter(new CustomClassicsFooter(context));
    smartRefreshLayout.setEnableScrollContentWhenLoaded(true);
    smartRefreshLayout.setEnableFooterFollowWhenLoadFinished(true);
    smartRefreshLayout.setEnableRefresh(true);
    smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override public void onRefresh(RefreshLayout refreshlayout) {
        refreshOrderList();
      }
    });
    smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
      @Override public void onLoadMore(RefreshLayout refreshlayout) {
        loadMoreOrderList();
      }
    });

    // The retry button of the network view goes through autoRefresh, which shows the header and
    // calls onRefresh.
    cnv.addOnButtonActionListner(new CommonNetworkView
        .OnButtonActionListener() {
      @Override public void onClick() {
        smartRefreshLayout.autoRefresh();
      }
    });
    // First load: autoRefresh triggers onRefresh, which calls refreshOrderList.
    smartRefreshLayout.autoRefresh();
  }

  /**
   * Without a network, the list is emptied and the network view shown with no request sent;
   * dismissLoading is still needed to stop the refresh started by autoRefresh.
   */
  private void refreshOrderList() {
    if (AppUtils.isNetworkUnavailable()) {
      dismissLoading();
      mainItems.clear();
      multiTypeAdapter.notifyDataSetChanged();
      cnv.show();
      return;
    } else {
      cnv.hide();
    }
    int resident_id = UserRepository.getInstance()
        .getResidentId();
    int space_id = UserRepository.getInstance()
        .getSpaceId();
    // A refresh always asks for the first page at OFFSET, so its result replaces the items instead
    // of appending.
    subscriptionList.add(DorroVanHttpService.getUpdateCacheApi()
        .followList(resident_id, space_id, OFFSET, LIMIT)
        .lift(new OperatorNewRequestMap<ArrayList<ResidentRights>>())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<ArrayList<ResidentRights>>() {
          @Override
          public void call(ArrayList<ResidentRights> orders) {
            dismissLoading();
            if (ListUtils.isEmpty(orders)) {
              mainItems.clear();
              multiTypeAdapter.notifyDataSetChanged();
              cev.show();
              return;
            } else {
              cev.hide();
            }
            // The next offset comes from the last item, e.g. if it reports 20, the next load-more
            // calls followList with offset 20 and limit 20.
            ResidentRights residentRights = orders.get(orders.size() - 1);
            mOffset = residentRights.getOffset();
            mainItems.clear();
            mainItems.addAll(orders);
            multiTypeAdapter.notifyDataSetChanged();
          }
        }, new Action1<Throwable>() {
          @Override public void call(Throwable throwable) {
            dismissLoading();
            ToastUtils.showToast(ErrorMessageFactory.create(throwable));
          }
        }));
  }

  /**
   * Appends the page starting at mOffset; an empty page ends paging without changing the items.
   */
  private void loadMoreOrderList() {
    int resident_id = UserRepository.getInstance()
        .getResidentId();
    int space_id = UserRepository.getInstance()
        .getSpaceId();
    subscriptionList.add(DorroVanHttpService.getUpdateCacheApi()
        .followList(resident_id, space_id, mOffset, LIMIT)
        .lift(new OperatorNewRequestMap<ArrayList<ResidentRights>>())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<ArrayList<ResidentRights>>() {
          @Override
          public void call(ArrayList<ResidentRights> orders) {
            dismissLoading();
            if (ListUtils.isEmpty(orders)) {
              smartRefreshLayout.setNoMoreData(true);
              return;
            }
            ResidentRights residentRights = orders.get(orders.size() - 1);
            mOffset = residentRights.getOffset();
            // A page shorter than LIMIT is taken as the last one, so load-more is turned off; a
            // full page keeps it on.
            if (orders.size() < LIMIT) {
              smartRefreshLayout.setNoMoreData(true);
            } else {
              smartRefreshLayout.setNoMoreData(false);
            }
            mainItems.addAll(orders);
            multiTypeAdapter.notifyDataSetChanged();
          }
        }, new Action1<Throwable>() {
          @Override public void call(Throwable throwable) {
            dismissLoading();
            ToastUtils.showToast(ErrorMessageFactory.create(throwable));
          }
        }));
  }

  /**
   * Shows the loading view, sends the quote and, on a non-null result, reloads the first page so
   * the list shows the updated item; a null result only hides the loading view.
   */
  private void quotedPriceApi(int resident_rights_id, String price) {
    clv.show();
    int resident_id = UserRepository.getInstance()
        .getResidentId();
    int space_id = UserRepository.getInstance()
        .getSpaceId();
    subscriptionList.add(DorroVanHttpService.getUpdateCacheApi()
        .quotedPrice(resident_id, space_id, resident_rights_id, price)
        .lift(new OperatorNewRequestMap<ResidentRights>())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<ResidentRights>() {
          @Override
          public void call(ResidentRights residentRights) {
            dismissLoading();
            if (residentRights == null) {
              return;
            }
            refreshOrderList();
          }
        }, new Action1<Throwable>() {
          @Override public void call(Throwable throwable) {
            dismissLoading();
            ToastUtils.showToast(ErrorMessageFactory.create(throwable));
          }
        }));
  }

  /**
   * The dialog cannot be cancelled by back or outside touch; only close, cancel or OK with a
   * non-empty price dismiss it.
   */
  void showDialogQuotedPrice(final ResidentRights residentRights) {
    final DialogPlus dialog = DialogPlus.newDialog(this)
        .setGravity(Gravity.CENTER)
        .setContentHolder(new ViewHolder(R.layout.dialog_offer_price))
        .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        .setContentBackgroundResource(R.color.translucent_black_99)
        .setOverlayBackgroundResource(R.color.translucent_black_20)
        .setExpanded(false)
        .setCancelable(false)
        .create();
    View view = dialog.getHolderView();
    final EditText etPrice = view.findViewById(R.id.et_price);
    etPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override public void onFocusChange(View v, boolean hasFocus) {
        etPrice.setBackgroundResource(
            R.drawable.shape_round_common_dialog_edit_light);
      }
    });

    etPrice.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count,
          int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before,
          int count) {
        // String.matches tests the whole text, so only a lone "0" is cleared here; "05" does not
        // match.
        if (s.toString().matches("^0")) {
          etPrice.setText("");
        }
      }

      @Override public void afterTextChanged(Editable s) {
        String editable = s.toString();
        // Strips one leading zero when there is more than one character; replace fires the watcher
        // again, so "005" becomes "05" and then "5".
        if (s.toString().length() > 1 && editable.startsWith("0")) {
          s.replace(0, 1, "");
        }
      }
    });
    view.findViewById(R.id.btn_close)
        .setOnClickListener(new OnContinuousClickListener() {
          @Override public void onContinuousClick(View v) {
            KeyboardUtils.hideKeyboard(mContext);
            dialog.dismiss();
          }
        });
    view.findViewById(R.id.btn_cancel)
        .setOnClickListener(new OnContinuousClickListener() {
          @Override public void onContinuousClick(View v) {
            KeyboardUtils.hideKeyboard(mContext);
            dialog.dismiss();
          }
        });
    view.findViewById(R.id.btn_ok)
        .setOnClickListener(new OnContinuousClickListener() {
          @Override public void onContinuousClick(View v) {
            // The price is sent as the raw text; an empty field shows a toast and leaves the
            // dialog open.
            String price = etPrice.getText()
                .toString();
            if (StringUtil.isEmpty(price)) {
              ToastUtils.showToast("请输入报价金额");
            } else {
              KeyboardUtils.hideKeyboard(mContext);
              dialog.dismiss();
              // The dialog is dismissed before the request, so quotedPriceApi shows its own
              // loading view.
              quotedPriceApi(residentRights.getResident_rights_id(), price);
            }
          }
        });
    dialog.show();
  }

  /**
   * Sends the item's rights id with the resident and space ids; this call has no
   * OperatorNewRequestMap, so the result is checked through BaseBean.isSuccessful.
   */
  private void residentRightsUnFollow(final ResidentRights residentRights) {
    clv.show();
    int resident_id =
        UserRepository.getInstance().getResidentId();
    int space_id =
        UserRepository.getInstance().getSpaceId();
    ResidentRightsFollowParam param = new
        ResidentRightsFollowParam(
        residentRights.getResident_rights_id(),
        resident_id, space_id);
    subscriptionList.add(DorroVanHttpService.getUpdateCacheApi()
        .unFollowResidentRights(param)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<BaseBean>() {
          @Override
          public void call(BaseBean baseBean) {
            dismissLoading();
            // An unsuccessful unfollow leaves the list as it is and shows the server's error. The
            // error handler below stops the loading view and shows the error.
            if (!baseBean.isSuccessful()) {
              ToastUtils.showToast(baseBean.getError());
              return;
            }
            refreshOrderList();
          }
        }, new Action1<Throwable>() {
          @Override public void call(Throwable throwable) {
            dismissLoading();
            ToastUtils.showToast(ErrorMessageFactory.create(throwable));
          }
        }));
  }

  /**
   * Called from every response path, so it ends both the refresh and the load-more indicator and
   * hides the loading view whichever one started.
   */
  private void dismissLoading() {
    smartRefreshLayout.finishLoadMore();
    smartRefreshLayout.finishRefresh();
    clv.hide();
  }

  /**
   * The receiver is unregistered and pending requests cancelled before the views go away, so no
   * broadcast or response callback runs on a destroyed screen.
   */
  @Override protected void onDestroy() {
    LocalBroadcastManager.getInstance(this)
        .unregisterReceiver(mLocalReceiver);
    subscriptionList.unsubscribe();
    subscriptionList = null;
    mContext = null;
    super.onDestroy();
  }

  /**
   * Both actions read the same NAME_RESIDENT_RIGHTS extra; a quote opens the price dialog, while
   * an unfollow is sent at once.
   */
  private class LocalBroadcastReceiver extends BroadcastReceiver {
    @Override public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      // A broadcast without an action is ignored.
      if (TextUtils.isEmpty(action) || action == null) {
        return;
      }
      if (action.equals("ACTION_TO_QUOTED_PRICE")) {
        ResidentRights residentRights =
            intent.getParcelableExtra("NAME_RESIDENT_RIGHTS");
        showDialogQuotedPrice(residentRights);
      }
      if (action.equals("ACTION_UNFOLLOW_RESIDENT_RIGHTS")) {
        ResidentRights residentRights =
            intent.getParcelableExtra("NAME_RESIDENT_RIGHTS");
        residentRightsUnFollow(residentRights);
      }
    }
  }
}
