/*
 * Binds a list of miners to small indicator cells. Each entry is cast to AssetsMiner. One whose
 * miner_id is -1 becomes a buy cell that opens a shop page, and any other shows its picture and
 * spins iv_anim only while its item view is selected. setItems must supply the list before the
 * RecyclerView asks for the item count.
 */
package cn.com.dorrovan.hashspace.core.assets.miner;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.widget.MyRotateAnimation;
import cn.com.dorrovan.hashspace.base.widget.dialog.OnContinuousClickListener;
import cn.com.dorrovan.hashspace.utils.AppUtils;
import cn.com.dorrovan.hashspace.utils.LoggerUtil;
import cn.com.dorrovan.hashspace.utils.image.ImageLoaderUtils;
import cn.com.dorrovan.hashspace.webview.CommonWebViewActivity;

import java.util.List;

import me.drakeet.multitype.Preconditions;

public class MinerIndicatorEasyAdapter extends EasyAdapter<MinerIndicatorEasyAdapter.MyViewHolder> {
    /**
     * Every entry must be an AssetsMiner, because binding casts without checking. The field is
     * null until setItems runs, and getItemCount dereferences it.
     */
    List<?> items;

    public void setItems(List<?> items) {
        Preconditions.checkNotNull(items);
        this.items = items;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_miner_indicator, null);
        return new MyViewHolder(view);
    }

    @Override
    public void whenBindViewHolder(MyViewHolder holder, int position) {
        AssetsMiner assetsMiner = (AssetsMiner) items.get(position);
        // A miner_id of -1 marks the placeholder cell. It shows no photo and no spin, only the buy
        // icon, and a tap opens the shop page in CommonWebViewActivity with its title hidden.
        if (assetsMiner.getMiner_id() == -1) {
            // The holder may be recycled from a selected miner, so any running rotation is stopped
            // before the view is hidden.
            holder.iv_anim.clearAnimation();
            holder.iv_anim.setVisibility(View.INVISIBLE);

            holder.iv_photo.setVisibility(View.GONE);

            holder.iv_buy_miner.setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(new OnContinuousClickListener() {
                @Override
                public void onContinuousClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("NAME_WEBVIEW_URL",
                            "https://shop.example/v2/showcase/homepage?alias=STORE_ALIAS");
                    bundle.putBoolean("NAME_IS_HIDE_TITLE", true);
                    // The cast requires the item view's context to be an Activity.
                    AppUtils.startActivity((Activity) v.getContext(), CommonWebViewActivity.class, bundle);
                }
            });
        } else {
            // The bound position is stored on the item view so code that receives the view can
            // read back which entry it shows.
            holder.itemView.setTag(position);
            holder.iv_photo.setVisibility(View.VISIBLE);
            holder.iv_buy_miner.setVisibility(View.GONE);
            ImageLoaderUtils.displayImageForIv(holder.iv_photo, assetsMiner.getMiner_picture());
            // The spin follows the item view's selected flag, which is set outside this method.
            // Only a selected real miner shows iv_anim, running the shared MyRotateAnimation
            // instance.
            boolean isCurrentItem = holder.itemView.isSelected();
            LoggerUtil.d(position + "==selected==" + isCurrentItem);
            if (isCurrentItem) {
                holder.iv_anim.setVisibility(View.VISIBLE);
                holder.iv_anim.startAnimation(MyRotateAnimation.getInstance().getAnimation());
            } else {
                holder.iv_anim.clearAnimation();
                holder.iv_anim.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_photo, iv_buy_miner, iv_anim;

        public MyViewHolder(View view) {
            super(view);
            iv_photo = view.findViewById(R.id.iv_photo);
            iv_buy_miner = view.findViewById(R.id.iv_buy_miner);
            iv_anim = view.findViewById(R.id.iv_anim);
        }

    }


}
