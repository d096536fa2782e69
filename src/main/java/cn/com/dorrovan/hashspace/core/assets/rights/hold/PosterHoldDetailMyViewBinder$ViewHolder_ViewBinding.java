/*
 * Looks up each view of a `PosterHoldDetailMyViewBinder.ViewHolder` row by resource id and stores
 * it in the holder's fields; `unbind` later clears them. The holder's constructor triggers this
 * binding through `ButterKnife.bind`, so the fields are filled before the holder's `setValue`
 * reads them. A binding object can be unbound once; a second `unbind` throws.
 */
package cn.com.dorrovan.hashspace.core.assets.rights.hold;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrovan.hashspace.R;

public class PosterHoldDetailMyViewBinder$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; set to null by `unbind`, which is how a repeated unbind is detected.
   */
  private PosterHoldDetailMyViewBinder.ViewHolder target;

  @UiThread
  public PosterHoldDetailMyViewBinder$ViewHolder_ViewBinding(
      PosterHoldDetailMyViewBinder.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is absent from the inflated row layout or the view has a
    // different type; the quoted field name goes into that error message.
    target.tvIdCount = Utils.findRequiredViewAsType(source, R.id.tv_id_count, "field 'tvIdCount'", TextView.class);
    target.tvPublishPrice = Utils.findRequiredViewAsType(source, R.id.tv_publish_price, "field 'tvPublishPrice'", TextView.class);
    target.tvHash = Utils.findRequiredViewAsType(source, R.id.tv_hash, "field 'tvHash'", TextView.class);
    // Looked up as a plain `View` with no type check, matching the holder field's declared type.
    target.btnHash = Utils.findRequiredView(source, R.id.btn_hash, "field 'btnHash'");
    target.tvRightsStatus = Utils.findRequiredViewAsType(source, R.id.tv_rights_status, "field 'tvRightsStatus'", TextView.class);
    target.layoutSellPrice = Utils.findRequiredViewAsType(source, R.id.layout_sell_price, "field 'layoutSellPrice'", LinearLayout.class);
    target.tvBuyPrice = Utils.findRequiredViewAsType(source, R.id.tv_buy_price, "field 'tvBuyPrice'", TextView.class);
    target.btnTraceSource = Utils.findRequiredViewAsType(source, R.id.btn_trace_source, "field 'btnTraceSource'", TextView.class);
    target.btnCertificate = Utils.findRequiredViewAsType(source, R.id.btn_certificate, "field 'btnCertificate'", TextView.class);
    target.btnStopSell = Utils.findRequiredViewAsType(source, R.id.btn_stop_sell, "field 'btnStopSell'", TextView.class);
    target.btnToSell = Utils.findRequiredViewAsType(source, R.id.btn_to_sell, "field 'btnToSell'", TextView.class);
    target.llRootView = Utils.findRequiredViewAsType(source, R.id.ll_root_view, "field 'llRootView'", LinearLayout.class);
    target.btnShare = Utils.findRequiredViewAsType(source, R.id.btn_share, "field 'btnShare'", LinearLayout.class);
    target.tvSellPrice = Utils.findRequiredViewAsType(source, R.id.tv_sell_price, "field 'tvSellPrice'", TextView.class);
  }

  @Override
  public void unbind() {
    PosterHoldDetailMyViewBinder.ViewHolder target = this.target;
    // Guards against unbinding twice: the first call has already nulled `this.target`.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field is nulled so the holder no longer keeps the row's views reachable after
    // unbinding.
    target.tvIdCount = null;
    target.tvPublishPrice = null;
    target.tvHash = null;
    target.btnHash = null;
    target.tvRightsStatus = null;
    target.layoutSellPrice = null;
    target.tvBuyPrice = null;
    target.btnTraceSource = null;
    target.btnCertificate = null;
    target.btnStopSell = null;
    target.btnToSell = null;
    target.llRootView = null;
    target.btnShare = null;
    target.tvSellPrice = null;
  }
}
