/*
 * Fills the ten view fields of a coupon history row holder from its inflated item view, and nulls
 * them on unbind. The holder's constructor calls ButterKnife.bind, which builds this binding, so
 * the fields are set before setValue can run. Every lookup throws when its id is missing, so each
 * id listed here must exist in the item layout.
 */
package cn.com.dorrovan.hashspace.core.assets.coupon;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrovan.hashspace.R;

public class CouponHistoryViewBinder$ViewHolder_ViewBinding implements Unbinder {
    private CouponHistoryViewBinder.ViewHolder target;

    public CouponHistoryViewBinder$ViewHolder_ViewBinding(CouponHistoryViewBinder.ViewHolder target, View source) {
        this.target = target;

        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
        target.tvToken = Utils.findRequiredViewAsType(source, R.id.tv_token, "field 'tvToken'", TextView.class);
        target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
        target.llRootView = Utils.findRequiredViewAsType(source, R.id.ll_root_view, "field 'llRootView'", RelativeLayout.class);
        // Bound without a type check because the field is a plain View; any widget with this id is
        // accepted.
        target.ll_value_token = Utils.findRequiredView(source, R.id.ll_value_token, "field 'll_value_token'");
        target.tvPublisher0 = Utils.findRequiredViewAsType(source, R.id.tv_publisher0, "field 'tvPublisher0'", TextView.class);
        target.tvPublisher1 = Utils.findRequiredViewAsType(source, R.id.tv_publisher1, "field 'tvPublisher1'", TextView.class);
        target.tvPublisher2 = Utils.findRequiredViewAsType(source, R.id.tv_publisher2, "field 'tvPublisher2'", TextView.class);
    }

    @Override
    public void unbind() {
        CouponHistoryViewBinder.ViewHolder target = this.target;
        // A second unbind finds target already null and throws, so each binding can be released
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvDate = null;
        target.tvTitle = null;
        target.ivPhoto = null;
        target.tvToken = null;
        target.tvTotal = null;
        target.llRootView = null;
        target.ll_value_token = null;
        target.tvPublisher0 = null;
        target.tvPublisher1 = null;
        target.tvPublisher2 = null;
    }
}
