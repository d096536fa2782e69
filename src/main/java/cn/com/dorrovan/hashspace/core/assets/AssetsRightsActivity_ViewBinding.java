/*
 * Connects the activity's bj and btnMissRights fields to their views by id and clears both in
 * unbind. The one-argument constructor searches from the window's decor view. A second unbind
 * throws because target is already null.
 */
package cn.com.dorrovan.hashspace.core.assets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrovan.hashspace.R;

public class AssetsRightsActivity_ViewBinding implements Unbinder {
  private AssetsRightsActivity target;

  @UiThread
  public AssetsRightsActivity_ViewBinding(AssetsRightsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AssetsRightsActivity_ViewBinding(AssetsRightsActivity target, View source) {
    this.target = target;

    target.bj = Utils.findRequiredViewAsType(source, R.id.bj, "field 'bj'", ImageView.class);
    // initView dereferences this field, so it has to be bound first. A missing id, or a view that
    // is not a TextView, fails here.
    target.btnMissRights = Utils.findRequiredViewAsType(source, R.id.btn_miss_rights, "field 'btnMissRights'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AssetsRightsActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.bj = null;
    target.btnMissRights = null;
  }
}
