/*
 * Renders a `ResidentRights` item as a list row with the holder's account name, follow count and a
 * follow toggle. Status 2 shows the current sell price and a buy button that opens the pay URL in
 * `CommonWebViewActivity`. Any other status shows a quoted-price button that broadcasts the item
 * instead. The follow toggle writes the new flag into the item and broadcasts a follow or unfollow
 * action. All handlers are reassigned on each bind, so they capture whichever item the recycled
 * row currently shows.
 */
package cn.com.dorrovan.hashspace.core.assets.rights.hold;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.dorrovan.hashspace.App;
import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.widget.dialog.OnContinuousClickListener;
import cn.com.dorrovan.hashspace.core.assets.rights.model.ResidentRights;
import cn.com.dorrovan.hashspace.core.assets.rights.model.Rights;
import cn.com.dorrovan.hashspace.utils.AppUtils;
import cn.com.dorrovan.hashspace.utils.TextViewUtils;
import cn.com.dorrovan.hashspace.webview.CommonWebViewActivity;

import com.like.LikeButton;
import com.like.OnLikeListener;

import me.drakeet.multitype.ItemViewBinder;

public class PosterHoldDetailOtherViewBinder extends ItemViewBinder<ResidentRights, PosterHoldDetailOtherViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflated without attaching; the RecyclerView adds the row to `parent` itself.
        View view = inflater.inflate(R.layout.item_poster_hold_ohter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ResidentRights residentRights) {
        // The position is passed on but not used by `setValue`.
        holder.setValue(residentRights, getPosition(holder));
    }

    /**
     * Fields are filled by the matching ViewBinding class during `ButterKnife.bind`; names and
     * types must stay in step with it.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvIdCount;
        TextView tvHolder;
        TextView tvHash;
        TextView btnHash;
        TextView tvPublishPrice;
        TextView tvRightsStatus;
        TextView tvSellPrice;
        LinearLayout layoutTvCurrentPrice;
        TextView btnTraceSource;
        TextView btnBuy;
        TextView btnQuotedPrice;
        LinearLayout llRootView;
        TextView tvFollowNum;
        LikeButton btnFollow;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setValue(final ResidentRights residentRights, int pos) {
            Rights rights = residentRights.getRights();
            // Shows the item's index over the published count, e.g. index 7 of 50 renders as
            // "7/50".
            TextViewUtils.setTextAndVisibility(tvIdCount, residentRights.getRights_index() + "/" + rights.getRights_publish_count());
            TextViewUtils.setTextAndVisibility(tvPublishPrice, "" + rights.getRights_amount());
            TextViewUtils.setTextAndVisibility(tvHash, residentRights.getRights_hash());
            TextViewUtils.setTextAndVisibility(tvHolder, residentRights.getAccount_name());
            // Concatenation with "" turns the numeric follow count into text.
            TextViewUtils.setTextAndVisibility(tvFollowNum, "" + residentRights.getResident_rights_follow_count());
            // Every visibility, the status text and its colour are set in both branches. A
            // recycled row would otherwise keep the buttons of the item it showed before.
            if (residentRights.getRights_status() == 2) {
                layoutTvCurrentPrice.setVisibility(View.VISIBLE);
                btnQuotedPrice.setVisibility(View.GONE);
                btnBuy.setVisibility(View.VISIBLE);
                // Written only when on sale; otherwise its container is hidden, so old text in it
                // stays out of view.
                TextViewUtils.setTextAndVisibility(tvSellPrice, residentRights.getShowSellPrice());
                tvRightsStatus.setText("在售中");
                tvRightsStatus.setTextColor(Color.parseColor("#71DB6E"));
            } else {
                layoutTvCurrentPrice.setVisibility(View.GONE);
                btnQuotedPrice.setVisibility(View.VISIBLE);
                btnBuy.setVisibility(View.GONE);
                tvRightsStatus.setText("收藏中");
                tvRightsStatus.setTextColor(Color.parseColor("#F5A623"));
            }
            btnHash.setOnClickListener(new OnContinuousClickListener() {
                @Override
                public void onContinuousClick(View v) {
                    // In-process broadcast to receivers registered for this action on the app-wide
                    // `LocalBroadcastManager`; the hash is sent under `NAME_HASH`.
                    Intent intent = new Intent("ACTION_SHOW_HASH");
                    intent.putExtra("NAME_HASH", residentRights.getRights_hash());
                    LocalBroadcastManager.getInstance(App.getInstance()).sendBroadcast(intent);

                }
            });
            btnTraceSource.setOnClickListener(new OnContinuousClickListener() {
                @Override
                public void onContinuousClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("NAME_WEBVIEW_URL", residentRights.getResident_rights_track_url());
                    // Assumes the row's context is an `Activity`; any other context makes the cast
                    // throw.
                    AppUtils.startActivity((Activity) v.getContext(), CommonWebViewActivity.class, bundle);
                }
            });
            btnBuy.setOnClickListener(new OnContinuousClickListener() {
                @Override
                public void onContinuousClick(View v) {
                    Bundle bundle = new Bundle();
                    // Only reachable in status 2, because the button is hidden otherwise; opens
                    // the item's pay URL rather than its track URL.
                    bundle.putString("NAME_WEBVIEW_URL", residentRights.getResident_rights_pay_url());
                    AppUtils.startActivity((Activity) v.getContext(), CommonWebViewActivity.class, bundle);
                }
            });
            btnQuotedPrice.setOnClickListener(new OnContinuousClickListener() {
                @Override
                public void onContinuousClick(View v) {
                    Intent intent = new Intent("ACTION_TO_QUOTED_PRICE");
                    // The whole item goes out as a Parcelable extra for the receiver of the
                    // quoted-price action.
                    intent.putExtra("NAME_RESIDENT_RIGHTS", residentRights);
                    LocalBroadcastManager.getInstance(App.getInstance()).sendBroadcast(intent);
                }
            });
            // The toggle state is reset on every bind from the item's flag: 1 shows liked, any
            // other value shows not liked.
            if (residentRights.getIs_resident_rights_follow() == 1) {
                btnFollow.setLiked(true);
            } else {
                btnFollow.setLiked(false);
            }
            btnFollow.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(LikeButton likeButton) {
                    // The model flag is updated before broadcasting, so the intent carries the new
                    // value. A later rebind of this row also shows the toggle in its new state.
                    residentRights.setIs_resident_rights_follow(1);
                    Intent intent = new Intent("ACTION_FOLLOW_RESIDENT_RIGHTS");
                    intent.putExtra("NAME_RESIDENT_RIGHTS", residentRights);
                    LocalBroadcastManager.getInstance(App.getInstance()).sendBroadcast(intent);
                }

                @Override
                public void unLiked(LikeButton likeButton) {
                    // Mirrors `liked`: the flag is set to 0 first, so the unfollow broadcast and
                    // any rebind see the cleared state.
                    residentRights.setIs_resident_rights_follow(0);
                    Intent intent = new Intent("ACTION_UNFOLLOW_RESIDENT_RIGHTS");
                    intent.putExtra("NAME_RESIDENT_RIGHTS", residentRights);
                    LocalBroadcastManager.getInstance(App.getInstance()).sendBroadcast(intent);
                }
            });
        }
    }
}
