/*
 * Copies the four views of an inflated market message row into a
 * ChatRoomMessageMarketBinder.ViewHolder, and later clears them again. The constructor looks up
 * each id in the source view through Utils, which fails when a view is missing or has the wrong
 * type. unbind nulls those fields and the stored target.
 */
package cn.com.dorrovan.hashspace.core.message.market;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrovan.hashspace.R;

public class ChatRoomMessageMarketBinder$ViewHolder_ViewBinding implements Unbinder {
  private ChatRoomMessageMarketBinder.ViewHolder target;

  @UiThread
  public ChatRoomMessageMarketBinder$ViewHolder_ViewBinding(ChatRoomMessageMarketBinder.ViewHolder target,
      View source) {
    this.target = target;

    target.tv_message_title = Utils.findRequiredViewAsType(source, R.id.tv_message_title, "field 'tv_message_title'", TextView.class);
    target.iv_icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iv_icon'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvToken = Utils.findRequiredViewAsType(source, R.id.tv_token, "field 'tvToken'", TextView.class);
  }

  @Override
  public void unbind() {
    ChatRoomMessageMarketBinder.ViewHolder target = this.target;
    // unbind may run only once per binding object; a second call finds target already null and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_message_title = null;
    target.iv_icon = null;
    target.tvTime = null;
    target.tvToken = null;
  }
}
