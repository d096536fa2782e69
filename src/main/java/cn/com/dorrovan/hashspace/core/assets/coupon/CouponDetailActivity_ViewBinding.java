/*
 * Connects CouponDetailActivity's view fields and click handling to its layout, in ButterKnife's
 * Unbinder form. The constructor looks up each required view by ID and assigns it to the activity,
 * failing on any missing view. It then routes the cancel and ok buttons to the activity's
 * onViewClicked through debounced listeners. unbind undoes this once: it nulls every assigned
 * field, detaches both listeners and drops the target.
 */
package cn.com.dorrovan.hashspace.core.assets.coupon;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.widget.CommonLoadingView;
import cn.com.dorrovan.hashspace.base.widget.indicator.UIndicator;

public class CouponDetailActivity_ViewBinding implements Unbinder {
  private CouponDetailActivity target;

  /**
   * Kept only so unbind can detach their listeners, since the activity has no fields for these two
   * buttons.
   */
  private View btnCancel;
  private View btnOk;

  public CouponDetailActivity_ViewBinding(CouponDetailActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public CouponDetailActivity_ViewBinding(final CouponDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the quoted field, when the ID is absent or the view
    // has another type.
    target.clv = Utils.findRequiredViewAsType(source, R.id.clv, "field 'clv'", CommonLoadingView.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", UIndicator.class);
    target.tvSurplus = Utils.findRequiredViewAsType(source, R.id.tv_surplus, "field 'tvSurplus'", TextView.class);
    target.tvRightsValue = Utils.findRequiredViewAsType(source, R.id.tv_rights_value, "field 'tvRightsValue'", TextView.class);
    // This field takes a plain View, so no type check is made.
    target.btn_go_back = Utils.findRequiredView(source, R.id.btn_go_back, "field 'btn_go_back'");
    target.ivSpaceProgress = Utils.findRequiredViewAsType(source, R.id.iv_space_progress, "field 'ivSpaceProgress'", ImageView.class);
    target.ll_space_progress = Utils.findRequiredViewAsType(source, R.id.ll_space_progress, "field 'll_space_progress'", LinearLayout.class);
    target.tvCountdownDay = Utils.findRequiredViewAsType(source, R.id.tv_countdown_day, "field 'tvCountdownDay'", TextView.class);
    target.tvCountdownHour = Utils.findRequiredViewAsType(source, R.id.tv_countdown_hour, "field 'tvCountdownHour'", TextView.class);
    target.tvCountdownMinute = Utils.findRequiredViewAsType(source, R.id.tv_countdown_minute, "field 'tvCountdownMinute'", TextView.class);
    target.tvCountdownSecond = Utils.findRequiredViewAsType(source, R.id.tv_countdown_second, "field 'tvCountdownSecond'", TextView.class);
    target.ivBgSpaceDecorate = Utils.findRequiredViewAsType(source, R.id.iv_bg_space_decorate, "field 'ivBgSpaceDecorate'", ImageView.class);
    target.btnShare = Utils.findRequiredView(source, R.id.btn_share, "field 'btnShare'");
    target.container = Utils.findRequiredView(source, R.id.container, "field 'container'");
    target.btn_open_detail = Utils.findRequiredView(source, R.id.btn_open_detail, "field 'btn_open_detail'");
    View view;
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onViewClicked'");
    btnCancel = view;
    // A debouncing listener ignores a click that arrives right after another one, so a quick
    // double tap does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Both buttons reach the same method, which has to tell them apart by the view it
        // receives.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onViewClicked'");
    btnOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    CouponDetailActivity target = this.target;
    // A second unbind call fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clv = null;
    target.viewpager = null;
    target.indicator = null;
    target.tvSurplus = null;
    target.tvRightsValue = null;
    target.btn_go_back = null;
    target.ivSpaceProgress = null;
    target.ll_space_progress = null;
    target.tvCountdownDay = null;
    target.tvCountdownHour = null;
    target.tvCountdownMinute = null;
    target.tvCountdownSecond = null;
    target.ivBgSpaceDecorate = null;
    target.btnShare = null;
    target.container = null;
    target.btn_open_detail = null;

    // The listeners capture the activity, so they are removed; otherwise the button views would
    // keep the activity reachable.
    btnCancel.setOnClickListener(null);
    btnCancel = null;
    btnOk.setOnClickListener(null);
    btnOk = null;
  }
}
