/*
 * Binds thirteen view fields of DeviceBindActivity from its layout and clears them on unbind. The
 * single-argument constructor looks views up in the activity's decor view. The two-argument form
 * accepts any root view that contains the ids. Unbind drops the target reference, so each instance
 * can unbind only once.
 */
package cn.com.dorrovan.hashspace.core.miner.binding;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.widget.BluetoothOperationLoadingView;

@UiThread
public class DeviceBindActivity_ViewBinding implements Unbinder {
  private DeviceBindActivity target;

  @UiThread
  public DeviceBindActivity_ViewBinding(DeviceBindActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceBindActivity_ViewBinding(DeviceBindActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is of another class, so layout edits must
    // keep these types. btnHelp and btnConnectMinerWifi are TextViews, btnToClose is an ImageView
    // and btnRescan is a Button.
    target.btnHelp = Utils.findRequiredViewAsType(source, R.id.btn_help, "field 'btnHelp'", TextView.class);
    target.ivCleartext = Utils.findRequiredViewAsType(source, R.id.iv_cleartext, "field 'ivCleartext'", ImageView.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", AppCompatSpinner.class);
    target.etWifiPassword = Utils.findRequiredViewAsType(source, R.id.et_wifi_password, "field 'etWifiPassword'", EditText.class);
    target.layoutMinerSearchedList = Utils.findRequiredViewAsType(source, R.id.layout_miner_searched_list, "field 'layoutMinerSearchedList'", RelativeLayout.class);
    target.layoutMinerWifiSelect = Utils.findRequiredViewAsType(source, R.id.layout_miner_wifi_select, "field 'layoutMinerWifiSelect'", LinearLayout.class);
    target.btnConnectMinerWifi = Utils.findRequiredViewAsType(source, R.id.btn_connect_miner_wifi, "field 'btnConnectMinerWifi'", TextView.class);
    target.btnToClose = Utils.findRequiredViewAsType(source, R.id.btn_to_close, "field 'btnToClose'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.btnRescan = Utils.findRequiredViewAsType(source, R.id.btn_rescan, "field 'btnRescan'", Button.class);
    target.etWifiName = Utils.findRequiredViewAsType(source, R.id.et_wifi_name, "field 'etWifiName'", EditText.class);
    target.layoutWifiName = Utils.findRequiredViewAsType(source, R.id.layout_wifi_name, "field 'layoutWifiName'", LinearLayout.class);
    // The loading view is found under the id mBluetoothOperationLoadingLayout, unlike the
    // snake_case ids used by the other fields.
    target.mBluetoothOperationLoadingView = Utils.findRequiredViewAsType(source, R.id.mBluetoothOperationLoadingLayout, "field 'mBluetoothOperationLoadingView'", BluetoothOperationLoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceBindActivity target = this.target;
    // Guards against a second unbind. The target is copied into a local before this.target is
    // cleared, so its fields can still be nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here. A field added there needs a matching line
    // here.
    target.btnHelp = null;
    target.ivCleartext = null;
    target.spinner = null;
    target.etWifiPassword = null;
    target.layoutMinerSearchedList = null;
    target.layoutMinerWifiSelect = null;
    target.btnConnectMinerWifi = null;
    target.btnToClose = null;
    target.recyclerView = null;
    target.btnRescan = null;
    target.etWifiName = null;
    target.layoutWifiName = null;
    target.mBluetoothOperationLoadingView = null;
  }
}
