/*
 * Binds OrderDetailByGoodsActivity's view fields to views looked up by id, and clears them again.
 * Each required lookup fails if the id is missing or the view has the wrong type, so the layout
 * must contain every one of these ids. unbind may run only once, and afterwards every bound field
 * is null.
 */
package cn.com.dorrovan.hashspace.core.assets.token.buy;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrovan.hashspace.R;

public class OrderDetailByGoodsActivity_ViewBinding implements Unbinder {
    private OrderDetailByGoodsActivity target;

    /**
     * Uses the window's decor view as the search root, so the activity's content view must already
     * be set when this runs.
     */
    public OrderDetailByGoodsActivity_ViewBinding(OrderDetailByGoodsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public OrderDetailByGoodsActivity_ViewBinding(OrderDetailByGoodsActivity target, View source) {
        this.target = target;

        target.bg = Utils.findRequiredViewAsType(source, R.id.bg, "field 'bg'", ImageView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvPayMode = Utils.findRequiredViewAsType(source, R.id.tv_pay_mode, "field 'tvPayMode'", TextView.class);
        target.tvOrderId = Utils.findRequiredViewAsType(source, R.id.tv_order_id, "field 'tvOrderId'", TextView.class);
        target.tv_cost = Utils.findRequiredViewAsType(source, R.id.tv_cost, "field 'tv_cost'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ivPoster = Utils.findRequiredViewAsType(source, R.id.iv_poster, "field 'ivPoster'", ImageView.class);
        target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
        // Bound as a plain View with no type check, unlike the fields above, so any view type
        // under this id is accepted.
        target.btn_trace_source = Utils.findRequiredView(source, R.id.btn_trace_source, "field 'btn_trace_source'");
    }

    @Override
    public void unbind() {
        OrderDetailByGoodsActivity target = this.target;
        // target is cleared on the first unbind, so a second call throws here instead of nulling
        // the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bg = null;
        target.tvTime = null;
        target.tvPayMode = null;
        target.tvOrderId = null;
        target.tv_cost = null;
        target.tvTitle = null;
        target.ivPoster = null;
        target.tvNumber = null;
        target.btn_trace_source = null;
    }
}
