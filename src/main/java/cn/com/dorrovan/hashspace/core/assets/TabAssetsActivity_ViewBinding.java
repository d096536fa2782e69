/*
 * Connects sixteen activity fields to their views by resource id and nulls them again in unbind.
 * The one-argument constructor searches from the window's decor view. The two-argument constructor
 * does the lookups and keeps the target, so unbind can clear it exactly once.
 */
package cn.com.dorrovan.hashspace.core.assets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.widget.CustomScrollViewPager;

public class TabAssetsActivity_ViewBinding implements Unbinder {
  private TabAssetsActivity target;

  @UiThread
  public TabAssetsActivity_ViewBinding(TabAssetsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TabAssetsActivity_ViewBinding(TabAssetsActivity target, View source) {
    this.target = target;

    // Each lookup fails if its id is missing under source or the view is not the requested class,
    // so the layout must contain all sixteen ids.
    target.tabRights = Utils.findRequiredViewAsType(source, R.id.tab_rights_container, "field 'tabRights'", LinearLayout.class);
    target.tabMiner = Utils.findRequiredViewAsType(source, R.id.tab_miner_container, "field 'tabMiner'", LinearLayout.class);
    target.tabToken = Utils.findRequiredViewAsType(source, R.id.tab_token_container, "field 'tabToken'", LinearLayout.class);
    // The pager is looked up as CustomScrollViewPager, so the layout's view with this id must be
    // that class or a subclass of it.
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", CustomScrollViewPager.class);
    // These three masks are the tab click targets that initView resizes and wires to pages 0, 1
    // and 2.
    target.tabRightsMask = Utils.findRequiredViewAsType(source, R.id.tab_rights_mask, "field 'tabRightsMask'", FrameLayout.class);
    target.tabMinerMask = Utils.findRequiredViewAsType(source, R.id.tab_miner_mask, "field 'tabMinerMask'", FrameLayout.class);
    target.tabTokenMask = Utils.findRequiredViewAsType(source, R.id.tab_token_mask, "field 'tabTokenMask'", FrameLayout.class);
    target.ivTabRights = Utils.findRequiredViewAsType(source, R.id.iv_tab_rights, "field 'ivTabRights'", ImageView.class);
    target.tvTabRights = Utils.findRequiredViewAsType(source, R.id.tv_tab_rights, "field 'tvTabRights'", TextView.class);
    target.ivTabMiner = Utils.findRequiredViewAsType(source, R.id.iv_tab_miner, "field 'ivTabMiner'", ImageView.class);
    target.tvTabMiner = Utils.findRequiredViewAsType(source, R.id.tv_tab_miner, "field 'tvTabMiner'", TextView.class);
    target.ivTabToken = Utils.findRequiredViewAsType(source, R.id.iv_tab_token, "field 'ivTabToken'", ImageView.class);
    target.tvTabToken = Utils.findRequiredViewAsType(source, R.id.tv_tab_token, "field 'tvTabToken'", TextView.class);
    target.btnGoBack = Utils.findRequiredViewAsType(source, R.id.btn_go_back, "field 'btnGoBack'", ImageView.class);
    // bj receives the background that setBJ loads, and stars receives the star image loaded in
    // initView.
    target.bj = Utils.findRequiredViewAsType(source, R.id.bj, "field 'bj'", ImageView.class);
    target.stars = Utils.findRequiredViewAsType(source, R.id.stars, "field 'stars'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A null target means unbind already ran, so a second call throws.
    TabAssetsActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // After this, activity code that touches these fields, such as the mask click listeners that
    // use viewpager, sees null.
    target.tabRights = null;
    target.tabMiner = null;
    target.tabToken = null;
    target.viewpager = null;
    target.tabRightsMask = null;
    target.tabMinerMask = null;
    target.tabTokenMask = null;
    target.ivTabRights = null;
    target.tvTabRights = null;
    target.ivTabMiner = null;
    target.tvTabMiner = null;
    target.ivTabToken = null;
    target.tvTabToken = null;
    target.btnGoBack = null;
    target.bj = null;
    target.stars = null;
  }
}
