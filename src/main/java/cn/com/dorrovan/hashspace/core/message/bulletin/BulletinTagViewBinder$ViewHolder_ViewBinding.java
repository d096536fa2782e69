/*
 * Connects the tag list row's layout to its view holder. The constructor looks up the date label
 * by id and stores it on the holder, and unbind sets that field back to null.
 */
package cn.com.dorrovan.hashspace.core.message.bulletin;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrovan.hashspace.R;

public class BulletinTagViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private BulletinTagViewBinder.ViewHolder target;

  public BulletinTagViewBinder$ViewHolder_ViewBinding(BulletinTagViewBinder.ViewHolder target,
      View source) {
    this.target = target;

    // The lookup throws if the layout lacks this id or the view is not a TextView, so a mismatched
    // layout fails as soon as the holder is built.
    target.tvCollocationName = Utils.findRequiredViewAsType(source, R.id.tv_collocation_name, "field 'tvCollocationName'", TextView.class);
  }

  @Override
  public void unbind() {
    BulletinTagViewBinder.ViewHolder target = this.target;
    // Unbinding twice hits the cleared target and fails fast instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCollocationName = null;
  }
}
