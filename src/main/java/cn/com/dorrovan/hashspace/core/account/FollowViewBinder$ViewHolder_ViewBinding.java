/*
 * Connects the row views of a FollowViewBinder.ViewHolder to their layout ids and later releases
 * them. The two-argument constructor looks up each required view under the given root view and
 * assigns it to the holder's package-visible fields. unbind sets the same fields back to null. The
 * constructor must run before the holder reads any field, and unbind may be called only once per
 * binding.
 */
package cn.com.dorrovan.hashspace.core.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrovan.hashspace.R;

public class FollowViewBinder$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound. unbind sets it to null, which is how a second unbind call is detected.
   */
  private FollowViewBinder.ViewHolder target;

  /**
   * Receives the holder and the inflated row root. Each lookup throws if the id is not found under
   * source or if the view there is not of the requested class, and the quoted field name appears
   * in the error message.
   */
  public FollowViewBinder$ViewHolder_ViewBinding(FollowViewBinder.ViewHolder target, View source) {
    this.target = target;

    target.iv_photo = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'iv_photo'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tvAuthor'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    target.tvFollowNum = Utils.findRequiredViewAsType(source, R.id.tv_follow_num, "field 'tvFollowNum'", TextView.class);
    target.tvOffer = Utils.findRequiredViewAsType(source, R.id.tv_offer, "field 'tvOffer'", TextView.class);
    target.lOffer = Utils.findRequiredViewAsType(source, R.id.l_offer, "field 'lOffer'", LinearLayout.class);
    target.lToOffer = Utils.findRequiredViewAsType(source, R.id.l_to_offer, "field 'lToOffer'", LinearLayout.class);
    target.tvSellPrice = Utils.findRequiredViewAsType(source, R.id.tv_sell_price, "field 'tvSellPrice'", TextView.class);
    target.lOnSelling = Utils.findRequiredViewAsType(source, R.id.l_on_selling, "field 'lOnSelling'", LinearLayout.class);
    target.ivFollow = Utils.findRequiredViewAsType(source, R.id.iv_follow, "field 'ivFollow'", ImageView.class);
    target.btnFollow = Utils.findRequiredViewAsType(source, R.id.btn_follow, "field 'btnFollow'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FollowViewBinder.ViewHolder target = this.target;
    // A repeated unbind fails here instead of passing without effect.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the holder's references to the row views, so the views are not
    // kept alive by a recycled holder.
    target.iv_photo = null;
    target.tv_name = null;
    target.tv_date = null;
    target.tvAuthor = null;
    target.tvTotal = null;
    target.tvFollowNum = null;
    target.tvOffer = null;
    target.lOffer = null;
    target.lToOffer = null;
    target.tvSellPrice = null;
    target.lOnSelling = null;
    target.ivFollow = null;
    target.btnFollow = null;
  }
}
