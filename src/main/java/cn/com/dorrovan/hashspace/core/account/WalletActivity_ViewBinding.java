/*
 * Binds the activity's bj field to the ImageView with id bj, and clears that reference on unbind.
 */
package cn.com.dorrovan.hashspace.core.account;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrovan.hashspace.R;

public class WalletActivity_ViewBinding implements Unbinder {
  private WalletActivity target;

  public WalletActivity_ViewBinding(WalletActivity target) {
    // With no source view given, the lookup searches the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public WalletActivity_ViewBinding(WalletActivity target, View source) {
    this.target = target;

    target.bj = Utils.findRequiredViewAsType(source, R.id.bj, "field 'bj'", ImageView.class);
  }

  @Override
  public void unbind() {
    WalletActivity target = this.target;
    // Because target is cleared below, a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bj = null;
  }
}
