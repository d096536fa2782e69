/*
 * Looks up each view of a `PosterHoldDetailOtherViewBinder.ViewHolder` row by resource id and
 * stores it in the holder's fields; `unbind` later clears them. Binding happens from the holder's
 * constructor via `ButterKnife.bind`, so every field is set before `setValue` reads it. Unbinding
 * is allowed once; a second call throws `IllegalStateException`.
 */
package cn.com.dorrovan.hashspace.core.assets.rights.hold;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrovan.hashspace.R;

import com.like.LikeButton;

public class PosterHoldDetailOtherViewBinder$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; nulled by `unbind` so a second unbind can be detected.
   */
  private PosterHoldDetailOtherViewBinder.ViewHolder target;

  @UiThread
  public PosterHoldDetailOtherViewBinder$ViewHolder_ViewBinding(
      PosterHoldDetailOtherViewBinder.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing from the inflated row layout or the view is
    // not of the requested class; the quoted field name is used in that error.
    target.tvIdCount = Utils.findRequiredViewAsType(source, R.id.tv_id_count, "field 'tvIdCount'", TextView.class);
    target.tvHolder = Utils.findRequiredViewAsType(source, R.id.tv_holder, "field 'tvHolder'", TextView.class);
    target.tvHash = Utils.findRequiredViewAsType(source, R.id.tv_hash, "field 'tvHash'", TextView.class);
    target.btnHash = Utils.findRequiredViewAsType(source, R.id.btn_hash, "field 'btnHash'", TextView.class);
    target.tvPublishPrice = Utils.findRequiredViewAsType(source, R.id.tv_publish_price, "field 'tvPublishPrice'", TextView.class);
    target.tvRightsStatus = Utils.findRequiredViewAsType(source, R.id.tv_rights_status, "field 'tvRightsStatus'", TextView.class);
    target.tvSellPrice = Utils.findRequiredViewAsType(source, R.id.tv_sell_price, "field 'tvSellPrice'", TextView.class);
    target.layoutTvCurrentPrice = Utils.findRequiredViewAsType(source, R.id.layout_tv_current_price, "field 'layoutTvCurrentPrice'", LinearLayout.class);
    target.btnTraceSource = Utils.findRequiredViewAsType(source, R.id.btn_trace_source, "field 'btnTraceSource'", TextView.class);
    target.btnBuy = Utils.findRequiredViewAsType(source, R.id.btn_buy, "field 'btnBuy'", TextView.class);
    target.btnQuotedPrice = Utils.findRequiredViewAsType(source, R.id.btn_quoted_price, "field 'btnQuotedPrice'", TextView.class);
    target.llRootView = Utils.findRequiredViewAsType(source, R.id.ll_root_view, "field 'llRootView'", LinearLayout.class);
    target.tvFollowNum = Utils.findRequiredViewAsType(source, R.id.tv_follow_num, "field 'tvFollowNum'", TextView.class);
    // The follow control is looked up as a `LikeButton` from the `com.like` library, so the layout
    // must declare that view class under `btn_follow`.
    target.btnFollow = Utils.findRequiredViewAsType(source, R.id.btn_follow, "field 'btnFollow'", LikeButton.class);
  }

  @Override
  public void unbind() {
    PosterHoldDetailOtherViewBinder.ViewHolder target = this.target;
    // The first call has already set `this.target` to null, so reaching this means bindings were
    // cleared before.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field drops the holder's references to the row's views.
    target.tvIdCount = null;
    target.tvHolder = null;
    target.tvHash = null;
    target.btnHash = null;
    target.tvPublishPrice = null;
    target.tvRightsStatus = null;
    target.tvSellPrice = null;
    target.layoutTvCurrentPrice = null;
    target.btnTraceSource = null;
    target.btnBuy = null;
    target.btnQuotedPrice = null;
    target.llRootView = null;
    target.tvFollowNum = null;
    target.btnFollow = null;
  }
}
