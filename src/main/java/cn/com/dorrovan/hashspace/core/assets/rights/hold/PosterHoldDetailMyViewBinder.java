/*
 * Renders a `ResidentRights` item as a list row for a multitype adapter. It shows the index within
 * the publish count, the amounts and the hash, then switches visible controls on `rights_status`.
 * Status 2 shows the sell price and a stop-sell button; any other status shows a to-sell button
 * instead. Clicks either send in-process broadcasts carrying the item or its hash, or start an
 * activity (`CommonWebViewActivity` with the track URL, `SellPriceSetActivity` with the item as a
 * Parcelable). Handlers are rebuilt on every bind, so they always act on the item currently shown
 * in the recycled row.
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
import cn.com.dorrovan.hashspace.core.assets.rights.sell.SellPriceSetActivity;
import cn.com.dorrovan.hashspace.utils.AppUtils;
import cn.com.dorrovan.hashspace.utils.TextViewUtils;
import cn.com.dorrovan.hashspace.webview.CommonWebViewActivity;

import me.drakeet.multitype.ItemViewBinder;

public class PosterHoldDetailMyViewBinder extends ItemViewBinder<ResidentRights, PosterHoldDetailMyViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // `attachToRoot` is false because the RecyclerView adds the row to the parent itself;
        // attaching here would add it twice.
        View view = inflater.inflate(R.layout.item_poster_hold_my, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ResidentRights residentRights) {
        // The adapter position is passed along, but `setValue` does not read it.
        holder.setValue(residentRights, getPosition(holder));
    }

    /**
     * Field names and types must match the lookups in the matching ViewBinding class, which fills
     * them when `ButterKnife.bind` runs.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvIdCount;
        TextView tvPublishPrice;
        TextView tvHash;
        View btnHash;
        TextView tvRightsStatus;
        LinearLayout layoutSellPrice;
        TextView tvSellPrice;
        TextView tvBuyPrice;
        TextView btnTraceSource;
        TextView btnCertificate;
        TextView btnStopSell;
        TextView btnToSell;
        LinearLayout llRootView;
        LinearLayout btnShare;

        public ViewHolder(View itemView) {
            super(itemView);
            // Must run before `setValue`; until then every view field is null.
            ButterKnife.bind(this, itemView);
        }

        public void setValue(final ResidentRights residentRights, int pos) {
            Rights rights = residentRights.getRights();
            // Joins the item's index with the total published count, e.g. index 3 of 100 renders
            // as "3/100".
            TextViewUtils.setTextAndVisibility(tvIdCount, residentRights.getRights_index() + "/" + rights.getRights_publish_count());
            // String concatenation turns the amount into text, whatever numeric type the getter
            // returns.
            TextViewUtils.setTextAndVisibility(tvPublishPrice, "" + rights.getRights_amount());
            TextViewUtils.setTextAndVisibility(tvHash, residentRights.getRights_hash());
            TextViewUtils.setTextAndVisibility(tvBuyPrice, residentRights.getShowBuyPrice());
            // Both branches set all three visibilities and the status text and colour explicitly.
            // Rows are recycled, so a branch that skipped one would leave the previous item's
            // state on screen.
            if (residentRights.getRights_status() == 2) {
                layoutSellPrice.setVisibility(View.VISIBLE);
                btnToSell.setVisibility(View.GONE);
                btnStopSell.setVisibility(View.VISIBLE);
                // The sell price is only written in this branch; in the other branch its container
                // is hidden, so stale text there is never visible.
                TextViewUtils.setTextAndVisibility(tvSellPrice, residentRights.getShowSellPrice());
                tvRightsStatus.setText("在售中");
                tvRightsStatus.setTextColor(Color.parseColor("#71DB6E"));
            } else {
                layoutSellPrice.setVisibility(View.GONE);
                btnToSell.setVisibility(View.VISIBLE);
                btnStopSell.setVisibility(View.GONE);
                tvRightsStatus.setText("收藏中");
                tvRightsStatus.setTextColor(Color.parseColor("#F5A623"));
            }
            btnHash.setOnClickListener(new OnContinuousClickListener() {
                @Override
                public void onContinuousClick(View v) {
                    // Delivered only in-process, to receivers registered for this action on the
                    // app-wide `LocalBroadcastManager`; the hash travels under `NAME_HASH`.
                    Intent intent = new Intent("ACTION_SHOW_HASH");
                    intent.putExtra("NAME_HASH", residentRights.getRights_hash());
                    LocalBroadcastManager.getInstance(App.getInstance()).sendBroadcast(intent);

                }
            });
            btnShare.setOnClickListener(new OnContinuousClickListener() {
                @Override
                public void onContinuousClick(View v) {
                    // The status is re-read at click time on the same object captured by this
                    // bind. An on-sale item and a held item therefore send different share
                    // actions.
                    if (residentRights.getRights_status() == 2) {
                        Intent intent = new Intent("ACTION_SHARE_RESIDENT_RIGHTS_PUB");
                        // `putExtra` with the item works because `ResidentRights` is Parcelable,
                        // as the `putParcelable` call below also requires.
                        intent.putExtra("NAME_RESIDENT_RIGHTS", residentRights);
                        LocalBroadcastManager.getInstance(App.getInstance()).sendBroadcast(intent);
                    } else {
                        Intent intent = new Intent("ACTION_SHARE_MY_RESIDENT_RIGHTS");
                        intent.putExtra("NAME_RESIDENT_RIGHTS", residentRights);
                        LocalBroadcastManager.getInstance(App.getInstance()).sendBroadcast(intent);
                    }
                }
            });
            btnTraceSource.setOnClickListener(new OnContinuousClickListener() {
                @Override
                public void onContinuousClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("NAME_WEBVIEW_URL", residentRights.getResident_rights_track_url());
                    // Casts the view's context to `Activity`. Rows inflated with a non-Activity
                    // context would throw `ClassCastException` here.
                    AppUtils.startActivity((Activity) v.getContext(), CommonWebViewActivity.class, bundle);
                }
            });
            btnCertificate.setOnClickListener(new OnContinuousClickListener() {
                @Override
                public void onContinuousClick(View v) {
                }
            });
            btnToSell.setOnClickListener(new OnContinuousClickListener() {
                @Override
                public void onContinuousClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("NAME_RESIDENT_RIGHTS", residentRights);
                    // The sell-price screen receives the whole item as a Parcelable under
                    // `NAME_RESIDENT_RIGHTS`.
                    AppUtils.startActivity((Activity) v.getContext(), SellPriceSetActivity.class, bundle);
                }
            });
            btnStopSell.setOnClickListener(new OnContinuousClickListener() {
                @Override
                public void onContinuousClick(View v) {
                    // Only reachable in status 2, since the button is hidden otherwise; the
                    // receiver gets the full item to stop the sale.
                    Intent intent = new Intent("ACTION_STOP_SELL");
                    intent.putExtra("NAME_RESIDENT_RIGHTS", residentRights);
                    LocalBroadcastManager.getInstance(App.getInstance()).sendBroadcast(intent);
                }
            });
        }

    }
}
