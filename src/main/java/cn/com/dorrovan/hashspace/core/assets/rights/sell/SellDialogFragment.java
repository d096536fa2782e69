/*
 * A confirmation dialog for listing a resident right for sale at a chosen price. The caller passes
 * the rights and the price to show, and the dialog displays the price and the rights title.
 * Pressing OK posts a sell request through the HTTP service with RxJava. The rights and price
 * survive recreation through the saved-state bundle, and onDestroy unsubscribes the pending
 * request held in a CompositeSubscription. The Callback hears onOK after a successful sale or
 * onBack after cancel.
 */
package cn.com.dorrovan.hashspace.core.assets.rights.sell;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.BaseBean;
import cn.com.dorrovan.hashspace.base.widget.CommonLoadingView;
import cn.com.dorrovan.hashspace.base.widget.dialog.BaseDialogFragment;
import cn.com.dorrovan.hashspace.core.assets.rights.model.ResidentRights;
import cn.com.dorrovan.hashspace.core.assets.rights.model.Rights;
import cn.com.dorrovan.hashspace.core.assets.rights.model.SellRightsParam;
import cn.com.dorrovan.hashspace.exception.ErrorMessageFactory;
import cn.com.dorrovan.hashspace.network.service.DorroVanHttpService;
import cn.com.dorrovan.hashspace.utils.TextViewUtils;
import cn.com.dorrovan.hashspace.utils.ToastUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SellDialogFragment extends BaseDialogFragment {

  /**
   * SellDialogFragment_ViewBinding assigns these views, looking each one up by id and failing if
   * any is missing from the layout. Package access is what lets that class set them.
   */
  @BindView(R.id.tv_sell_price) TextView tvSellPrice;
  @BindView(R.id.btn_cancel) TextView btnCancel;
  @BindView(R.id.btn_ok) TextView btnOk;
  @BindView(R.id.btn_close) View btnClose;
  @BindView(R.id.tv_title) TextView tvTitle;
  @BindView(R.id.clv) CommonLoadingView clv;
  @BindView(R.id.container_sell) View container_sell;
  /**
   * The rights being sold and the price text to send. Both are set by show or restored from saved
   * state, and both are written back in onSaveInstanceState.
   */
  private ResidentRights residentRights;
  private String sellPrice;
  /**
   * onDestroy clears this, so a destroyed dialog keeps no reference to the caller.
   */
  private Callback callback;

  /**
   * Holds the in-flight sell request so onDestroy can cancel it. It is null after destruction
   * until residentRightsSell makes a new one.
   */
  private CompositeSubscription subscriptionList;

  public void setCallback(
      Callback callback) {
    this.callback = callback;
  }

  /**
   * While the fragment is already added, this returns early, so a repeated call neither replaces
   * the shown rights or price nor adds the dialog twice. The class simple name serves as the
   * fragment tag.
   */
  public void show(FragmentManager manager, ResidentRights residentRights, String sellPrice) {
    if (isAdded()) {
      return;
    }
    this.residentRights = residentRights;
    this.sellPrice = sellPrice;
    show(manager, SellDialogFragment.class.getSimpleName());
  }

  @Override
  protected void displayDialog(Bundle savedInstanceState, AlertDialog.Builder builder) {
    // A dialog recreated by the system takes the rights and price from its saved state.
    if (savedInstanceState != null) {
      // These keys must match the ones written in onSaveInstanceState.
      residentRights = savedInstanceState.getParcelable("NAME_RESIDENT_RIGHTS");
      sellPrice = savedInstanceState.getString("NAME_SELL_PRICE");
    }
    subscriptionList = new CompositeSubscription();

    btnOk.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // INVISIBLE hides the confirmation content but keeps its layout space, and the loading
        // view takes over until a response dismisses the dialog.
        container_sell.setVisibility(View.INVISIBLE);
        clv.show();
        residentRightsSell(residentRights, sellPrice);
      }
    });
    // Cancel reports onBack before dismissing. The close button below dismisses without any
    // callback.
    btnCancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (callback != null) {
          callback.onBack();
        }
        dismiss();
      }
    });
    btnClose.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });
    // residentRights, from show or from saved state, and its Rights must both be non-null, because
    // both are dereferenced here.
    Rights rights = residentRights.getRights();
    TextViewUtils.setTextAndVisibility(tvSellPrice, sellPrice);
    TextViewUtils.setTextAndVisibility(tvTitle, rights.getRights_title());
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putParcelable("NAME_RESIDENT_RIGHTS", residentRights);
    outState.putString("NAME_SELL_PRICE", sellPrice);
  }

  @Override public void onDestroy() {
    super.onDestroy();

    // With the callback dropped and the request unsubscribed, a response that arrives after
    // destruction neither runs the subscriber nor reaches the caller.
    callback = null;
    if (subscriptionList != null) {
      subscriptionList.unsubscribe();
      subscriptionList = null;
    }
  }

  private void residentRightsSell(final ResidentRights mResidentRights, String sellPrice) {
    if (subscriptionList == null) {
      // The container is recreated here because onDestroy sets it to null.
      subscriptionList = new CompositeSubscription();
    }
    SellRightsParam sellRightsParam = new SellRightsParam();
    sellRightsParam.setSell_price(sellPrice);
    sellRightsParam.setResident_rights_id(mResidentRights.getResident_rights_id());
    // The network call runs on the io scheduler, and its result arrives on the main thread, where
    // the toasts and the callback touch the UI.
    subscriptionList.add(DorroVanHttpService.getUpdateCacheApi()
        .residentRightsSell(sellRightsParam)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<BaseBean>() {
          @Override public void call(BaseBean baseBean) {
            // Dismissing with state loss allowed lets the dialog close even after the host has
            // saved its state. Every outcome closes the dialog, including a null body, which ends
            // with no toast and no callback.
            dismissAllowingStateLoss();
            if (baseBean == null) {
              return;
            }
            // On success, a toast confirms the listing and onOK tells the caller. On a failed
            // body, the server's error text is shown and no callback fires.
            if (baseBean.isSuccessful()) {
              ToastUtils.showToast("成功发布转让，可以在市集查看～");
              if (callback != null) {
                callback.onOK();
              }
            } else {
              ToastUtils.showToast(baseBean.getError());
            }
          }
        }, new Action1<Throwable>() {
          @Override public void call(Throwable throwable) {
            dismissAllowingStateLoss();
            // ErrorMessageFactory turns the throwable into a user message. The callback is not
            // notified.
            ToastUtils.showToast(ErrorMessageFactory.create(throwable));
          }
        }));
  }

  /**
   * onOK follows only a successful sell response. onBack follows only the cancel button, never the
   * close button or an error.
   */
  public interface Callback {
    void onOK();
    void onBack();
  }

  @Override protected int getLayoutId() {
    return R.layout.dialog_view_sell;
  }

  @Override protected boolean isTransparent() {
    return true;
  }

  /**
   * Returning false keeps a tap outside the dialog from closing it.
   */
  @Override protected boolean isCanceledOnTouchOutside() {
    return false;
  }

}
