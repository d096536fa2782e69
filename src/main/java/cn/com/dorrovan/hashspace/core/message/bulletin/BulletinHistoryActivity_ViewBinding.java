/*
 * Assigns the activity's view fields by looking up each required view by id, and clears them again
 * on unbind.
 */
package cn.com.dorrovan.hashspace.core.message.bulletin;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.widget.CommonEmptyView;
import cn.com.dorrovan.hashspace.base.widget.CommonNetworkView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class BulletinHistoryActivity_ViewBinding implements Unbinder {
  private BulletinHistoryActivity target;

  public BulletinHistoryActivity_ViewBinding(BulletinHistoryActivity target) {
    // With no view given, lookups run against the window's decor view, so the activity's layout
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public BulletinHistoryActivity_ViewBinding(BulletinHistoryActivity target, View source) {
    this.target = target;

    // Each lookup requires the view to exist with the given type; the quoted field name goes into
    // the error raised when it doesn't.
    target.cev = Utils.findRequiredViewAsType(source, R.id.cev, "field 'cev'", CommonEmptyView.class);
    target.cnv = Utils.findRequiredViewAsType(source, R.id.cnv, "field 'cnv'", CommonNetworkView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.bj = Utils.findRequiredViewAsType(source, R.id.bj, "field 'bj'", ImageView.class);
  }

  @Override
  public void unbind() {
    BulletinHistoryActivity target = this.target;
    // A second unbind is rejected because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cev = null;
    target.cnv = null;
    target.smartRefreshLayout = null;
    target.recyclerView = null;
    target.bj = null;
  }
}
