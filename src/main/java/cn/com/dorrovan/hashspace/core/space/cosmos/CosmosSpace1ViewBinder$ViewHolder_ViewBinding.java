/*
 * Attaches the views of an inflated row to the fields of a CosmosSpace1ViewBinder.ViewHolder. The
 * constructor finds each child by id under source and assigns it to its holder field. unbind
 * reverses this by nulling those fields and forgetting the holder. Binding happens once at
 * construction, and unbinding can happen only once afterwards.
 */
package cn.com.dorrovan.hashspace.core.space.cosmos;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrovan.hashspace.R;

public class CosmosSpace1ViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private CosmosSpace1ViewBinder.ViewHolder target;

  @UiThread
  public CosmosSpace1ViewBinder$ViewHolder_ViewBinding(CosmosSpace1ViewBinder.ViewHolder target,
      View source) {
    this.target = target;

    // A missing id, or a view of a different class than the one given, makes the lookup throw with
    // the quoted field name, so the row layout must define all ten ids.
    target.tvSpaceName = Utils.findRequiredViewAsType(source, R.id.tv_space_name, "field 'tvSpaceName'", TextView.class);
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
    target.ivPhotoContainer = Utils.findRequiredViewAsType(source, R.id.iv_photo_container, "field 'ivPhotoContainer'", RelativeLayout.class);
    target.btnAction = Utils.findRequiredViewAsType(source, R.id.btn_action, "field 'btnAction'", Button.class);
    // rlContainer is held as a generic View, so only its existence is required, not any particular
    // class.
    target.rlContainer = Utils.findRequiredView(source, R.id.rl_container, "field 'rlContainer'");
    target.ivAbj = Utils.findRequiredViewAsType(source, R.id.iv_abj, "field 'ivAbj'", ImageView.class);
    target.iv_circle_outer = Utils.findRequiredViewAsType(source, R.id.iv_circle_outer, "field 'iv_circle_outer'", ImageView.class);
    target.iv_circle_inner = Utils.findRequiredViewAsType(source, R.id.iv_circle_inner, "field 'iv_circle_inner'", ImageView.class);
    target.iv_bg_space_name_left = Utils.findRequiredViewAsType(source, R.id.iv_bg_space_name_left, "field 'iv_bg_space_name_left'", ImageView.class);
    target.bg = Utils.findRequiredViewAsType(source, R.id.bg, "field 'bg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CosmosSpace1ViewBinder.ViewHolder target = this.target;
    // Calling unbind again after target has been cleared throws rather than repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSpaceName = null;
    target.ivPhoto = null;
    target.ivPhotoContainer = null;
    target.btnAction = null;
    target.rlContainer = null;
    target.ivAbj = null;
    target.iv_circle_outer = null;
    target.iv_circle_inner = null;
    target.iv_bg_space_name_left = null;
    target.bg = null;
  }
}
