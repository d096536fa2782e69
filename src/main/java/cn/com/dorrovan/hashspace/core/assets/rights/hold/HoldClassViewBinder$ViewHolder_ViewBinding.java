/*
 * Fills the thirteen view fields of HoldClassViewBinder.ViewHolder from an inflated item row, and
 * sets them back to null on unbind. ButterKnife.bind in the holder's constructor finds this class
 * by name, so the fields are set before setValue first runs. Every lookup is required, so the row
 * layout must contain each id with a matching view type.
 */
package cn.com.dorrovan.hashspace.core.assets.rights.hold;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrovan.hashspace.R;

public class HoldClassViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private HoldClassViewBinder.ViewHolder target;

  public HoldClassViewBinder$ViewHolder_ViewBinding(HoldClassViewBinder.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another class, and the message names
    // the field given here.
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tvAuthor'", TextView.class);
    target.llFaxingzhe = Utils.findRequiredViewAsType(source, R.id.ll_faxingzhe, "field 'llFaxingzhe'", LinearLayout.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.llDate = Utils.findRequiredViewAsType(source, R.id.ll_date, "field 'llDate'", LinearLayout.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    target.llTotal = Utils.findRequiredViewAsType(source, R.id.ll_total, "field 'llTotal'", LinearLayout.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
    // vLine is found without a type check because the field is declared as a plain View.
    target.vLine = Utils.findRequiredView(source, R.id.v_line, "field 'vLine'");
    // Both buttons are bound as TextViews; any view that is a TextView or a subclass of it passes
    // the type check.
    target.btnIntroduce = Utils.findRequiredViewAsType(source, R.id.btn_introduce, "field 'btnIntroduce'", TextView.class);
    target.btnHoldDetail = Utils.findRequiredViewAsType(source, R.id.btn_hold_detail, "field 'btnHoldDetail'", TextView.class);
    // llRootView must be a RelativeLayout in the row layout, or the type check fails.
    target.llRootView = Utils.findRequiredViewAsType(source, R.id.ll_root_view, "field 'llRootView'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    HoldClassViewBinder.ViewHolder target = this.target;
    // Calling unbind twice throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPhoto = null;
    target.tvName = null;
    target.tvAuthor = null;
    target.llFaxingzhe = null;
    target.tvDate = null;
    target.llDate = null;
    target.tvTotal = null;
    target.llTotal = null;
    target.tvAmount = null;
    target.vLine = null;
    target.btnIntroduce = null;
    target.btnHoldDetail = null;
    target.llRootView = null;
  }
}
