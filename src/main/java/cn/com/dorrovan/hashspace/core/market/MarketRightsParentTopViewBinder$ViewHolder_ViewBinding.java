/*
 * Finds the message_rv RecyclerView inside a top-row item view and stores it in the holder's
 * messageRV; unbind nulls it and throws if called twice.
 */
package cn.com.dorrovan.hashspace.core.market;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrovan.hashspace.R;

public class MarketRightsParentTopViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private MarketRightsParentTopViewBinder.ViewHolder target;

  public MarketRightsParentTopViewBinder$ViewHolder_ViewBinding(
      MarketRightsParentTopViewBinder.ViewHolder target, View source) {
    this.target = target;

    // A required lookup: the source must contain message_rv as a RecyclerView, or binding throws.
    target.messageRV = Utils.findRequiredViewAsType(source, R.id.message_rv, "field 'messageRV'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MarketRightsParentTopViewBinder.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageRV = null;
  }
}
