/*
 * Renders each Rights item as a tall poster card in a MultiType list. The holder's constructor
 * fills its fields through the generated ButterKnife binding. Each bind calls setValue, which
 * sizes the poster from the screen height, loads the image, and shows the price and the
 * held/published count. setValue also wires three click handlers. A poster tap sends a local
 * broadcast. The hold-detail button opens HoldDetailListActivity with the rights id. The introduce
 * button opens the web view with the details URL.
 */
package cn.com.dorrovan.hashspace.core.assets.rights;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.dorrovan.hashspace.App;
import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.widget.dialog.OnContinuousClickListener;
import cn.com.dorrovan.hashspace.core.assets.rights.hold.HoldDetailListActivity;
import cn.com.dorrovan.hashspace.core.assets.rights.model.Rights;
import cn.com.dorrovan.hashspace.utils.AppUtils;
import cn.com.dorrovan.hashspace.utils.SizeUtil;
import cn.com.dorrovan.hashspace.utils.TextViewUtils;
import cn.com.dorrovan.hashspace.webview.CommonWebViewActivity;

import com.bumptech.glide.Glide;

import me.drakeet.multitype.ItemViewBinder;

public class MyRightsViewBinder extends ItemViewBinder<Rights, MyRightsViewBinder.ViewHolder> {
    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the view itself; passing parent
        // still lets the item's layout params be built for it.
        View root = inflater.inflate(R.layout.item_tab_my_rights, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, Rights entity) {
        holder.setValue(entity, getPosition(holder));
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPhoto;
        RelativeLayout llRootView;
        TextView tvPrice;
        RelativeLayout btnIntroduce;
        TextView tvCount;
        RelativeLayout btnHoldDetail;

        public ViewHolder(View root) {
            super(root);
            // Fields are package-private so MyRightsViewBinder$ViewHolder_ViewBinding can assign
            // them; each required view must exist in item_tab_my_rights or binding throws.
            ButterKnife.bind(this, root);
        }

        /**
         * Sizes the poster to 81% of the screen height at a 0.5625 width ratio: a 1920 screen
         * gives 1555.2, so height 1555, and width 1555.2 × 0.5625 = 874.8, truncated to 874.
         */
        private void planningLayout() {
            int screenHeight = SizeUtil.getScreenHeight();
            ViewGroup.LayoutParams layoutParams = ivPhoto.getLayoutParams();
            double height = screenHeight * 0.81;
            layoutParams.height = (int) height;
            layoutParams.width = (int) (height * 0.5625);
            ivPhoto.setLayoutParams(layoutParams);
        }

        public void setValue(final Rights rights, int position) {
            // Runs on every bind, so the size always tracks the current screen height.
            planningLayout();
            String poster_picture = rights.getPoster_picture();
            Glide.with(itemView).load(poster_picture).into(ivPhoto);

            int holderCount = rights.getRights_publish_count();
            int rights_hold_count = rights.getRights_hold_count();
            String rights_hold_count_price = rights.getRights_hold_count_price();
            TextViewUtils.setTextAndVisibility(tvPrice, "¥" + rights_hold_count_price);
            // Shows held over published, for example 3 held of 10 published as "3/10".
            TextViewUtils.setTextAndVisibility(tvCount, rights_hold_count + "/" + holderCount);
            ivPhoto.setOnClickListener(new OnContinuousClickListener() {
                @Override
                public void onContinuousClick(View v) {
                    // Only receivers registered through LocalBroadcastManager in this process for
                    // this exact action string get the event.
                    Intent intent = new Intent("ACTION_SHOW_POSTER_BOTTOM_TAB");
                    LocalBroadcastManager.getInstance(App.getInstance()).sendBroadcast(intent);
                }
            });
            btnHoldDetail.setOnClickListener(new OnContinuousClickListener() {
                @Override
                public void onContinuousClick(View v) {
                    Bundle args = new Bundle();
                    // The opened activity must read the id under this same key.
                    args.putInt("NAME_RIGHTS_ID", rights.getRights_id());
                    // Casts the view's context to Activity, so the card must sit in an
                    // Activity-hosted view or this throws ClassCastException.
                    AppUtils.startActivity((Activity) v.getContext(), HoldDetailListActivity.class, args);
                }
            });
            btnIntroduce.setOnClickListener(new OnContinuousClickListener() {
                @Override
                public void onContinuousClick(View v) {
                    // The URL is read at click time from the item captured at bind, so a recycled
                    // card uses whichever item it was last bound to.
                    String rights_details_url = rights.getRights_details_url();
                    Bundle args = new Bundle();
                    args.putString("NAME_WEBVIEW_URL", rights_details_url);
                    AppUtils.startActivity((Activity) v.getContext(), CommonWebViewActivity.class, args);
                }
            });
        }
    }
}
