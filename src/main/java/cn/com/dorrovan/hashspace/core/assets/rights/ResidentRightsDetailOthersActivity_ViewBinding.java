/*
 * Resolves seventeen views of ResidentRightsDetailOthersActivity by id into its fields, and unbind
 * nulls the same seventeen. Compared with ResidentRightsDetailActivity_ViewBinding, it adds
 * tv_holder, layoutValue and container and has no vBottom, purchase-success panel or iv_bj_star. A
 * layout for this screen must therefore contain these ids and need not contain those.
 */
package cn.com.dorrovan.hashspace.core.assets.rights;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.widget.CommonLoadingView;
import cn.com.dorrovan.hashspace.base.widget.indicator.UIndicator;

public class ResidentRightsDetailOthersActivity_ViewBinding implements Unbinder {
  private ResidentRightsDetailOthersActivity target;

  public ResidentRightsDetailOthersActivity_ViewBinding(ResidentRightsDetailOthersActivity target) {
    // Searches from the decor view, so the activity's content view must be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public ResidentRightsDetailOthersActivity_ViewBinding(ResidentRightsDetailOthersActivity target,
      View source) {
    // Every lookup below is required; a missing id or wrong widget type throws at construction
    // rather than failing later when used.
    this.target = target;

    target.clv = Utils.findRequiredViewAsType(source, R.id.clv, "field 'clv'", CommonLoadingView.class);
    target.tv_circulation = Utils.findRequiredViewAsType(source, R.id.tv_circulation, "field 'tv_circulation'", TextView.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", UIndicator.class);
    target.btnOk = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk'");
    target.ivHash = Utils.findRequiredViewAsType(source, R.id.iv_hash, "field 'ivHash'", ImageView.class);
    target.tvWishCount = Utils.findRequiredViewAsType(source, R.id.tv_wish_count, "field 'tvWishCount'", TextView.class);
    target.tv_holder = Utils.findRequiredViewAsType(source, R.id.tv_holder, "field 'tv_holder'", TextView.class);
    target.tvRightsValue = Utils.findRequiredViewAsType(source, R.id.tv_rights_value, "field 'tvRightsValue'", TextView.class);
    target.tvRightsStatus = Utils.findRequiredViewAsType(source, R.id.tv_rights_status, "field 'tvRightsStatus'", TextView.class);
    target.tvRightsNo = Utils.findRequiredViewAsType(source, R.id.tv_rights_no, "field 'tvRightsNo'", TextView.class);
    // layoutValue and container are bound untyped as plain Views, so their actual widget classes
    // are not checked.
    target.layoutValue = Utils.findRequiredView(source, R.id.layout_value, "field 'layoutValue'");
    target.btnGoBack = Utils.findRequiredViewAsType(source, R.id.btn_go_back, "field 'btnGoBack'", ImageView.class);
    target.ivBgSpaceDecorate = Utils.findRequiredViewAsType(source, R.id.iv_bg_space_decorate, "field 'ivBgSpaceDecorate'", ImageView.class);
    target.btnShare = Utils.findRequiredView(source, R.id.btn_share, "field 'btnShare'");
    target.container = Utils.findRequiredView(source, R.id.container, "field 'container'");
    target.btn_open_detail = Utils.findRequiredView(source, R.id.btn_open_detail, "field 'btn_open_detail'");
  }

  @Override
  public void unbind() {
    ResidentRightsDetailOthersActivity target = this.target;
    // Throws on repeated unbind so a second teardown call is not silently ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first ensures the binding holds no reference to the activity after this
    // call.
    this.target = null;

    target.clv = null;
    target.tv_circulation = null;
    target.viewpager = null;
    target.indicator = null;
    target.btnOk = null;
    target.ivHash = null;
    target.tvWishCount = null;
    target.tv_holder = null;
    target.tvRightsValue = null;
    target.tvRightsStatus = null;
    target.tvRightsNo = null;
    target.layoutValue = null;
    target.btnGoBack = null;
    target.ivBgSpaceDecorate = null;
    target.btnShare = null;
    target.container = null;
    target.btn_open_detail = null;
  }
}
