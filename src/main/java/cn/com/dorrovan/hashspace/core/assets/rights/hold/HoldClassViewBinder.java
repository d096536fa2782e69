/*
 * Draws each Rights entry in the held-rights list as a row with its poster, title, creation name
 * and time, held and published counts, a price, and two buttons. HoldClassListActivity registers
 * this binder with its MultiTypeAdapter. onCreateViewHolder inflates the row and binds its views,
 * and onBindViewHolder fills them from the item. The introduce button opens the entry's details
 * URL in CommonWebViewActivity. The hold-detail button opens HoldDetailListActivity with the
 * entry's rights id. Both values are passed in a Bundle.
 */
package cn.com.dorrovan.hashspace.core.assets.rights.hold;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.widget.dialog.OnContinuousClickListener;
import cn.com.dorrovan.hashspace.core.assets.rights.model.Rights;
import cn.com.dorrovan.hashspace.utils.AppUtils;
import cn.com.dorrovan.hashspace.utils.TextViewUtils;
import cn.com.dorrovan.hashspace.webview.CommonWebViewActivity;

import com.bumptech.glide.Glide;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Desc : 我持有的分类（Rights）
 */
public class HoldClassViewBinder extends ItemViewBinder<Rights, HoldClassViewBinder.ViewHolder> {

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // attachToRoot is false because RecyclerView adds the row to the list by itself.
        final View root = layoutInflater.inflate(R.layout.item_poster_hold_class, viewGroup, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, Rights rights) {
        holder.setValue(rights, getPosition(holder));
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_photo)
        ImageView ivPhoto;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_author)
        TextView tvAuthor;
        @BindView(R.id.ll_faxingzhe)
        LinearLayout llFaxingzhe;
        @BindView(R.id.tv_date)
        TextView tvDate;
        @BindView(R.id.ll_date)
        LinearLayout llDate;
        @BindView(R.id.tv_total)
        TextView tvTotal;
        @BindView(R.id.ll_total)
        LinearLayout llTotal;
        @BindView(R.id.tv_amount)
        TextView tvAmount;
        @BindView(R.id.v_line)
        View vLine;
        @BindView(R.id.btn_introduce)
        TextView btnIntroduce;
        @BindView(R.id.btn_hold_detail)
        TextView btnHoldDetail;
        @BindView(R.id.ll_root_view)
        RelativeLayout llRootView;

        /**
         * ButterKnife.bind fills the annotated fields from this row at construction, so every
         * field is set before setValue is called.
         */
        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * A null entity returns without touching any view, so a recycled row keeps whatever it
         * showed last.
         */
        public void setValue(final Rights entity, int index) {
            if (null == entity) {
                return;
            }

            String poster_origin_picture = entity.getPoster_origin_picture();
            // Glide loads the poster URL asynchronously, and the request is tied to the row's
            // context.
            Glide.with(itemView.getContext())
                    .load(poster_origin_picture)
                    .into(ivPhoto);

            TextViewUtils.setTextAndVisibility(tvName, entity.getRights_title());
            // Shows the held count over the published count; for example, 3 held out of 10
            // published is shown as "3/10".
            TextViewUtils.setTextAndVisibility(tvTotal, entity.getRights_hold_count()
                    +"/"+entity.getRights_publish_count());
            TextViewUtils.setTextAndVisibility(tvDate, entity.getCreation_time());
            TextViewUtils.setTextAndVisibility(tvAuthor, entity.getCreation_name());
            // The yuan sign comes before the value's string form, so a value of 25 is shown as
            // "¥25".
            TextViewUtils.setTextAndVisibility(tvAmount, "¥" + entity.getRights_hold_count_price());

            // Both listeners are set again on every bind. Each captures this bind's final entity,
            // so a recycled row always opens its current item.
            btnIntroduce.setOnClickListener(new OnContinuousClickListener() {
                @Override
                public void onContinuousClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("NAME_WEBVIEW_URL", entity.getRights_details_url());
                    // The button's context is cast to Activity, so the row must be inflated with
                    // an Activity context, or the cast throws.
                    AppUtils.startActivity((Activity) v.getContext(), CommonWebViewActivity.class, bundle);
                }
            });

            btnHoldDetail.setOnClickListener(new OnContinuousClickListener() {
                @Override
                public void onContinuousClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("NAME_RIGHTS_ID", entity.getRights_id());
                    AppUtils.startActivity((Activity) v.getContext(), HoldDetailListActivity.class,bundle);
                }
            });
        }
    }
}
