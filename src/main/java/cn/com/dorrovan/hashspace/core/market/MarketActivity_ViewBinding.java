/*
 * Connects MarketActivity's view fields to views in its layout using ButterKnife. The one-argument
 * constructor searches the window's decor view, while the two-argument one searches any given
 * root. Each lookup uses findRequiredViewAsType, which throws if the id is missing or the view has
 * the wrong type. unbind nulls every field and then forgets the target, so a second call throws
 * IllegalStateException.
 */
package cn.com.dorrovan.hashspace.core.market;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.widget.CommonEmptyView;
import cn.com.dorrovan.hashspace.base.widget.CommonNetworkView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MarketActivity_ViewBinding implements Unbinder {
    private MarketActivity target;

    public MarketActivity_ViewBinding(MarketActivity target) {
        // Uses the decor view as the root, so the activity's content view must already be set when
        // this runs.
        this(target, target.getWindow().getDecorView());
    }

    public MarketActivity_ViewBinding(MarketActivity target, View source) {
        this.target = target;

        target.cev = Utils.findRequiredViewAsType(source, R.id.cev, "field 'cev'", CommonEmptyView.class);
        target.cnv = Utils.findRequiredViewAsType(source, R.id.cnv, "field 'cnv'", CommonNetworkView.class);
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.bg = Utils.findRequiredViewAsType(source, R.id.bg, "field 'bg'", ImageView.class);
    }

    @Override
    public void unbind() {
        MarketActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields are nulled, so any later unbind call fails at
        // the check above.
        this.target = null;

        target.cev = null;
        target.cnv = null;
        target.smartRefreshLayout = null;
        target.recyclerView = null;
        target.bg = null;
    }
}
