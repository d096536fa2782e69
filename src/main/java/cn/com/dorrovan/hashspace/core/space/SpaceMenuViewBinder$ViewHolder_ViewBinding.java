/*
 * Assigns the icon and name views of a SpaceMenuViewBinder row holder from its item view, and
 * clears them again in unbind, which throws if called a second time.
 */
package cn.com.dorrovan.hashspace.core.space;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrovan.hashspace.R;

public class SpaceMenuViewBinder$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the row holder until unbind; null means it is already cleared.
   */
  private SpaceMenuViewBinder.ViewHolder target;

  @UiThread
  public SpaceMenuViewBinder$ViewHolder_ViewBinding(SpaceMenuViewBinder.ViewHolder target, View source) {
    this.target = target;

    target.ivMenuIcon = Utils.findRequiredViewAsType(source, R.id.iv_menu_icon, "field 'ivMenuIcon'", ImageView.class);
    target.tvMenuName = Utils.findRequiredViewAsType(source, R.id.tv_menu_name, "field 'tvMenuName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpaceMenuViewBinder.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later call to unbind sees null and throws.
    this.target = null;

    target.ivMenuIcon = null;
    target.tvMenuName = null;
  }
}
