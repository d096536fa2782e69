/*
 * Connects NoticeListActivity's view fields to the views of its layout by id, and clears them
 * again on unbind. The one-argument constructor looks the views up in the activity's window decor
 * view; the two-argument one takes any root view. unbind may run only once; a second call throws.
 */
package cn.com.dorrovan.hashspace.core.space.notice;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.widget.CommonEmptyView;
import cn.com.dorrovan.hashspace.base.widget.CommonNetworkView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class NoticeListActivity_ViewBinding implements Unbinder {
  private NoticeListActivity target;

  public NoticeListActivity_ViewBinding(NoticeListActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set on the activity.
    this(target, target.getWindow().getDecorView());
  }

  public NoticeListActivity_ViewBinding(NoticeListActivity target, View source) {
    this.target = target;

    // The quoted field name is used in the error message thrown when the id is missing or the view
    // has another type.
    target.cev = Utils.findRequiredViewAsType(source, R.id.cev, "field 'cev'", CommonEmptyView.class);
    target.cnv = Utils.findRequiredViewAsType(source, R.id.cnv, "field 'cnv'", CommonNetworkView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.bg = Utils.findRequiredViewAsType(source, R.id.bg, "field 'bg'", ImageView.class);
  }

  @Override
  public void unbind() {
    NoticeListActivity target = this.target;
    // Clearing target first makes a second unbind call fail at once rather than silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cev = null;
    target.cnv = null;
    target.smartRefreshLayout = null;
    target.recyclerView = null;
    target.bg = null;
  }
}
