/*
 * Binds the @BindView fields of SettledInSuccessDialogFragment to views under a root view. The
 * constructor looks up each ID with Utils.findRequiredViewAsType, which names the field in its
 * error message when a view is missing or of the wrong type. unbind() releases the target and sets
 * every bound field back to null.
 */
package cn.com.dorrovan.hashspace.core.space;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.widget.CommonLoadingView;
import cn.com.dorrovan.hashspace.utils.share.ShareDashboard;

public class SettledInSuccessDialogFragment_ViewBinding implements Unbinder {
  private SettledInSuccessDialogFragment target;

  public SettledInSuccessDialogFragment_ViewBinding(SettledInSuccessDialogFragment target,
      View source) {
    this.target = target;

    target.tvResidentCount = Utils.findRequiredViewAsType(source, R.id.tv_resident_count, "field 'tvResidentCount'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btnOk'", TextView.class);
    target.sdb = Utils.findRequiredViewAsType(source, R.id.sdb, "field 'sdb'", ShareDashboard.class);
    target.clv = Utils.findRequiredViewAsType(source, R.id.clv, "field 'clv'", CommonLoadingView.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", TextView.class);
  }

  @Override
  public void unbind() {
    SettledInSuccessDialogFragment target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvResidentCount = null;
    target.tvTips = null;
    target.btnOk = null;
    target.sdb = null;
    target.clv = null;
    target.btnCancel = null;
  }
}
