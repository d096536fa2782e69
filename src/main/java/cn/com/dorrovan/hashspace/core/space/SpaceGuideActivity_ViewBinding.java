/*
 * Connects SpaceGuideActivity's annotated fields and its click handler to the layout: the
 * constructor looks up each view by id, assigns it to the activity and gives five views a
 * debouncing listener that forwards to onViewClicked. References to those five views are kept here
 * so that unbind can detach their listeners. unbind works only once: it clears the target first,
 * then nulls every field and listener it set.
 */
package cn.com.dorrovan.hashspace.core.space;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.widget.anim.NumberAnimTextView;

public class SpaceGuideActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; a null value marks the bindings as already cleared.
   */
  private SpaceGuideActivity target;

  /**
   * Kept only so that unbind can remove the listeners; for btn_setting, which has no field in the
   * activity, this is the binding's only reference.
   */
  private View btnSpaceGuideEnterClickView;
  private View llSpaceInfoClickView;
  private View btnScanClickView;
  private View btnCosmosClickView;
  private View btnSettingClickView;

  @UiThread
  public SpaceGuideActivity_ViewBinding(SpaceGuideActivity target) {
    // Uses the window's decor view as the root, so any id anywhere in the activity's window can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SpaceGuideActivity_ViewBinding(final SpaceGuideActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType stops binding with an error that quotes the given description if the
    // id is missing from the layout or the view has another type.
    target.ivBgSpaceDecorate = Utils.findRequiredViewAsType(source, R.id.iv_bg_space_decorate, "field 'ivBgSpaceDecorate'", ImageView.class);
    target.ivBgSpaceDecorateCenter = Utils.findRequiredViewAsType(source, R.id.iv_bg_space_decorate_center, "field 'ivBgSpaceDecorateCenter'", ImageView.class);
    // Finding and casting are split here because the same view is needed both for the field and
    // for the listener; the description names both uses.
    view = Utils.findRequiredView(source, R.id.btn_space_guide_enter, "field 'btnSpaceGuideEnter' and method 'onViewClicked'");
    target.btnSpaceGuideEnter = Utils.castView(view, R.id.btn_space_guide_enter, "field 'btnSpaceGuideEnter'", ImageView.class);
    btnSpaceGuideEnterClickView = view;
    // ButterKnife's DebouncingOnClickListener ignores rapid repeat taps, so a double tap does not
    // start the target screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the tapped view, whose id is what onViewClicked switches on.
        target.onViewClicked(p0);
      }
    });
    target.apng_space_guide_enter = Utils.findRequiredViewAsType(source, R.id.apng_space_guide_enter, "field 'apng_space_guide_enter'", ImageView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvAccountName = Utils.findRequiredViewAsType(source, R.id.tv_resident_name, "field 'tvAccountName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_space_info, "field 'llSpaceInfo' and method 'onViewClicked'");
    target.llSpaceInfo = Utils.castView(view, R.id.ll_space_info, "field 'llSpaceInfo'", LinearLayout.class);
    llSpaceInfoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llSpaceInfoBottom = Utils.findRequiredViewAsType(source, R.id.ll_space_info_bottom, "field 'llSpaceInfoBottom'", LinearLayout.class);
    target.tvTokenToday = Utils.findRequiredViewAsType(source, R.id.tv_token_today, "field 'tvTokenToday'", NumberAnimTextView.class);
    target.tvTokenNum = Utils.findRequiredViewAsType(source, R.id.tv_token_num, "field 'tvTokenNum'", NumberAnimTextView.class);
    target.tvDebrisNum = Utils.findRequiredViewAsType(source, R.id.tv_debris_num, "field 'tvDebrisNum'", NumberAnimTextView.class);
    target.tvRightsNum = Utils.findRequiredViewAsType(source, R.id.tv_rights_num, "field 'tvRightsNum'", NumberAnimTextView.class);
    target.llResidentAssetsInfo = Utils.findRequiredViewAsType(source, R.id.ll_resident_assets_info, "field 'llResidentAssetsInfo'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_scan, "field 'btnScan' and method 'onViewClicked'");
    target.btnScan = Utils.castView(view, R.id.btn_scan, "field 'btnScan'", LinearLayout.class);
    btnScanClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.menuLayout = Utils.findRequiredViewAsType(source, R.id.menu_layout, "field 'menuLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_cosmos, "field 'btnCosmos' and method 'onViewClicked'");
    target.btnCosmos = Utils.castView(view, R.id.btn_cosmos, "field 'btnCosmos'", LinearLayout.class);
    btnCosmosClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    // btn_setting is looked up only to attach the click listener; no activity field receives it.
    view = Utils.findRequiredView(source, R.id.btn_setting, "method 'onViewClicked'");
    btnSettingClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SpaceGuideActivity target = this.target;
    // A second unbind fails instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before any field is touched, so the bindings count as released from
    // this point on.
    this.target = null;

    // Nulls the same seventeen fields the constructor assigned, so the activity drops its
    // references to the layout's views.
    target.ivBgSpaceDecorate = null;
    target.ivBgSpaceDecorateCenter = null;
    target.btnSpaceGuideEnter = null;
    target.apng_space_guide_enter = null;
    target.ivAvatar = null;
    target.tvAccountName = null;
    target.llSpaceInfo = null;
    target.llSpaceInfoBottom = null;
    target.tvTokenToday = null;
    target.tvTokenNum = null;
    target.tvDebrisNum = null;
    target.tvRightsNum = null;
    target.llResidentAssetsInfo = null;
    target.btnScan = null;
    target.menuLayout = null;
    target.btnCosmos = null;
    target.ivBg = null;

    // Removing each listener stops the views from holding listeners that capture the activity.
    btnSpaceGuideEnterClickView.setOnClickListener(null);
    btnSpaceGuideEnterClickView = null;
    llSpaceInfoClickView.setOnClickListener(null);
    llSpaceInfoClickView = null;
    btnScanClickView.setOnClickListener(null);
    btnScanClickView = null;
    btnCosmosClickView.setOnClickListener(null);
    btnCosmosClickView = null;
    btnSettingClickView.setOnClickListener(null);
    btnSettingClickView = null;
  }
}
