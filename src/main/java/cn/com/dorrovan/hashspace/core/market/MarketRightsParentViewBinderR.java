/*
 * Renders a market rights entry as a list row for the multitype adapter. onCreateViewHolder
 * inflates the row layout, and the holder gets its views bound by ButterKnife. onBindViewHolder
 * passes each MarketRightsParent to setValue. setValue fills in up to three publisher names, the
 * title, the issue total, the average price and the seller count. It then loads the first picture
 * through Glide, wires a click that opens MarketDetailActivity with the item, and finally adjusts
 * the bottom margin of the seller count label from the root's height.
 */
package cn.com.dorrovan.hashspace.core.market;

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
import cn.com.dorrovan.hashspace.utils.AppUtils;
import cn.com.dorrovan.hashspace.utils.ListUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 描述：【market】主页（权的父级视图适配器——右边）
 */
public class MarketRightsParentViewBinderR extends ItemViewBinder<MarketRightsParent,
        MarketRightsParentViewBinderR.ViewHolder> {

    /**
     * 加载 holder
     */
    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // passed only to resolve layout params.
        View root = inflater.inflate(R.layout.item_market_rights_right, parent, false);
        return new ViewHolder(root);
    }

    /**
     * 设置 值
     */
    @Override
    protected void onBindViewHolder(ViewHolder holder, MarketRightsParent marketRights) {
        int position = getPosition(holder);
        holder.setValue(marketRights, position);
    }

    /**
     * Holds the row's views; the same holder is reused across items, so setValue must reset every
     * field it writes.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.iv_photo)
        ImageView ivPhoto;
        @BindView(R.id.tv_publisher0)
        TextView tv_publisher0;
        @BindView(R.id.tv_publisher1)
        TextView tv_publisher1;
        @BindView(R.id.tv_publisher2)
        TextView tv_publisher2;
        @BindView(R.id.tv_total)
        TextView tvTotal;
        @BindView(R.id.tv_token)
        TextView tvToken;
        @BindView(R.id.ll_value_token)
        LinearLayout llValueToken;
        @BindView(R.id.tv_sell_number)
        TextView tvSellNumber;
        @BindView(R.id.ll_root_view)
        RelativeLayout llRootView;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields through the matching _ViewBinding class; this must happen
            // before setValue touches any view.
            ButterKnife.bind(this, itemView);
        }

        /**
         * 设置 值
         */
        public void setValue(final MarketRightsParent marketRights, int position) {

            //作者信息相关
            List<RightsIps> rights_ips = marketRights.getRights_ips();
            // All three labels are cleared first so a recycled row with fewer publishers shows no
            // stale names from its previous item.
            tv_publisher0.setText("");
            tv_publisher1.setText("");
            tv_publisher2.setText("");
            if (!ListUtils.isEmpty(rights_ips)) {
                // With four publishers, only indices 0, 1 and 2 are shown and the fourth is
                // skipped; with one publisher, only tv_publisher0 gets text.
                for (int i = 0; i < rights_ips.size(); i++) {
                    String ip_name = rights_ips.get(i).getIp_name();
                    if (i == 0) {
                        tv_publisher0.setText(ip_name);
                    } else if (i == 1) {
                        tv_publisher1.setText(ip_name);
                    } else if (i == 2) {
                        tv_publisher2.setText(ip_name);
                    }
                }
            }

            tvTitle.setText(marketRights.getRights_title());
            // The empty-string concatenation turns the numeric total into text before it is
            // highlighted after the label.
            tvTotal.setText(AppUtils.getHighlightHtmlByTitle("发行量：",
                    "" + marketRights.getRights_total()));
            tvToken.setText(marketRights.getAvg_price());
            tvSellNumber.setText(marketRights.getSell_count() + "人正在出售");

            // 渲染图片
            List<MarketRightsParent.RightsPictureBean> rights_picture = marketRights.getRights_picture();
            if (!ListUtils.isEmpty(rights_picture)) {
                String url = rights_picture.get(0).getUrl();
                // CenterCrop scales the image to fill the view and crops any overflow; the
                // placeholder shows while loading.
                RequestOptions cropOptions = RequestOptions.bitmapTransform(new CenterCrop());
                Glide.with(itemView)
                        .load(url)
                        .apply(cropOptions.placeholder(R.drawable.img_placeholder_rights))
                        .into(ivPhoto);
            } else {
                // Cancels any pending Glide load on this recycled view so an earlier item's image
                // cannot arrive after the placeholder is set.
                Glide.with(itemView).clear(ivPhoto);
                ivPhoto.setImageResource(R.drawable.img_placeholder_rights);
            }
            //进入权详情
            itemView.setOnClickListener(new OnContinuousClickListener() {
                @Override
                public void onContinuousClick(View v) {
                    Bundle bundle = new Bundle();
                    // The whole item travels in the Bundle under this key, so MarketRightsParent
                    // must be Serializable.
                    bundle.putSerializable("NAME_MARKET_RIGHTS_PARENT", marketRights);
                    // Casting the context requires the row to be inflated with an Activity
                    // context.
                    AppUtils.startActivity((Activity) v.getContext(), MarketDetailActivity.class, bundle);
                }
            });

            //重新规划布局
            planningLayout();
        }

        /**
         * 重新规划布局
         */
        private void planningLayout() {
            // Casting to MarginLayoutParams assumes the root's parent supplies margin-capable
            // params.
            ViewGroup.MarginLayoutParams vgParam = (ViewGroup.MarginLayoutParams) llRootView.getLayoutParams();
            RelativeLayout.LayoutParams llParam = (RelativeLayout.LayoutParams) tvSellNumber.getLayoutParams();
            // The margin is 2.4% of the root's declared height: 500 px gives (int) 12.0 = 12 px. A
            // MATCH_PARENT (-1) or WRAP_CONTENT (-2) height gives 0.
            int bottomMargin = (int) (vgParam.height * 0.024);
            llParam.bottomMargin = bottomMargin;
            // Setting the params back requests a new layout pass so the changed margin takes
            // effect.
            tvSellNumber.setLayoutParams(llParam);
        }
    }
}
