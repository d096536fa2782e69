/*
 * Resolves seventeen views of ResidentRightsDetailActivity by id into its fields, and unbind sets
 * all seventeen back to null. Construction must come after the activity's content is set, because
 * every lookup is required and throws when a view is missing or has the wrong type.
 */
package cn.com.dorrovan.hashspace.core.assets.rights;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.widget.CommonLoadingView;
import cn.com.dorrovan.hashspace.base.widget.indicator.UIndicator;

public class ResidentRightsDetailActivity_ViewBinding implements Unbinder {
  private ResidentRightsDetailActivity target;

  /**
   * Uses the window's decor view as the search root, so setContentView must already have run.
   */
  public ResidentRightsDetailActivity_ViewBinding(ResidentRightsDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ResidentRightsDetailActivity_ViewBinding(ResidentRightsDetailActivity target,
      View source) {
    this.target = target;

    // Typed lookups cast-check custom views such as CommonLoadingView and UIndicator as well as
    // framework widgets.
    target.clv = Utils.findRequiredViewAsType(source, R.id.clv, "field 'clv'", CommonLoadingView.class);
    target.tv_circulation = Utils.findRequiredViewAsType(source, R.id.tv_circulation, "field 'tv_circulation'", TextView.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    // Untyped lookups return a plain View, so vBottom, btnOk, btnShare and btn_open_detail are
    // bound without a type check.
    target.vBottom = Utils.findRequiredView(source, R.id.v_bottom, "field 'vBottom'");
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", UIndicator.class);
    target.btnOk = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk'");
    target.ivHash = Utils.findRequiredViewAsType(source, R.id.iv_hash, "field 'ivHash'", ImageView.class);
    target.tvWishCount = Utils.findRequiredViewAsType(source, R.id.tv_wish_count, "field 'tvWishCount'", TextView.class);
    target.tvRightsValue = Utils.findRequiredViewAsType(source, R.id.tv_rights_value, "field 'tvRightsValue'", TextView.class);
    target.tvRightsStatus = Utils.findRequiredViewAsType(source, R.id.tv_rights_status, "field 'tvRightsStatus'", TextView.class);
    target.tvRightsNo = Utils.findRequiredViewAsType(source, R.id.tv_rights_no, "field 'tvRightsNo'", TextView.class);
    // The purchase-success panel is a LinearLayout inside the activity's own layout, so it is
    // bound like any other view.
    target.dialogResidentRightsBuySuccess = Utils.findRequiredViewAsType(source, R.id.dialog_resident_rights_buy_success, "field 'dialogResidentRightsBuySuccess'", LinearLayout.class);
    target.btnGoBack = Utils.findRequiredViewAsType(source, R.id.btn_go_back, "field 'btnGoBack'", ImageView.class);
    target.ivBgSpaceDecorate = Utils.findRequiredViewAsType(source, R.id.iv_bg_space_decorate, "field 'ivBgSpaceDecorate'", ImageView.class);
    target.iv_bj_star = Utils.findRequiredViewAsType(source, R.id.iv_bj_star, "field 'iv_bj_star'", ImageView.class);
    target.btnShare = Utils.findRequiredView(source, R.id.btn_share, "field 'btnShare'");
    target.btn_open_detail = Utils.findRequiredView(source, R.id.btn_open_detail, "field 'btn_open_detail'");
  }

  @Override
  public void unbind() {
    ResidentRightsDetailActivity target = this.target;
    // Calling unbind twice throws, which exposes double release in the activity's teardown.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Drops the activity reference before clearing fields, so the binding itself no longer keeps
    // the activity reachable.
    this.target = null;

    target.clv = null;
    target.tv_circulation = null;
    target.viewpager = null;
    target.vBottom = null;
    target.indicator = null;
    target.btnOk = null;
    target.ivHash = null;
    target.tvWishCount = null;
    target.tvRightsValue = null;
    target.tvRightsStatus = null;
    target.tvRightsNo = null;
    target.dialogResidentRightsBuySuccess = null;
    target.btnGoBack = null;
    target.ivBgSpaceDecorate = null;
    target.iv_bj_star = null;
    target.btnShare = null;
    target.btn_open_detail = null;
  }
}
