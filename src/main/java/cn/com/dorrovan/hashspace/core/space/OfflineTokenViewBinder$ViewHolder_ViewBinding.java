/*
 * Connects an OfflineTokenViewBinder.ViewHolder to the views of its item layout. The constructor
 * looks up three TextViews and two ImageViews by id and stores them in the holder's fields, and
 * unbind clears those fields again.
 */
package cn.com.dorrovan.hashspace.core.space;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrovan.hashspace.R;

public class OfflineTokenViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private OfflineTokenViewBinder.ViewHolder target;

  public OfflineTokenViewBinder$ViewHolder_ViewBinding(OfflineTokenViewBinder.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing from source or the view has another type.
    // The quoted field name is used in that failure message.
    target.tvSpaceName = Utils.findRequiredViewAsType(source, R.id.tv_space_name, "field 'tvSpaceName'", TextView.class);
    target.tvTokenNum = Utils.findRequiredViewAsType(source, R.id.tv_token_num, "field 'tvTokenNum'", TextView.class);
    target.tvRightsNum = Utils.findRequiredViewAsType(source, R.id.tv_rights_num, "field 'tvRightsNum'", TextView.class);
    target.ivTokenNum = Utils.findRequiredViewAsType(source, R.id.iv_token_num, "field 'ivTokenNum'", ImageView.class);
    target.ivRightsNum = Utils.findRequiredViewAsType(source, R.id.iv_rights_num, "field 'ivRightsNum'", ImageView.class);
  }

  @Override
  public void unbind() {
    OfflineTokenViewBinder.ViewHolder target = this.target;
    // Reading target and then nulling it makes a second unbind call throw instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSpaceName = null;
    target.tvTokenNum = null;
    target.tvRightsNum = null;
    target.ivTokenNum = null;
    target.ivRightsNum = null;
  }
}
