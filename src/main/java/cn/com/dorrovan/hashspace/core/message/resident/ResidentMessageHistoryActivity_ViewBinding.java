/*
 * Binds the activity's five view fields to the views with matching ids, and clears them again on
 * unbind. The one-argument constructor searches the activity window's decor view.
 * findRequiredViewAsType fails when an id is missing or the view has a different type, and its
 * message names the field given here.
 */
package cn.com.dorrovan.hashspace.core.message.resident;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.widget.CommonEmptyView;
import cn.com.dorrovan.hashspace.base.widget.CommonNetworkView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ResidentMessageHistoryActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value afterwards marks the bindings as already released.
   */
  private ResidentMessageHistoryActivity target;

  public ResidentMessageHistoryActivity_ViewBinding(ResidentMessageHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ResidentMessageHistoryActivity_ViewBinding(ResidentMessageHistoryActivity target,
      View source) {
    this.target = target;

    target.bj = Utils.findRequiredViewAsType(source, R.id.bj, "field 'bj'", ImageView.class);
    target.cev = Utils.findRequiredViewAsType(source, R.id.cev, "field 'cev'", CommonEmptyView.class);
    target.cnv = Utils.findRequiredViewAsType(source, R.id.cnv, "field 'cnv'", CommonNetworkView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.elvCollocation = Utils.findRequiredViewAsType(source, R.id.elv_collocation, "field 'elvCollocation'", ExpandableListView.class);
  }

  @Override
  public void unbind() {
    ResidentMessageHistoryActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bj = null;
    target.cev = null;
    target.cnv = null;
    target.smartRefreshLayout = null;
    target.elvCollocation = null;
  }
}
