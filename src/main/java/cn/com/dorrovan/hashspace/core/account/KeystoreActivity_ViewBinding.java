/*
 * Connects KeystoreActivity's view fields to their layout ids and later releases them. The
 * one-argument constructor searches the window's decor view, so it must run after the activity's
 * content view is set. The two-argument constructor assigns each field from the given root view.
 * unbind nulls those fields and throws if it is called a second time.
 */
package cn.com.dorrovan.hashspace.core.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.widget.CommonEmptyView;
import cn.com.dorrovan.hashspace.base.widget.CommonLoadingView;

public class KeystoreActivity_ViewBinding implements Unbinder {
  private KeystoreActivity target;

  public KeystoreActivity_ViewBinding(KeystoreActivity target) {
    // The decor view is the window's top-level view, so every id in the activity's layout can be
    // found beneath it.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if the id is not found or the view there is not of the requested class, and
   * the quoted field name appears in the error message.
   */
  public KeystoreActivity_ViewBinding(KeystoreActivity target, View source) {
    this.target = target;

    target.bj = Utils.findRequiredViewAsType(source, R.id.bj, "field 'bj'", ImageView.class);
    target.btnScan = Utils.findRequiredViewAsType(source, R.id.btn_scan, "field 'btnScan'", ImageView.class);
    target.cev = Utils.findRequiredViewAsType(source, R.id.cev, "field 'cev'", CommonEmptyView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvKeystoreLite = Utils.findRequiredViewAsType(source, R.id.tv_keystore_lite, "field 'tvKeystoreLite'", TextView.class);
    target.btnOutputKeystore = Utils.findRequiredViewAsType(source, R.id.btn_output_keystore, "field 'btnOutputKeystore'", TextView.class);
    target.containerKeystore = Utils.findRequiredViewAsType(source, R.id.container_keystore, "field 'containerKeystore'", LinearLayout.class);
    target.clv = Utils.findRequiredViewAsType(source, R.id.clv, "field 'clv'", CommonLoadingView.class);
  }

  @Override
  public void unbind() {
    KeystoreActivity target = this.target;
    // A repeated unbind fails here instead of passing without effect.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields releases the activity's references to its views.
    target.bj = null;
    target.btnScan = null;
    target.cev = null;
    target.tvTime = null;
    target.tvKeystoreLite = null;
    target.btnOutputKeystore = null;
    target.containerKeystore = null;
    target.clv = null;
  }
}
