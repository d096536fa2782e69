/*
 * Fills DeviceActivationActivity's five view fields from its layout and clears them again on
 * unbind. The one-argument constructor searches the activity's decor view. Each binding may be
 * unbound only once.
 */
package cn.com.dorrovan.hashspace.core.miner.binding;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.widget.CommonLoadingView;

@UiThread
public class DeviceActivationActivity_ViewBinding implements Unbinder {
  private DeviceActivationActivity target;

  @UiThread
  public DeviceActivationActivity_ViewBinding(DeviceActivationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceActivationActivity_ViewBinding(DeviceActivationActivity target, View source) {
    this.target = target;

    // Each lookup fails if the id is absent or the view is not of the given class. mBigImage is
    // filled from the photo_view id.
    target.tvCountdown = Utils.findRequiredViewAsType(source, R.id.tv_countdown, "field 'tvCountdown'", TextView.class);
    target.layoutMinerActivationSuccessful = Utils.findRequiredViewAsType(source, R.id.layout_miner_activation_successful, "field 'layoutMinerActivationSuccessful'", RelativeLayout.class);
    target.btnActivationMiner = Utils.findRequiredViewAsType(source, R.id.btn_activation_miner, "field 'btnActivationMiner'", Button.class);
    target.mBigImage = Utils.findRequiredViewAsType(source, R.id.photo_view, "field 'mBigImage'", ImageView.class);
    target.clv = Utils.findRequiredViewAsType(source, R.id.clv, "field 'clv'", CommonLoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceActivationActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding view references after unbinding.
    target.tvCountdown = null;
    target.layoutMinerActivationSuccessful = null;
    target.btnActivationMiner = null;
    target.mBigImage = null;
    target.clv = null;
  }
}
