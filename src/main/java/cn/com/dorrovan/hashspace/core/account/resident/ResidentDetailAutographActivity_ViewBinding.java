/*
 * Finds the six views of the signature-editing activity by resource id from a root view and
 * assigns them to its package-visible fields. unbind sets the same six fields to null and may run
 * only once.
 */
package cn.com.dorrovan.hashspace.core.account.resident;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.widget.CommonLoadingView;

public class ResidentDetailAutographActivity_ViewBinding implements Unbinder {
  private ResidentDetailAutographActivity target;

  public ResidentDetailAutographActivity_ViewBinding(ResidentDetailAutographActivity target) {
    // Starts from the window's decor view, so the layout must already be set on the activity.
    this(target, target.getWindow().getDecorView());
  }

  public ResidentDetailAutographActivity_ViewBinding(ResidentDetailAutographActivity target,
      View source) {
    this.target = target;

    target.btnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btnSave'", FrameLayout.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.tvContentSize = Utils.findRequiredViewAsType(source, R.id.tv_content_size, "field 'tvContentSize'", TextView.class);
    target.clv = Utils.findRequiredViewAsType(source, R.id.clv, "field 'clv'", CommonLoadingView.class);
    // Looked up as a plain View with no cast, so a view of any type with this id is accepted.
    target.btnGoBack = Utils.findRequiredView(source, R.id.btn_go_back, "field 'btnGoBack'");
    target.bj = Utils.findRequiredViewAsType(source, R.id.bj, "field 'bj'", ImageView.class);
  }

  @Override
  public void unbind() {
    ResidentDetailAutographActivity target = this.target;
    // A second call throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSave = null;
    target.etContent = null;
    target.tvContentSize = null;
    target.clv = null;
    target.btnGoBack = null;
    target.bj = null;
  }
}
