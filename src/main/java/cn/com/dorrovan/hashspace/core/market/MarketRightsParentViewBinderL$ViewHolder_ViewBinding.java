/*
 * Looks up the ten views of the left-style rights card, stores them in
 * MarketRightsParentViewBinderL.ViewHolder and clears them again on unbind. Every lookup is
 * required, so the source view must hold each id with the matching view type, or binding throws
 * with the field's name.
 */
package cn.com.dorrovan.hashspace.core.market;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrovan.hashspace.R;

public class MarketRightsParentViewBinderL$ViewHolder_ViewBinding implements Unbinder {
  private MarketRightsParentViewBinderL.ViewHolder target;

  public MarketRightsParentViewBinderL$ViewHolder_ViewBinding(
      MarketRightsParentViewBinderL.ViewHolder target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
    target.tv_publisher0 = Utils.findRequiredViewAsType(source, R.id.tv_publisher0, "field 'tv_publisher0'", TextView.class);
    target.tv_publisher1 = Utils.findRequiredViewAsType(source, R.id.tv_publisher1, "field 'tv_publisher1'", TextView.class);
    target.tv_publisher2 = Utils.findRequiredViewAsType(source, R.id.tv_publisher2, "field 'tv_publisher2'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    target.tvToken = Utils.findRequiredViewAsType(source, R.id.tv_token, "field 'tvToken'", TextView.class);
    target.llValueToken = Utils.findRequiredViewAsType(source, R.id.ll_value_token, "field 'llValueToken'", LinearLayout.class);
    // planningLayout casts tvSellNumber's layout params to RelativeLayout.LayoutParams, so its
    // parent in the layout must be a RelativeLayout.
    target.tvSellNumber = Utils.findRequiredViewAsType(source, R.id.tv_sell_number, "field 'tvSellNumber'", TextView.class);
    // llRootView is bound as a RelativeLayout. planningLayout casts its layout params to
    // MarginLayoutParams and reads their height.
    target.llRootView = Utils.findRequiredViewAsType(source, R.id.ll_root_view, "field 'llRootView'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MarketRightsParentViewBinderL.ViewHolder target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivPhoto = null;
    target.tv_publisher0 = null;
    target.tv_publisher1 = null;
    target.tv_publisher2 = null;
    target.tvTotal = null;
    target.tvToken = null;
    target.llValueToken = null;
    target.tvSellNumber = null;
    target.llRootView = null;
  }
}
