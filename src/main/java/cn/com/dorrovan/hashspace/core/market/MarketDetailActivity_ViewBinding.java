/*
 * Copies six views of the market detail screen into fields of MarketDetailActivity and later
 * clears them. The one-argument constructor searches from the window's decor view, so it only
 * works once the activity's content is in the window; the two-argument form accepts any root view.
 * Each lookup is required, so a missing id or a view of another type fails at bind time rather
 * than leaving a null field.
 */
package cn.com.dorrovan.hashspace.core.market;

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

public class MarketDetailActivity_ViewBinding implements Unbinder {
  private MarketDetailActivity target;

  public MarketDetailActivity_ViewBinding(MarketDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MarketDetailActivity_ViewBinding(MarketDetailActivity target, View source) {
    this.target = target;

    target.emptyView = Utils.findRequiredViewAsType(source, R.id.cev, "field 'cev'", CommonEmptyView.class);
    target.networkView = Utils.findRequiredViewAsType(source, R.id.cnv, "field 'cnv'", CommonNetworkView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.backgroundView = Utils.findRequiredViewAsType(source, R.id.bg, "field 'bg'", ImageView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.clv, "field 'clv'", CommonLoadingView.class);
  }

  @Override
  public void unbind() {
    MarketDetailActivity target = this.target;
    // unbind works once: target is cleared before the fields, so a second call reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyView = null;
    target.networkView = null;
    target.smartRefreshLayout = null;
    target.recyclerView = null;
    target.backgroundView = null;
    target.loadingView = null;
  }
}
