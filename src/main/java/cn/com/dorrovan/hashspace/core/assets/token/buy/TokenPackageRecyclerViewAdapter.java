/*
 * Shows token packages as cards in a RecyclerView and tracks a single selected card. Callers fill
 * the list with addAllData. Each bound card loads its cover image, token amount and price, and
 * shows the Goods selected flag on its container. A click hands the card's Goods and position to
 * the registered OnItemClickListener. updateItem moves the selected flag and refreshes only the
 * affected rows, while clearData empties the list and forgets the selection.
 */
package cn.com.dorrovan.hashspace.core.assets.token.buy;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.widget.dialog.OnContinuousClickListener;
import cn.com.dorrovan.hashspace.utils.ListUtils;
import cn.com.dorrovan.hashspace.utils.SizeUtil;
import cn.com.dorrovan.hashspace.utils.TextViewUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class TokenPackageRecyclerViewAdapter extends RecyclerView.Adapter<TokenPackageRecyclerViewAdapter.ViewHolder> {
    private List<Goods> dataList = new ArrayList<>();

    /**
     * Index into dataList of the card that updateItem last selected; -1 means none, and clearData
     * puts it back to -1.
     */
    private int preSelectedPosition = -1; // 当前选中的卡片位置，初始为未选中
    private static final double CARD_WIDTH_PERCENTAGE = 0.352; // 屏幕宽度的35%
    private OnItemClickListener mItemClickListener;
    private Context mContext;

    private final int mCardWidth;
    private final int mCardHeight;

    public TokenPackageRecyclerViewAdapter(Context context) {
        mContext = context;
        SizeUtil.dp2px(12.0F);
        // The card side is a fixed fraction of the screen width: on a 1080 px screen, (int)(1080 ×
        // 0.352) = 380 px. The height reuses the same value, so the cards are square.
        int width = (int) ((SizeUtil.getScreenWidth()) * CARD_WIDTH_PERCENTAGE);
        int height = Math.round(width);
        mCardWidth = width;
        mCardHeight = height ;
    }

    public void addAllData(List<Goods> dataList) {
        this.dataList.addAll(dataList);
        this.notifyDataSetChanged();
    }

    /**
     * Selects the card at position, which must be a valid index, and deselects the previous one.
     * Example: with card 2 selected, updateItem(5) sets item 5 selected, clears item 2, notifies
     * both rows and stores 5. Calling updateItem(5) again only re-notifies row 5. An empty list
     * returns without any change.
     */
    public void updateItem(int position) {
        if (ListUtils.isEmpty(dataList)) {
            return;
        }
        dataList.get(position).setSelected(true);
        notifyItemChanged(position);
        if (preSelectedPosition == -1) {
            preSelectedPosition = position;
            return;
        }
        if (preSelectedPosition == position) {
            return;
        }
        dataList.get(preSelectedPosition).setSelected(false);
        notifyItemChanged(preSelectedPosition);

        preSelectedPosition = position;
    }

    public void clearData() {
        this.dataList.clear();
        // The remembered index is reset because a stale value would point into whatever list is
        // loaded next, and updateItem would then deselect that row.
        preSelectedPosition = -1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout container;
        private ImageView ivPhoto, iv_bg_item;
        private TextView tvTokenAmount;
        private TextView tvTokenPrice;

        public ViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.fl_container);
            ivPhoto = view.findViewById(R.id.iv_photo);
            tvTokenAmount = view.findViewById(R.id.tv_token_amount);
            tvTokenPrice = view.findViewById(R.id.tv_token_price);
            iv_bg_item = view.findViewById(R.id.iv_bg_item);

        }

    }

    public interface OnItemClickListener {
        void onItemClick(View view, Goods data, int position);
    }

    public void setOnViewItemClickListener(OnItemClickListener listener) {

        this.mItemClickListener = listener;
    }

    @Override
    public TokenPackageRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_token_package, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final Goods tokenPackage = dataList.get(position);
        // The "?imageslim" suffix is always appended to the cover URL before Glide loads it.
        String url = tokenPackage.getGoods_cover() + "?imageslim";
        Glide.with(mContext).load(url).apply(new RequestOptions()).into(holder.ivPhoto);
        TextViewUtils.setTextAndVisibility(holder.tvTokenAmount, tokenPackage.getGoods_token() + "");
        TextViewUtils.setTextAndVisibility(holder.tvTokenPrice, "¥" + tokenPackage.getGoods_cost());
        // The container's selected state follows the Goods flag, so rows refreshed by updateItem
        // redraw with their new selection.
        holder.container.setSelected(tokenPackage.isSelected());

        // The Goods and position are captured at bind time, and a click passes them to the
        // listener set through setOnViewItemClickListener.
        holder.container.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View view) {
                mItemClickListener.onItemClick(view, tokenPackage, position);

            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    private void adjustCardViewSize(FrameLayout container) {
        // Applies the square size computed in the constructor to the container's existing layout
        // params.
        ViewGroup.LayoutParams params = container.getLayoutParams();
        params.width = mCardWidth;
        params.height = mCardHeight;
        container.setLayoutParams(params);
    }

}
