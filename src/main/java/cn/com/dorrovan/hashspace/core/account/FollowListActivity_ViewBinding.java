/*
 * Fills the activity's view fields by looking up each view in the layout by id and type, and
 * clears the same fields when unbound. Each lookup fails at bind time when a view with that id is
 * missing or of another type, naming the field in the message.
 */
package cn.com.dorrovan.hashspace.core.account;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.widget.CommonEmptyView;
import cn.com.dorrovan.hashspace.base.widget.CommonLoadingView;
import cn.com.dorrovan.hashspace.base.widget.CommonNetworkView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FollowListActivity_ViewBinding implements Unbinder {
  private FollowListActivity target;

  public FollowListActivity_ViewBinding(FollowListActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public FollowListActivity_ViewBinding(FollowListActivity target,
      View source) {
    this.target = target;

    // The string only names the field in the error message of a failed lookup.
    target.clv = Utils.findRequiredViewAsType(source, R.id.clv,
        "field \'clv\'", CommonLoadingView.class);
    target.cev = Utils.findRequiredViewAsType(source, R.id.cev,
        "field \'cev\'", CommonEmptyView.class);
    target.cnv = Utils.findRequiredViewAsType(source, R.id.cnv,
        "field \'cnv\'", CommonNetworkView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source,
        R.id.smartRefreshLayout,
        "field \'smartRefreshLayout\'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source,
        R.id.recycler_view, "field \'recyclerView\'", RecyclerView.class);
    target.bj = Utils.findRequiredViewAsType(source, R.id.bj,
        "field \'bj\'", ImageView.class);
  }

  @Override
  public void unbind() {
    FollowListActivity target = this.target;
    // Bindings can be cleared once; target is nulled below, so a second unbind throws.
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clv = null;
    target.cev = null;
    target.cnv = null;
    target.smartRefreshLayout = null;
    target.recyclerView = null;
    target.bj = null;
  }
}
