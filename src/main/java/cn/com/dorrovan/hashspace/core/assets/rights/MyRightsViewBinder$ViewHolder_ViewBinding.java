/*
 * Resolves six views of MyRightsViewBinder.ViewHolder by id and assigns them to its fields, and
 * unbind later sets those same six fields back to null.
 */
package cn.com.dorrovan.hashspace.core.assets.rights;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrovan.hashspace.R;

public class MyRightsViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private MyRightsViewBinder.ViewHolder target;

  /**
   * Each lookup throws if the id is missing from source or the view has another type; the quoted
   * string names the field in that error.
   */
  public MyRightsViewBinder$ViewHolder_ViewBinding(MyRightsViewBinder.ViewHolder target,
      View source) {
    this.target = target;

    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
    target.llRootView = Utils.findRequiredViewAsType(source, R.id.ll_root_view, "field 'llRootView'", RelativeLayout.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.btnIntroduce = Utils.findRequiredViewAsType(source, R.id.btn_introduce, "field 'btnIntroduce'", RelativeLayout.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.btnHoldDetail = Utils.findRequiredViewAsType(source, R.id.btn_hold_detail, "field 'btnHoldDetail'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MyRightsViewBinder.ViewHolder target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this binding no longer holds the
    // holder.
    this.target = null;

    target.ivPhoto = null;
    target.llRootView = null;
    target.tvPrice = null;
    target.btnIntroduce = null;
    target.tvCount = null;
    target.btnHoldDetail = null;
  }
}
