/*
 * Connects the fields of a MarketRightsTopViewBinder.ViewHolder to the views of its inflated item
 * layout, and later cuts them loose again. The constructor looks up each view by id under the
 * given root, casts it and stores it in the holder's field. unbind() sets every one of those
 * fields back to null. unbind() relies on the constructor having stored a target, and a second
 * call to unbind() throws.
 */
package cn.com.dorrovan.hashspace.core.market;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.widget.indicator.UIndicator;

import com.like.LikeButton;

/**
 * The class name is the holder's binary name (with the $) plus the _ViewBinding suffix, which is
 * how ButterKnife.bind in the holder's constructor finds it.
 */
public class MarketRightsTopViewBinder$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the holder until unbind() runs, then becomes null; that null is the guard against
   * unbinding twice.
   */
  private MarketRightsTopViewBinder.ViewHolder target;

  @UiThread
  public MarketRightsTopViewBinder$ViewHolder_ViewBinding(MarketRightsTopViewBinder.ViewHolder target,
      View source) {
    // The target is kept before any lookup runs, so the bound holder is known even while its
    // fields are still being filled.
    this.target = target;

    // Each lookup finds the id under source and casts it to the field's type; a missing id or a
    // wrong type makes ButterKnife throw an IllegalStateException whose message contains the
    // quoted field description.
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", UIndicator.class);
    target.btn_follow = Utils.findRequiredViewAsType(source, R.id.btn_follow, "field 'btn_follow'", LikeButton.class);
    target.tv_publisher1 = Utils.findRequiredViewAsType(source, R.id.tv_publisher1, "field 'tv_publisher1'", TextView.class);
    target.tv_publisher2 = Utils.findRequiredViewAsType(source, R.id.tv_publisher2, "field 'tv_publisher2'", TextView.class);
    target.tv_publisher0 = Utils.findRequiredViewAsType(source, R.id.tv_publisher0, "field 'tv_publisher0'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    target.tv_title_rights = Utils.findRequiredViewAsType(source, R.id.tv_title_rights, "field 'tv_title_rights'", TextView.class);
    target.tvToken = Utils.findRequiredViewAsType(source, R.id.tv_token, "field 'tvToken'", TextView.class);
    target.llValueToken = Utils.findRequiredViewAsType(source, R.id.ll_value_token, "field 'llValueToken'", LinearLayout.class);
    target.top = Utils.findRequiredViewAsType(source, R.id.top, "field 'top'", RelativeLayout.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
    // This one uses findRequiredView without a type because the field is declared as a plain View,
    // so no cast is needed.
    target.llDesc = Utils.findRequiredView(source, R.id.llDesc, "field 'llDesc'");
    // The three sort tabs (time, price, number) each bind an icon, a container, a clickable mask
    // and a label; the holder later groups these by tab index.
    target.ivTabTime = Utils.findRequiredViewAsType(source, R.id.iv_tab_time, "field 'ivTabTime'", ImageView.class);
    target.tabTimeContainer = Utils.findRequiredViewAsType(source, R.id.tab_time_container, "field 'tabTimeContainer'", LinearLayout.class);
    target.tabTimeMask = Utils.findRequiredViewAsType(source, R.id.tab_time_mask, "field 'tabTimeMask'", FrameLayout.class);
    target.ivTabPrice = Utils.findRequiredViewAsType(source, R.id.iv_tab_price, "field 'ivTabPrice'", ImageView.class);
    target.tabPriceContainer = Utils.findRequiredViewAsType(source, R.id.tab_price_container, "field 'tabPriceContainer'", LinearLayout.class);
    target.tabPriceMask = Utils.findRequiredViewAsType(source, R.id.tab_price_mask, "field 'tabPriceMask'", FrameLayout.class);
    target.ivTabNo = Utils.findRequiredViewAsType(source, R.id.iv_tab_no, "field 'ivTabNo'", ImageView.class);
    target.tabNoContainer = Utils.findRequiredViewAsType(source, R.id.tab_no_container, "field 'tabNoContainer'", LinearLayout.class);
    target.tabNoMask = Utils.findRequiredViewAsType(source, R.id.tab_no_mask, "field 'tabNoMask'", FrameLayout.class);
    target.tvTabTime = Utils.findRequiredViewAsType(source, R.id.tv_tab_time, "field 'tvTabTime'", TextView.class);
    target.tvTabPrice = Utils.findRequiredViewAsType(source, R.id.tv_tab_price, "field 'tvTabPrice'", TextView.class);
    target.tvTabNo = Utils.findRequiredViewAsType(source, R.id.tv_tab_no, "field 'tvTabNo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MarketRightsTopViewBinder.ViewHolder target = this.target;
    // A second unbind() finds target already null and fails fast instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding forgets the holder before clearing its fields, so the holder is released even
    // though the clearing below works through a local copy.
    this.target = null;

    // Nulling each field drops the holder's references to the item's views, so the holder no
    // longer keeps that view tree reachable after unbinding.
    target.viewpager = null;
    target.indicator = null;
    target.btn_follow = null;
    target.tv_publisher1 = null;
    target.tv_publisher2 = null;
    target.tv_publisher0 = null;
    target.tvTotal = null;
    target.tv_title_rights = null;
    target.tvToken = null;
    target.llValueToken = null;
    target.top = null;
    target.tvDescription = null;
    target.llDesc = null;
    target.ivTabTime = null;
    target.tabTimeContainer = null;
    target.tabTimeMask = null;
    target.ivTabPrice = null;
    target.tabPriceContainer = null;
    target.tabPriceMask = null;
    target.ivTabNo = null;
    target.tabNoContainer = null;
    target.tabNoMask = null;
    target.tvTabTime = null;
    target.tvTabPrice = null;
    target.tvTabNo = null;
  }
}
