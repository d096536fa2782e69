/*
 * Looks up each view field of MinerRenameActivity by id under a root view and assigns it; unbind
 * clears them all again.
 */
package cn.com.dorrovan.hashspace.core.miner;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.widget.CommonLoadingView;

public class MinerRenameActivity_ViewBinding implements Unbinder {
  private MinerRenameActivity target;

  public MinerRenameActivity_ViewBinding(MinerRenameActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  public MinerRenameActivity_ViewBinding(MinerRenameActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the field if the id is absent or the view
    // has a different type.
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btnSave'", FrameLayout.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.tvContentSize = Utils.findRequiredViewAsType(source, R.id.tv_content_size, "field 'tvContentSize'", TextView.class);
    target.clv = Utils.findRequiredViewAsType(source, R.id.clv, "field 'clv'", CommonLoadingView.class);
    target.btnGoBack = Utils.findRequiredView(source, R.id.btn_go_back, "field 'btnGoBack'");
  }

  @Override
  public void unbind() {
    MinerRenameActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSave = null;
    target.etContent = null;
    target.tvContentSize = null;
    target.clv = null;
    target.btnGoBack = null;
  }
}
