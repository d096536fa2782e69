/*
 * Binds the eight view fields of HoldDetailListActivity by id from a root view and sets them back
 * to null on unbind. Besides the background, list, refresh, loading and empty views, it binds a
 * change-hold control: a LinearLayout with an icon and a title inside it. Unlike the class list
 * binding, it binds no network view. Every lookup is required, so the layout must hold each id
 * with the matching view type.
 */
package cn.com.dorrovan.hashspace.core.assets.rights.hold;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.widget.CommonEmptyView;
import cn.com.dorrovan.hashspace.base.widget.CommonLoadingView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HoldDetailListActivity_ViewBinding implements Unbinder {
  private HoldDetailListActivity target;

  public HoldDetailListActivity_ViewBinding(HoldDetailListActivity target) {
    // With no root given, the window's decor view is used, so ids are searched across the whole
    // screen layout.
    this(target, target.getWindow().getDecorView());
  }

  public HoldDetailListActivity_ViewBinding(HoldDetailListActivity target, View source) {
    this.target = target;

    target.bj = Utils.findRequiredViewAsType(source, R.id.bj, "field 'bj'", ImageView.class);
    // btnChangeHold must be a LinearLayout in the layout; another view class under this id fails
    // the type check.
    target.btnChangeHold = Utils.findRequiredViewAsType(source, R.id.btn_change_hold, "field 'btnChangeHold'", LinearLayout.class);
    // The icon and title are bound as separate fields, so the screen can change each of them apart
    // from the container.
    target.ivChangeHoldIcon = Utils.findRequiredViewAsType(source, R.id.iv_change_hold_icon, "field 'ivChangeHoldIcon'", ImageView.class);
    target.tvChangeHoldTitle = Utils.findRequiredViewAsType(source, R.id.tv_change_hold_title, "field 'tvChangeHoldTitle'", TextView.class);
    target.cev = Utils.findRequiredViewAsType(source, R.id.cev, "field 'cev'", CommonEmptyView.class);
    target.clv = Utils.findRequiredViewAsType(source, R.id.clv, "field 'clv'", CommonLoadingView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HoldDetailListActivity target = this.target;
    // Calling unbind a second time throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bj = null;
    target.btnChangeHold = null;
    target.ivChangeHoldIcon = null;
    target.tvChangeHoldTitle = null;
    target.cev = null;
    target.clv = null;
    target.smartRefreshLayout = null;
    target.recyclerView = null;
  }
}
