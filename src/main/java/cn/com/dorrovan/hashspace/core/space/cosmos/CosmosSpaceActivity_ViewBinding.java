/*
 * Binds CosmosSpaceActivity's four annotated fields to views looked up by id, and sets them back
 * to null on unbind, in the ButterKnife binding form.
 */
package cn.com.dorrovan.hashspace.core.space.cosmos;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.widget.CommonLoadingView;
import cn.com.dorrovan.hashspace.base.widget.CommonNetworkView;

public class CosmosSpaceActivity_ViewBinding implements Unbinder {
  private CosmosSpaceActivity target;

  @UiThread
  public CosmosSpaceActivity_ViewBinding(CosmosSpaceActivity target) {
    // The window's decor view is the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CosmosSpaceActivity_ViewBinding(CosmosSpaceActivity target, View source) {
    this.target = target;

    // These are required lookups: a missing id or a view of the wrong class throws, and the
    // message names the field.
    target.btnGoBack = Utils.findRequiredView(source, R.id.btn_go_back, "field 'btnGoBack'");
    target.clv = Utils.findRequiredViewAsType(source, R.id.clv, "field 'clv'", CommonLoadingView.class);
    target.cnv = Utils.findRequiredViewAsType(source, R.id.cnv, "field 'cnv'", CommonNetworkView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_space, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CosmosSpaceActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnGoBack = null;
    target.clv = null;
    target.cnv = null;
    target.recyclerView = null;
  }
}
