/*
 * Looks up four views by id in a root view, stores them in the activity's fields, and clears those
 * fields again on unbind. Each lookup throws if the id is absent from the layout or the view has
 * another type, so a layout change that breaks the screen shows up as soon as the binding is
 * built.
 */
package cn.com.dorrovan.hashspace.core.assets.coupon;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.widget.CommonEmptyView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CouponHistoryActivity_ViewBinding implements Unbinder {
    private CouponHistoryActivity target;

    public CouponHistoryActivity_ViewBinding(CouponHistoryActivity target) {
        // Without an explicit root, the search runs in the activity window's decor view, which
        // holds the whole content layout.
        this(target, target.getWindow().getDecorView());
    }

    public CouponHistoryActivity_ViewBinding(CouponHistoryActivity target, View source) {
        this.target = target;

        target.bj = Utils.findRequiredViewAsType(source, R.id.bj, "field 'bj'", ImageView.class);
        target.cev = Utils.findRequiredViewAsType(source, R.id.cev, "field 'cev'", CommonEmptyView.class);
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        CouponHistoryActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bj = null;
        target.cev = null;
        target.smartRefreshLayout = null;
        target.recyclerView = null;
    }
}
