/*
 * Renders one MarketRights item as a row in a multitype RecyclerView list and wires the row's two
 * click targets. onCreateViewHolder inflates the row, and the ViewHolder's constructor binds its
 * views through the ViewBinding class. onBindViewHolder hands each item to ViewHolder.setValue.
 * setValue sets every view from the item and the signed-in account id from UserRepository. Because
 * rows are recycled, each branch in setValue writes every view it touches, so no state from a
 * previous item stays visible.
 */
package cn.com.dorrovan.hashspace.core.market;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.dorrovan.hashspace.App;
import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.widget.dialog.OnContinuousClickListener;
import cn.com.dorrovan.hashspace.core.assets.rights.ResidentRightsDetailActivity;
import cn.com.dorrovan.hashspace.core.assets.rights.ResidentRightsDetailOthersActivity;
import cn.com.dorrovan.hashspace.core.repository.UserRepository;
import cn.com.dorrovan.hashspace.utils.AppUtils;
import cn.com.dorrovan.hashspace.utils.StringUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;

import me.drakeet.multitype.ItemViewBinder;

public class MarketRightsViewBinder extends ItemViewBinder<MarketRights, MarketRightsViewBinder.ViewHolder> {

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup root) {
        // attachToRoot is false because the RecyclerView adds the row itself. Attaching it here
        // would add it twice.
        View view = inflater.inflate(R.layout.item_market_rights, root, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(ViewHolder viewHolder, MarketRights marketRights) {
        final int position = getPosition(viewHolder);
        viewHolder.setValue(marketRights, position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_renzheng;
        ImageView ivSellerAvatar;
        ImageView iv_price_pointer;
        TextView tvSellerName;
        View vLine;
        TextView tvNo;
        TextView tvLikeNumber;
        TextView tvToken;
        TextView btnAction;
        TextView tv_sold;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Both listeners capture marketRights as final. A recycled row therefore gets fresh
         * listeners on every bind, and a click always refers to the item last bound.
         */
        public void setValue(final MarketRights marketRights, int position) {

            itemView.setOnClickListener(new OnContinuousClickListener() {
                @Override
                public void onContinuousClick(View v) {
                    if (marketRights != null) {
                        int resident_rights_id = marketRights.getResident_rights_id();
                        // Ownership is decided by comparing the item's account id with the
                        // signed-in account id as ints. The same test at the button logic below
                        // hides the action button for the owner's own items.
                        if (marketRights.getAccount_id() == UserRepository.getInstance().getAccountIdByInt()) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("NAME_RESIDENT_RIGHTS_ID", resident_rights_id);
                            // The row's context is cast to Activity, so the list must live in an
                            // Activity context or the click throws ClassCastException.
                            AppUtils.startActivity((Activity) itemView.getContext(), ResidentRightsDetailActivity.class, bundle);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putInt("NAME_RESIDENT_RIGHTS_ID", resident_rights_id);
                            AppUtils.startActivity((Activity) itemView.getContext(), ResidentRightsDetailOthersActivity.class, bundle);
                        }
                    }
                }
            });
            // Appending "" turns the int into text. For example, rights index 7 becomes "7" and is
            // highlighted after its title.
            tvNo.setText(AppUtils.getHighlightHtmlByTitle("编号：", marketRights.getRights_index() + ""));
            tvLikeNumber.setText(AppUtils.getHighlightHtmlByTitle("想要人数：", marketRights.getResident_rights_follow_count() + ""));
            tvToken.setText(marketRights.getShowSellPrice());

            MarketRights.SellerBean seller = marketRights.getSeller();
            // When a seller is present, iv_renzheng is shown only for a non-zero resident
            // contributor id, and the avatar loads center-cropped with a placeholder.
            if (seller != null) {
                if (seller.getResident_contributor_id() == 0) {
                    iv_renzheng.setVisibility(View.GONE);
                } else {
                    iv_renzheng.setVisibility(View.VISIBLE);
                }

                String resident_name = seller.getResident_name();
                tvSellerName.setText(AppUtils.getAliasName(resident_name));
                String resident_avatar = seller.getResident_avatar();
                RequestOptions requestOptions = RequestOptions.bitmapTransform(new CenterCrop());
                Glide.with(itemView)
                        .load(resident_avatar)
                        .apply(requestOptions.placeholder(R.drawable.img_placeholder_rights))
                        .into(ivSellerAvatar);
            } else {
                iv_renzheng.setVisibility(View.GONE);
                tvSellerName.setText("");
                // With no seller, any pending Glide load into the avatar is cleared before the
                // placeholder is set. Otherwise a load started for an earlier item could finish
                // into this recycled view.
                Glide.with(itemView).clear(ivSellerAvatar);
                ivSellerAvatar.setImageResource(R.drawable.img_placeholder_rights);
            }


            if (marketRights.getAccount_id() == UserRepository.getInstance().getAccountIdByInt()) {
                // INVISIBLE rather than GONE keeps the button's space in the layout for the
                // owner's rows.
                btnAction.setVisibility(View.INVISIBLE);
                tv_sold.setVisibility(View.GONE);
            } else {
                btnAction.setVisibility(View.VISIBLE);
                // Rights status 2 shows the purchase text on the dark background with the sold
                // label hidden. Any other status shows the sold label and a follow or unfollow
                // button chosen by the follow flag: 0 means not followed, and any other value
                // means followed.
                if (marketRights.getRights_status() == 2) {
                    tv_sold.setVisibility(View.GONE);
                    btnAction.setText("立即抢购");
                    btnAction.setTextColor(Color.parseColor("#FFFFFF"));
                    btnAction.setBackground(itemView.getResources().getDrawable(R.drawable.bg_dialog_btn_dark));
                } else {
                    tv_sold.setVisibility(View.VISIBLE);
                    if (marketRights.getIs_resident_rights_follow() == 0) {
                        btnAction.setText("我想要");
                        btnAction.setTextColor(Color.parseColor("#FFFFFF"));
                        btnAction.setBackground(itemView.getResources().getDrawable(R.drawable.bg_dialog_btn));
                    } else {
                        btnAction.setText("取消想要");
                        btnAction.setTextColor(Color.parseColor("#2FCDC1"));
                        btnAction.setBackground(itemView.getResources().getDrawable(R.drawable.bg_dialog_btn));
                    }
                }
            }

            btnAction.setOnClickListener(new OnContinuousClickListener() {
                @Override
                public void onContinuousClick(View v) {
                    // The button only broadcasts the whole item locally; a receiver registered for
                    // this action elsewhere handles it. putExtra accepts the item, so MarketRights
                    // is Serializable or Parcelable.
                    Intent intent = new Intent("ACTION_HANDLE_MARKET_RIGHTS");
                    intent.putExtra("NAME_MARKET_RIGHTS", marketRights);
                    LocalBroadcastManager.getInstance(App.getInstance()).sendBroadcast(intent);
                }
            });


            String sell_price = marketRights.getSell_price();
            double rights_amount = marketRights.getRights_amount();
            // An empty sell price shows the neutral pointer and ends setValue early. This is the
            // last step, so nothing else is skipped.
            if (StringUtil.isEmpty(sell_price)) {
                iv_price_pointer.setImageResource(R.drawable.ic_updown);
                return;
            }
            // A non-numeric, non-empty price makes Double.parseDouble throw NumberFormatException.
            double parseDouble = Double.parseDouble(sell_price);
            // For example, a sell price of "12.5" against a rights amount of 10.0 shows ic_up, "8"
            // shows ic_down, and "10" shows ic_updown.
            if (parseDouble > rights_amount) {
                iv_price_pointer.setImageResource(R.drawable.ic_up);
            } else if (parseDouble < rights_amount) {
                iv_price_pointer.setImageResource(R.drawable.ic_down);
            } else {
                iv_price_pointer.setImageResource(R.drawable.ic_updown);
            }
        }
    }
}
