/*
 * Connects the five view fields of an LCMessageMainViewBinder.ViewHolder to views found by id
 * under the given root view, and unbind sets those fields to null again. Binding happens once, in
 * the constructor, and a binding can be cleared only once.
 */
package cn.com.dorrovan.hashspace.core.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrovan.hashspace.R;

public class LCMessageMainViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private LCMessageMainViewBinder.ViewHolder target;

  public LCMessageMainViewBinder$ViewHolder_ViewBinding(LCMessageMainViewBinder.ViewHolder target, View source) {
    this.target = target;

    // Each lookup uses ButterKnife's required-view helper, so binding fails at once if the
    // inflated layout lacks one of these ids, rather than leaving a null field.
    target.container_msg_item_main_page = Utils.findRequiredView(source, R.id.container_msg_item_main_page, "field 'container_msg_item_main_page'");
    target.iv_msg = Utils.findRequiredView(source, R.id.iv_msg, "field 'iv_msg'");
    // The typed variant also checks that the found view is a TextView or ImageView before
    // assigning it.
    target.tv_message_title = Utils.findRequiredViewAsType(source, R.id.tv_message_title, "field 'tv_message_title'", TextView.class);
    target.tv_token = Utils.findRequiredViewAsType(source, R.id.tv_token, "field 'tv_token'", TextView.class);
    target.iv_icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iv_icon'", ImageView.class);
  }

  @Override
  public void unbind() {
    LCMessageMainViewBinder.ViewHolder target = this.target;
    // The target reference doubles as the "still bound" flag, so a second unbind call throws
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container_msg_item_main_page = null;
    target.iv_msg = null;
    target.tv_message_title = null;
    target.tv_token = null;
    target.iv_icon = null;
  }
}
