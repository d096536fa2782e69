/*
 * A ButterKnife Unbinder for SellPriceSetActivity that fills its 25 view fields by id lookup and
 * clears them on unbind. The one-argument constructor binds against the activity's window, and the
 * two-argument one binds against any root view. Every lookup requires the view to exist and to
 * match the declared class.
 */
package cn.com.dorrovan.hashspace.core.assets.rights.sell;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.widget.CommonLoadingView;
import cn.com.dorrovan.hashspace.base.widget.loopview.LoopView;
import cn.com.dorrovan.hashspace.utils.share.ShareDashboard;

public class SellPriceSetActivity_ViewBinding implements Unbinder {
  private SellPriceSetActivity target;

  @UiThread
  public SellPriceSetActivity_ViewBinding(SellPriceSetActivity target) {
    // The decor view is the window's top view, so the lookups cover the whole activity content.
    // The layout must already be set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SellPriceSetActivity_ViewBinding(SellPriceSetActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or its view's class differs, naming the field in the
    // message. The lookups are independent, so their order has no effect.
    target.tvBuyPrice = Utils.findRequiredViewAsType(source, R.id.tv_buy_price, "field 'tvBuyPrice'", TextView.class);
    target.tvSellPrice = Utils.findRequiredViewAsType(source, R.id.tv_sell_price, "field 'tvSellPrice'", TextView.class);
    // Both pickers must be LoopView instances in the layout.
    target.loopView1 = Utils.findRequiredViewAsType(source, R.id.loopView1, "field 'loopView1'", LoopView.class);
    target.loopView2 = Utils.findRequiredViewAsType(source, R.id.loopView2, "field 'loopView2'", LoopView.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", TextView.class);
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btnOk'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tv_title_name = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tv_title_name'", TextView.class);
    target.bg = Utils.findRequiredViewAsType(source, R.id.bg, "field 'bg'", ImageView.class);
    target.btnGoBack = Utils.findRequiredViewAsType(source, R.id.btn_go_back, "field 'btnGoBack'", ImageView.class);
    target.ivPriceMain = Utils.findRequiredViewAsType(source, R.id.iv_price_main, "field 'ivPriceMain'", ImageView.class);
    // The two price option buttons are bound as LinearLayout, so their layout elements must be
    // LinearLayout or a subclass. Their icons are separate ImageView fields.
    target.btnPriceMain = Utils.findRequiredViewAsType(source, R.id.btn_price_main, "field 'btnPriceMain'", LinearLayout.class);
    target.ivPriceOther = Utils.findRequiredViewAsType(source, R.id.iv_price_other, "field 'ivPriceOther'", ImageView.class);
    target.btnPriceOther = Utils.findRequiredViewAsType(source, R.id.btn_price_other, "field 'btnPriceOther'", LinearLayout.class);
    // The price entry is bound as an EditText, unlike the other text fields, which are TextView.
    target.etPrice = Utils.findRequiredViewAsType(source, R.id.et_price, "field 'etPrice'", EditText.class);
    target.clv = Utils.findRequiredViewAsType(source, R.id.clv, "field 'clv'", CommonLoadingView.class);
    target.ivBjStar = Utils.findRequiredViewAsType(source, R.id.iv_bj_star, "field 'ivBjStar'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
    target.tvRightsNo = Utils.findRequiredViewAsType(source, R.id.tv_rights_no, "field 'tvRightsNo'", TextView.class);
    target.tv_pub_num = Utils.findRequiredViewAsType(source, R.id.tv_pub_num, "field 'tv_pub_num'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
    target.ivHash = Utils.findRequiredViewAsType(source, R.id.iv_hash, "field 'ivHash'", ImageView.class);
    // sdb must be a ShareDashboard view within the same root.
    target.sdb = Utils.findRequiredViewAsType(source, R.id.sdb, "field 'sdb'", ShareDashboard.class);
    // This LinearLayout is looked up under the activity's own root view, so it has to be part of
    // that layout.
    target.dialog_resident_rights_pub_success = Utils.findRequiredViewAsType(source, R.id.dialog_resident_rights_pub_success, "field 'dialog_resident_rights_pub_success'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SellPriceSetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later unbind call fails at the guard above and
    // touches no views.
    this.target = null;

    // Every field set in the constructor is nulled here. Any binding added there needs a matching
    // line in this list, or the activity keeps that view after unbind.
    target.tvBuyPrice = null;
    target.tvSellPrice = null;
    target.loopView1 = null;
    target.loopView2 = null;
    target.btnCancel = null;
    target.btnOk = null;
    target.tvTitle = null;
    target.tv_title_name = null;
    target.bg = null;
    target.btnGoBack = null;
    target.ivPriceMain = null;
    target.btnPriceMain = null;
    target.ivPriceOther = null;
    target.btnPriceOther = null;
    target.etPrice = null;
    target.clv = null;
    target.ivBjStar = null;
    target.tvName = null;
    target.ivPhoto = null;
    target.tvRightsNo = null;
    target.tv_pub_num = null;
    target.tvAmount = null;
    target.ivHash = null;
    target.sdb = null;
    target.dialog_resident_rights_pub_success = null;
  }
}
