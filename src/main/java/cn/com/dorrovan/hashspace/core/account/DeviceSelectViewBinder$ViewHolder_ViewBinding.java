/*
 * Binds the device-name TextView of one DeviceSelectViewBinder row holder from the row's root view
 * and clears it in unbind().
 */
package cn.com.dorrovan.hashspace.core.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrovan.hashspace.R;

public class DeviceSelectViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private DeviceSelectViewBinder.ViewHolder target;

  @UiThread
  public DeviceSelectViewBinder$ViewHolder_ViewBinding(DeviceSelectViewBinder.ViewHolder target,
      View source) {
    this.target = target;

    // Fails if the row layout lacks this id or the view is not a TextView.
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceSelectViewBinder.ViewHolder target = this.target;
    // A second unbind() throws because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDeviceName = null;
  }
}
