/*
 * Fills the view fields of an AssetsMinerViewBinder.ViewHolder from a row layout and later clears
 * them. The constructor runs once per holder, reached through ButterKnife.bind in the holder's
 * constructor, and looks up each id under the given source view. unbind releases the holder and
 * nulls all 14 fields. The ids, field names and types here must match the @BindView declarations
 * in the holder.
 */
package cn.com.dorrovan.hashspace.core.assets.miner;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrovan.hashspace.R;

public class AssetsMinerViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private AssetsMinerViewBinder.ViewHolder target;

  public AssetsMinerViewBinder$ViewHolder_ViewBinding(AssetsMinerViewBinder.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing under source or the view is not of the
    // given class. The quoted field name goes into that error message.
    target.ivHash = Utils.findRequiredViewAsType(source, R.id.iv_hash, "field 'ivHash'", ImageView.class);
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvStatusDesc = Utils.findRequiredViewAsType(source, R.id.tv_status_desc, "field 'tvStatusDesc'", TextView.class);
    target.tvTokenTotal = Utils.findRequiredViewAsType(source, R.id.tv_token_total, "field 'tvTokenTotal'", TextView.class);
    target.tvTokenToday = Utils.findRequiredViewAsType(source, R.id.tv_token_today, "field 'tvTokenToday'", TextView.class);
    // These two are kept as a plain View, so only the presence of the view is checked and any view
    // class is accepted.
    target.btnStopFind = Utils.findRequiredView(source, R.id.btn_stop_find, "field 'btnStopFind'");
    target.btnStartFind = Utils.findRequiredView(source, R.id.btn_start_find, "field 'btnStartFind'");
    target.btnStoping = Utils.findRequiredViewAsType(source, R.id.btn_stoping, "field 'btnStoping'", FrameLayout.class);
    target.btnStarting = Utils.findRequiredViewAsType(source, R.id.btn_starting, "field 'btnStarting'", FrameLayout.class);
    target.tvMinerId = Utils.findRequiredViewAsType(source, R.id.tv_miner_id, "field 'tvMinerId'", TextView.class);
    target.tvRace = Utils.findRequiredViewAsType(source, R.id.tv_race, "field 'tvRace'", TextView.class);
    target.tvIntroduction = Utils.findRequiredViewAsType(source, R.id.tv_introduction, "field 'tvIntroduction'", TextView.class);
    target.ll_desc = Utils.findRequiredViewAsType(source, R.id.ll_desc, "field 'll_desc'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    AssetsMinerViewBinder.ViewHolder target = this.target;
    // The first call nulls target, so a second call to unbind fails here instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields means the holder no longer references the row's views after unbinding.
    target.ivHash = null;
    target.ivPhoto = null;
    target.tvStatus = null;
    target.tvStatusDesc = null;
    target.tvTokenTotal = null;
    target.tvTokenToday = null;
    target.btnStopFind = null;
    target.btnStartFind = null;
    target.btnStoping = null;
    target.btnStarting = null;
    target.tvMinerId = null;
    target.tvRace = null;
    target.tvIntroduction = null;
    target.ll_desc = null;
  }
}
