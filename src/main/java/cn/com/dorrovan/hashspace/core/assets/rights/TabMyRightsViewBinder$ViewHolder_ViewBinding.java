/*
 * Binds the two views of a TabMyRightsViewBinder.ViewHolder from its item view by id, and releases
 * them again on unbind. Utils.findRequiredViewAsType throws if either id is missing or has another
 * type. unbind may be called only once, because it clears target and throws on a second call.
 */
package cn.com.dorrovan.hashspace.core.assets.rights;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrovan.hashspace.R;

public class TabMyRightsViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private TabMyRightsViewBinder.ViewHolder target;

  @UiThread public TabMyRightsViewBinder$ViewHolder_ViewBinding(
      TabMyRightsViewBinder.ViewHolder target, View source) {
    this.target = target;

    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
    target.llRootView = Utils.findRequiredViewAsType(source, R.id.ll_root_view, "field 'llRootView'", RelativeLayout.class);
  }

  @Override @CallSuper public void unbind() {
    TabMyRightsViewBinder.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPhoto = null;
    target.llRootView = null;
  }
}
