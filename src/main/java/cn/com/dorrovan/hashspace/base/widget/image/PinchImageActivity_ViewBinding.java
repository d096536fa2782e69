/*
 * Binds PinchImageActivity's pic and back fields to views found by id, searching the window's
 * decor view unless another root is given; unbind clears both fields and drops the target.
 */
package cn.com.dorrovan.hashspace.base.widget.image;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrovan.hashspace.R;

public class PinchImageActivity_ViewBinding implements Unbinder {
  private PinchImageActivity target;

  public PinchImageActivity_ViewBinding(PinchImageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PinchImageActivity_ViewBinding(PinchImageActivity target, View source) {
    this.target = target;

    // Fails with an exception if the id is missing or the view is not of the expected type.
    target.pic = Utils.findRequiredViewAsType(source, R.id.pic, "field 'pic'", PinchImageView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
  }

  @Override
  public void unbind() {
    PinchImageActivity target = this.target;
    // A second unbind throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pic = null;
    target.back = null;
  }
}
