/*
 * Renders a single clickable header row in a multitype list; tapping the row opens the coupon
 * history screen.
 */
package cn.com.dorrovan.hashspace.core.assets.rights;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.widget.dialog.OnContinuousClickListener;
import cn.com.dorrovan.hashspace.core.assets.coupon.CouponHistoryActivity;
import cn.com.dorrovan.hashspace.utils.AppUtils;

import me.drakeet.multitype.ItemViewBinder;

public class TabMyRightsHeaderViewBinder extends ItemViewBinder<TabMyRightsHeader, TabMyRightsHeaderViewBinder.ViewHolder> {
    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the row to the parent itself.
        View v = inflater.inflate(R.layout.item_tab_my_rights_header, parent, false);
        return new ViewHolder(v);
    }

    @Override
    protected void onBindViewHolder(ViewHolder viewHolder, TabMyRightsHeader item) {
        // The listener is set again on each bind, so a recycled holder gets a fresh one in place
        // of the old one.
        viewHolder.setValue();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public void setValue() {
            itemView.setOnClickListener(new OnContinuousClickListener() {
                @Override
                public void onContinuousClick(View v) {
                    // The cast requires the row's context to be an Activity; any other context
                    // throws ClassCastException here.
                    AppUtils.startActivity((Activity) v.getContext(), CouponHistoryActivity.class, new Bundle());
                }
            });
        }
    }
}
