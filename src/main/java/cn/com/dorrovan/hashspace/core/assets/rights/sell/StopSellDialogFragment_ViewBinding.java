/*
 * Finds each view of the stop-sell dialog inside a root view and stores it in the matching field
 * of StopSellDialogFragment, then clears those fields on unbind. The constructor must run before
 * the fragment touches its views. ButterKnife's findRequiredViewAsType fails if an id is missing
 * or has the wrong view type, and the error names the field.
 */
package cn.com.dorrovan.hashspace.core.assets.rights.sell;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.widget.CommonLoadingView;

public class StopSellDialogFragment_ViewBinding implements Unbinder {
  private StopSellDialogFragment target;

  @UiThread
  public StopSellDialogFragment_ViewBinding(StopSellDialogFragment target, View source) {
    this.target = target;

    target.clv = Utils.findRequiredViewAsType(source, R.id.clv, "field 'clv'", CommonLoadingView.class);
    target.btnClose = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'btnClose'", ImageView.class);
    target.tvSellPrice = Utils.findRequiredViewAsType(source, R.id.tv_sell_price, "field 'tvSellPrice'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.ivPriceTrend = Utils.findRequiredViewAsType(source, R.id.iv_price_trend, "field 'ivPriceTrend'", ImageView.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", TextView.class);
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btnOk'", TextView.class);
    // container_sell_stop is bound as a plain View, so no type check is done for it.
    target.container_sell_stop = Utils.findRequiredView(source, R.id.container_sell_stop, "field 'container_sell_stop'");
  }

  @Override
  @CallSuper
  public void unbind() {
    StopSellDialogFragment target = this.target;
    // Because target is nulled next, a second unbind throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clv = null;
    target.btnClose = null;
    target.tvSellPrice = null;
    target.tv_title = null;
    target.ivPriceTrend = null;
    target.btnCancel = null;
    target.btnOk = null;
    target.container_sell_stop = null;
  }
}
