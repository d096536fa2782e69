/*
 * Connects the bulletin row layout to its view holder. The constructor looks up nine views by id
 * and assigns them to the holder's fields, and unbind drops the target and nulls every field so
 * the holder stops referencing the row's views.
 */
package cn.com.dorrovan.hashspace.core.message.bulletin;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrovan.hashspace.R;

public class BulletinViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private BulletinViewBinder.ViewHolder target;

  public BulletinViewBinder$ViewHolder_ViewBinding(BulletinViewBinder.ViewHolder target,
      View source) {
    this.target = target;

    // Each required lookup throws if the id is missing from the layout, so the row fails at
    // creation rather than later in setValue. The typed calls also check the class, while the
    // plain View fields need no cast.
    target.llRootView = Utils.findRequiredViewAsType(source, R.id.ll_root_view, "field 'llRootView'", LinearLayout.class);
    target.vLineTop = Utils.findRequiredView(source, R.id.v_line_top, "field 'vLineTop'");
    target.vLineBottom = Utils.findRequiredView(source, R.id.v_line_bottom, "field 'vLineBottom'");
    target.vTopGap = Utils.findRequiredView(source, R.id.v_top_gap, "field 'vTopGap'");
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
    target.vBottomGapLine = Utils.findRequiredView(source, R.id.v_bottom_gap_line, "field 'vBottomGapLine'");
    target.vBottomGap = Utils.findRequiredViewAsType(source, R.id.v_bottom_gap, "field 'vBottomGap'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BulletinViewBinder.ViewHolder target = this.target;
    // The target is nulled before the fields are cleared, so a second unbind call throws instead
    // of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llRootView = null;
    target.vLineTop = null;
    target.vLineBottom = null;
    target.vTopGap = null;
    target.ivPhoto = null;
    target.tvTitle = null;
    target.tvDescription = null;
    target.vBottomGapLine = null;
    target.vBottomGap = null;
  }
}
