/*
 * Binds the ten views of one market rights list row to the fields of a
 * MarketRightsViewBinder.ViewHolder and clears them again on unbind. The constructor looks each
 * view up by id in the row's root view. unbind may run only once per binding.
 */
package cn.com.dorrovan.hashspace.core.market;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrovan.hashspace.R;

/**
 * The ViewHolder constructor creates this through ButterKnife.bind. It holds the target so that
 * unbind can clear the same fields later.
 */
public class MarketRightsViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private MarketRightsViewBinder.ViewHolder target;

  public MarketRightsViewBinder$ViewHolder_ViewBinding(MarketRightsViewBinder.ViewHolder target,
      View source) {
    this.target = target;

    // The Utils.findRequiredViewAsType calls fail at once if the layout lacks the id or the view
    // has a different type. A layout change then surfaces when the row is created, not as a later
    // null.
    target.iv_renzheng = Utils.findRequiredViewAsType(source, R.id.iv_renzheng, "field 'iv_renzheng'", ImageView.class);
    target.ivSellerAvatar = Utils.findRequiredViewAsType(source, R.id.iv_seller_avatar, "field 'ivSellerAvatar'", ImageView.class);
    target.iv_price_pointer = Utils.findRequiredViewAsType(source, R.id.iv_price_pointer, "field 'iv_price_pointer'", ImageView.class);
    target.tvSellerName = Utils.findRequiredViewAsType(source, R.id.tv_seller_name, "field 'tvSellerName'", TextView.class);
    // vLine is found as a plain View with no cast, so any view type in the layout works here.
    target.vLine = Utils.findRequiredView(source, R.id.v_line, "field 'vLine'");
    target.tvNo = Utils.findRequiredViewAsType(source, R.id.tv_no, "field 'tvNo'", TextView.class);
    target.tvLikeNumber = Utils.findRequiredViewAsType(source, R.id.tv_like_number, "field 'tvLikeNumber'", TextView.class);
    target.tvToken = Utils.findRequiredViewAsType(source, R.id.tv_token, "field 'tvToken'", TextView.class);
    target.btnAction = Utils.findRequiredViewAsType(source, R.id.btn_action, "field 'btnAction'", TextView.class);
    target.tv_sold = Utils.findRequiredViewAsType(source, R.id.tv_sold, "field 'tv_sold'", TextView.class);
  }

  @Override
  public void unbind() {
    MarketRightsViewBinder.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are cleared. A second unbind then throws
    // instead of running again.
    this.target = null;

    target.iv_renzheng = null;
    target.ivSellerAvatar = null;
    target.iv_price_pointer = null;
    target.tvSellerName = null;
    target.vLine = null;
    target.tvNo = null;
    target.tvLikeNumber = null;
    target.tvToken = null;
    target.btnAction = null;
    target.tv_sold = null;
  }
}
