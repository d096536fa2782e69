/*
 * Looks up each view the item holder needs inside an inflated card and stores it in the holder's
 * package-visible fields, then clears those fields again on unbind. The holder creates one of
 * these through ButterKnife.bind in its constructor, so every field is filled before any device
 * data is set on it.
 */
package cn.com.dorrovan.hashspace.core.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrovan.hashspace.R;

public class DeviceBeanViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private DeviceBeanViewBinder.ViewHolder target;

  /**
   * Each lookup is required: if the layout lacks the id, ButterKnife throws an exception naming
   * the quoted field instead of leaving a null field, and the typed lookups also cast the view to
   * the given class.
   */
  public DeviceBeanViewBinder$ViewHolder_ViewBinding(DeviceBeanViewBinder.ViewHolder target,
      View source) {
    this.target = target;

    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'ivStatus'", ImageView.class);
    target.tvSpaceNum = Utils.findRequiredViewAsType(source, R.id.tv_space_num, "field 'tvSpaceNum'", TextView.class);
    target.tvMinerNum = Utils.findRequiredViewAsType(source, R.id.tv_miner_num, "field 'tvMinerNum'", TextView.class);
    target.tvWifiName = Utils.findRequiredViewAsType(source, R.id.tv_wifi_name, "field 'tvWifiName'", TextView.class);
    target.llInfo = Utils.findRequiredViewAsType(source, R.id.ll_info, "field 'llInfo'", LinearLayout.class);
    target.btn_unbind_device = Utils.findRequiredViewAsType(source, R.id.btn_unbind_device, "field 'btn_unbind_device'", TextView.class);
    target.btn_miyao = Utils.findRequiredView(source, R.id.btn_miyao, "field 'btn_miyao'");
    target.container = Utils.findRequiredView(source, R.id.container, "field 'container'");
  }

  @Override
  public void unbind() {
    DeviceBeanViewBinder.ViewHolder target = this.target;
    // A second unbind finds no target left, so it fails at once instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img = null;
    target.tvDeviceName = null;
    target.tvStatus = null;
    target.ivStatus = null;
    target.tvSpaceNum = null;
    target.tvMinerNum = null;
    target.tvWifiName = null;
    target.llInfo = null;
    target.btn_unbind_device = null;
    target.btn_miyao = null;
    target.container = null;
  }
}
