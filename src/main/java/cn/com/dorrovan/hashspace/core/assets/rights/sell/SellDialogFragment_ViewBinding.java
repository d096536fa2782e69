/*
 * A ButterKnife Unbinder for SellDialogFragment. The constructor looks up each bound view by id
 * under the given root and stores it in the fragment's fields. unbind clears those fields again so
 * the fragment stops referencing its views.
 */
package cn.com.dorrovan.hashspace.core.assets.rights.sell;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.widget.CommonLoadingView;

public class SellDialogFragment_ViewBinding implements Unbinder {
  private SellDialogFragment target;

  @UiThread
  public SellDialogFragment_ViewBinding(SellDialogFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the layout or the view is not of the
    // given class, and the quoted field name appears in that error.
    target.tvSellPrice = Utils.findRequiredViewAsType(source, R.id.tv_sell_price, "field 'tvSellPrice'", TextView.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", TextView.class);
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btnOk'", TextView.class);
    // btnClose and container_sell are found without a cast, so any View type fits them.
    target.btnClose = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.clv = Utils.findRequiredViewAsType(source, R.id.clv, "field 'clv'", CommonLoadingView.class);
    target.container_sell = Utils.findRequiredView(source, R.id.container_sell, "field 'container_sell'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SellDialogFragment target = this.target;
    // A second unbind throws rather than doing nothing, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSellPrice = null;
    target.btnCancel = null;
    target.btnOk = null;
    target.btnClose = null;
    target.tvTitle = null;
    target.clv = null;
    target.container_sell = null;
  }
}
