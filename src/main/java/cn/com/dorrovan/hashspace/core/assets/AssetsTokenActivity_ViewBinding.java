/*
 * Connects the activity's bj field to the view with id bj and disconnects it again. The
 * one-argument constructor searches from the window's decor view. unbind nulls the field and may
 * run only once.
 */
package cn.com.dorrovan.hashspace.core.assets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrovan.hashspace.R;

public class AssetsTokenActivity_ViewBinding implements Unbinder {
  private AssetsTokenActivity target;

  @UiThread
  public AssetsTokenActivity_ViewBinding(AssetsTokenActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AssetsTokenActivity_ViewBinding(AssetsTokenActivity target, View source) {
    this.target = target;

    // Fails if no view with this id exists under source, or if that view is not an ImageView.
    target.bj = Utils.findRequiredViewAsType(source, R.id.bj, "field 'bj'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AssetsTokenActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.bj = null;
  }
}
