/*
 * Renders OfflineToken items in a MultiType RecyclerView list. onCreateViewHolder inflates the
 * row, and the ViewHolder fills its views through ButterKnife. onBindViewHolder then passes each
 * item to setValue, which writes the title with a fixed suffix and shows each count with its icon,
 * hiding both when the count is the string "0".
 */
package cn.com.dorrovan.hashspace.core.space;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.utils.TextViewUtils;

import me.drakeet.multitype.ItemViewBinder;

public class OfflineTokenViewBinder extends ItemViewBinder<OfflineToken, OfflineTokenViewBinder.ViewHolder> {

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the row to parent itself.
        View root = inflater.inflate(R.layout.item_offline_token, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, OfflineToken item) {
        int position = getPosition(holder);
        holder.setValue(item,position);
    }
    class ViewHolder extends RecyclerView.ViewHolder{
        TextView tvSpaceName;
        TextView tvTokenNum;
        TextView tvRightsNum;
        ImageView ivTokenNum;
        ImageView ivRightsNum;
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setValue(OfflineToken value, int position) {
            // A null title becomes an empty string, so the label still shows with only its suffix.
            TextViewUtils.setTextAndVisibility(tvSpaceName,(value.getSpace_title() == null ? "" : value.getSpace_title())+"获得：");
            String tokenNumStr = value.getToken_num();
            String couponNumStr = value.getCoupon_num();

            // Only the exact text "0" hides a count and its icon. "5" shows both with the text 5,
            // while "00" or null do not match and take the visible branch. Each branch sets
            // visibility both ways because a recycled holder keeps the state of the earlier item
            // it showed.
            if ("0".equals(tokenNumStr)) {
                tvTokenNum.setVisibility(View.GONE);
                ivTokenNum.setVisibility(View.GONE);
            } else {
                tvTokenNum.setVisibility(View.VISIBLE);
                ivTokenNum.setVisibility(View.VISIBLE);
                TextViewUtils.setTextAndVisibility(tvTokenNum,tokenNumStr);
            }
            if ("0".equals(couponNumStr)) {
                ivRightsNum.setVisibility(View.GONE);
                tvRightsNum.setVisibility(View.GONE);
            } else {
                ivRightsNum.setVisibility(View.VISIBLE);
                tvRightsNum.setVisibility(View.VISIBLE);
                TextViewUtils.setTextAndVisibility(tvRightsNum,couponNumStr);
            }
        }
    }
}
