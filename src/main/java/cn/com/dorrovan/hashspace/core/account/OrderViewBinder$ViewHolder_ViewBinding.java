/*
 * Assigns the five row views of an order item to the matching OrderViewBinder.ViewHolder fields by
 * id, and clears them on unbind. The two line views are bound as plain View, the rest are cast to
 * ImageView or TextView. A required view that is missing fails the lookup.
 */
package cn.com.dorrovan.hashspace.core.account;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrovan.hashspace.R;

public class OrderViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private OrderViewBinder.ViewHolder target;

  public OrderViewBinder$ViewHolder_ViewBinding(OrderViewBinder.ViewHolder target, View source) {
    this.target = target;

    target.vLineTop = Utils.findRequiredView(source, R.id.v_line_top, "field 'vLineTop'");
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.vLineBottom = Utils.findRequiredView(source, R.id.v_line_bottom, "field 'vLineBottom'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderViewBinder.ViewHolder target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vLineTop = null;
    target.img = null;
    target.vLineBottom = null;
    target.tvTitle = null;
    target.tvTime = null;
  }
}
