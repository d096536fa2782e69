/*
 * Wires the views of a DeviceManagementActivity layout into the activity's fields through
 * ButterKnife's Utils lookups, and routes clicks on the four bind and buy buttons (a top pair and
 * a bottom pair) to the activity's single onViewClicked(View) method. The constructor needs the
 * activity's content view to be set first, because every lookup is required and fails if its id is
 * absent or the view has another type. unbind() undoes this once: it nulls the activity's view
 * fields and detaches the four click listeners, using the button references this object keeps for
 * that purpose.
 */
package cn.com.dorrovan.hashspace.core.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.widget.CommonEmptyView;
import cn.com.dorrovan.hashspace.base.widget.CommonLoadingView;
import cn.com.dorrovan.hashspace.base.widget.CommonNetworkView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class DeviceManagementActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind(); a null value here marks the binding as already released.
   */
  private DeviceManagementActivity target;

  /**
   * Kept only so unbind() can remove this button's click listener; the activity's own TextView
   * field for it is nulled separately.
   */
  private View btnBindDeviceView;

  private View btnBuyDeviceView;

  private View btnBindDeviceBottomView;

  private View btnBuyDeviceBottomView;

  @UiThread
  public DeviceManagementActivity_ViewBinding(DeviceManagementActivity target) {
    // Uses the window's decor view as the search root, so any id anywhere in the window can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceManagementActivity_ViewBinding(final DeviceManagementActivity target, View source) {
    this.target = target;

    View view;
    target.bg = Utils.findRequiredViewAsType(source, R.id.bg, "field 'bg'", ImageView.class);
    target.btnGoBack = Utils.findRequiredViewAsType(source, R.id.btn_go_back, "field 'btnGoBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.cev = Utils.findRequiredViewAsType(source, R.id.cev, "field 'cev'", CommonEmptyView.class);
    target.cnv = Utils.findRequiredViewAsType(source, R.id.cnv, "field 'cnv'", CommonNetworkView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    // The description string goes into the exception message if the id is missing, so it names
    // both the field and the click method.
    view = Utils.findRequiredView(source, R.id.btn_bind_device, "field 'btnBindDevice' and method 'onViewClicked'");
    // castView fails if the found view is not a TextView, so the layout must keep these buttons as
    // TextView or a subclass.
    target.btnBindDevice = Utils.castView(view, R.id.btn_bind_device, "field 'btnBindDevice'", TextView.class);
    btnBindDeviceView = view;
    // All four buttons call the same onViewClicked, so the activity must tell them apart by the
    // clicked view's id; the debouncing listener drops a click that arrives before it has
    // re-enabled itself after the last accepted one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_buy_device, "field 'btnBuyDevice' and method 'onViewClicked'");
    target.btnBuyDevice = Utils.castView(view, R.id.btn_buy_device, "field 'btnBuyDevice'", TextView.class);
    btnBuyDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.clv = Utils.findRequiredViewAsType(source, R.id.clv, "field 'clv'", CommonLoadingView.class);
    view = Utils.findRequiredView(source, R.id.btn_bind_device_bottom, "field 'btnBindDeviceBottom' and method 'onViewClicked'");
    target.btnBindDeviceBottom = Utils.castView(view, R.id.btn_bind_device_bottom, "field 'btnBindDeviceBottom'", TextView.class);
    btnBindDeviceBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_buy_device_bottom, "field 'btnBuyDeviceBottom' and method 'onViewClicked'");
    target.btnBuyDeviceBottom = Utils.castView(view, R.id.btn_buy_device_bottom, "field 'btnBuyDeviceBottom'", TextView.class);
    btnBuyDeviceBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceManagementActivity target = this.target;
    // A second call to unbind() throws because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity outlive its views without holding on to them.
    target.bg = null;
    target.btnGoBack = null;
    target.tvTitle = null;
    target.titleBar = null;
    target.recyclerView = null;
    target.cev = null;
    target.cnv = null;
    target.smartRefreshLayout = null;
    target.btnBindDevice = null;
    target.btnBuyDevice = null;
    target.llBottom = null;
    target.clv = null;
    target.btnBindDeviceBottom = null;
    target.btnBuyDeviceBottom = null;
    target.llTop = null;

    // Removing each listener drops the activity reference that the anonymous listener holds
    // through target.
    btnBindDeviceView.setOnClickListener(null);
    btnBindDeviceView = null;
    btnBuyDeviceView.setOnClickListener(null);
    btnBuyDeviceView = null;
    btnBindDeviceBottomView.setOnClickListener(null);
    btnBindDeviceBottomView = null;
    btnBuyDeviceBottomView.setOnClickListener(null);
    btnBuyDeviceBottomView = null;
  }
}
