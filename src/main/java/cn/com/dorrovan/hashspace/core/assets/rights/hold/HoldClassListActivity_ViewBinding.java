/*
 * Binds the class list screen's six view fields by id from a root view and sets them back to null
 * on unbind. Every lookup is required and type-checked, so a layout that lacks one of the ids, or
 * uses another view class for it, fails while this binding is being built.
 */
package cn.com.dorrovan.hashspace.core.assets.rights.hold;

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

public class HoldClassListActivity_ViewBinding implements Unbinder {
  private HoldClassListActivity target;

  public HoldClassListActivity_ViewBinding(HoldClassListActivity target) {
    // The decor view is the window's root, so each id is searched across the whole screen layout.
    this(target, target.getWindow().getDecorView());
  }

  public HoldClassListActivity_ViewBinding(HoldClassListActivity target, View source) {
    this.target = target;

    target.clv = Utils.findRequiredViewAsType(source, R.id.clv, "field 'clv'", CommonLoadingView.class);
    target.cev = Utils.findRequiredViewAsType(source, R.id.cev, "field 'cev'", CommonEmptyView.class);
    target.cnv = Utils.findRequiredViewAsType(source, R.id.cnv, "field 'cnv'", CommonNetworkView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    // bj must be an ImageView, because initView loads the background image into it with Glide.
    target.bj = Utils.findRequiredViewAsType(source, R.id.bj, "field 'bj'", ImageView.class);
  }

  @Override
  public void unbind() {
    HoldClassListActivity target = this.target;
    // Calling unbind a second time throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clv = null;
    target.cev = null;
    target.cnv = null;
    target.smartRefreshLayout = null;
    target.recyclerView = null;
    target.bj = null;
  }
}
