/*
 * Connects the message row layout to its view holder. The constructor assigns five views (three
 * labels and two icons) by id, and unbind clears them and the target in turn.
 */
package cn.com.dorrovan.hashspace.core.message.chatroom;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrovan.hashspace.R;

public class ChatRoomMessageDialogViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private ChatRoomMessageDialogViewBinder.ViewHolder target;

  public ChatRoomMessageDialogViewBinder$ViewHolder_ViewBinding(
      ChatRoomMessageDialogViewBinder.ViewHolder target, View source) {
    this.target = target;

    target.tv_message_title = Utils.findRequiredViewAsType(source, R.id.tv_message_title, "field 'tv_message_title'", TextView.class);
    target.tv_token = Utils.findRequiredViewAsType(source, R.id.tv_token, "field 'tv_token'", TextView.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    // The field iv_icon is filled from the view with id iv_token, so the field name and layout id
    // differ on purpose here.
    target.iv_icon = Utils.findRequiredViewAsType(source, R.id.iv_token, "field 'iv_icon'", ImageView.class);
    target.iv_msg = Utils.findRequiredViewAsType(source, R.id.iv_msg, "field 'iv_msg'", ImageView.class);
  }

  @Override
  public void unbind() {
    ChatRoomMessageDialogViewBinder.ViewHolder target = this.target;
    // The null check makes a repeated unbind fail loudly rather than clear fields that are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_message_title = null;
    target.tv_token = null;
    target.tv_date = null;
    target.iv_icon = null;
    target.iv_msg = null;
  }
}
