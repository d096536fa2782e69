/*
 * Connects CouponDetailMagicActivity's view fields to the views in its layout, and sends clicks on
 * btn_cancel and btn_ok to its onViewClicked. Each lookup is required: a missing view or a view of
 * the wrong type throws, and the description string names the field or method in that error.
 * unbind clears the same fields and detaches both listeners.
 */
package cn.com.dorrovan.hashspace.core.assets.coupon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.widget.CommonLoadingView;

public class CouponDetailMagicActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null afterwards means the bindings are already cleared.
     */
    private CouponDetailMagicActivity target;

    /**
     * Kept only so that unbind can remove their click listeners.
     */
    private View btnCancelView;
    private View btnOkView;

    @UiThread
    public CouponDetailMagicActivity_ViewBinding(CouponDetailMagicActivity target) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CouponDetailMagicActivity_ViewBinding(final CouponDetailMagicActivity target, View source) {
        this.target = target;

        target.clv = Utils.findRequiredViewAsType(source, R.id.clv, "field 'clv'", CommonLoadingView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvSurplus = Utils.findRequiredViewAsType(source, R.id.tv_surplus, "field 'tvSurplus'", TextView.class);
        target.tvRightsValue = Utils.findRequiredViewAsType(source, R.id.tv_rights_value, "field 'tvRightsValue'", TextView.class);
        target.ivSpaceProgress = Utils.findRequiredViewAsType(source, R.id.iv_space_progress, "field 'ivSpaceProgress'", ImageView.class);
        target.ll_space_progress = Utils.findRequiredViewAsType(source, R.id.ll_space_progress, "field 'll_space_progress'", LinearLayout.class);
        target.tvCountdownDay = Utils.findRequiredViewAsType(source, R.id.tv_countdown_day, "field 'tvCountdownDay'", TextView.class);
        target.tvCountdownHour = Utils.findRequiredViewAsType(source, R.id.tv_countdown_hour, "field 'tvCountdownHour'", TextView.class);
        target.tvCountdownMinute = Utils.findRequiredViewAsType(source, R.id.tv_countdown_minute, "field 'tvCountdownMinute'", TextView.class);
        target.tvCountdownSecond = Utils.findRequiredViewAsType(source, R.id.tv_countdown_second, "field 'tvCountdownSecond'", TextView.class);
        target.ivBgSpaceDecorate = Utils.findRequiredViewAsType(source, R.id.iv_bg_space_decorate, "field 'ivBgSpaceDecorate'", ImageView.class);
        target.btn_menu = Utils.findRequiredViewAsType(source, R.id.btn_menu, "field 'btn_menu'", RelativeLayout.class);

        btnCancelView = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onViewClicked'");
        // ButterKnife's debouncing listener ignores a second click that arrives before the first
        // has been handled and clicks are re-enabled.
        btnCancelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        btnOkView = Utils.findRequiredView(source, R.id.btn_ok, "method 'onViewClicked'");
        btnOkView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CouponDetailMagicActivity target = this.target;
        // A second unbind throws here, because target was set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the fields this class assigned are cleared; animation_view_click and btn_next are
        // set elsewhere and stay untouched.
        target.clv = null;
        target.tvName = null;
        target.tvSurplus = null;
        target.tvRightsValue = null;
        target.ivSpaceProgress = null;
        target.ll_space_progress = null;
        target.tvCountdownDay = null;
        target.tvCountdownHour = null;
        target.tvCountdownMinute = null;
        target.tvCountdownSecond = null;
        target.ivBgSpaceDecorate = null;
        target.btn_menu = null;

        // Removing the listeners drops the references to the target held by the anonymous classes,
        // so the views no longer keep the activity reachable.
        btnCancelView.setOnClickListener(null);
        btnCancelView = null;
        btnOkView.setOnClickListener(null);
        btnOkView = null;
    }
}
