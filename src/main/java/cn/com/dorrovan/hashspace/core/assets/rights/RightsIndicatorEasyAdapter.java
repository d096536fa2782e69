/*
 * Builds indicator cells for a RecyclerView from a list whose elements must be ResidentRights. It
 * uses the same item_rights_indicator layout as MyRightsIndicatorEasyAdapter, but it loads no
 * image and has no "show all" case. Each bind shows the photo view and makes the overlay visible
 * only when the item view is selected.
 */
package cn.com.dorrovan.hashspace.core.assets.rights;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.core.assets.miner.EasyAdapter;
import cn.com.dorrovan.hashspace.core.assets.rights.model.ResidentRights;
import cn.com.dorrovan.hashspace.utils.LoggerUtil;

import java.util.List;

import me.drakeet.multitype.Preconditions;

public class RightsIndicatorEasyAdapter extends EasyAdapter<RightsIndicatorEasyAdapter.MyViewHolder> {

    /**
     * Declared as List<?>, so the element type is checked only by the cast at bind time.
     */
    List<?> items;


    public void setItems(List<?> items) {
        Preconditions.checkNotNull(items);
        this.items = items;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = View.inflate(parent.getContext(), R.layout.item_rights_indicator, null);
        return new MyViewHolder(item);
    }

    @Override
    public void whenBindViewHolder(MyViewHolder holder, int position) {
        // A list holding any other type passes setItems but throws ClassCastException here.
        ResidentRights entity = (ResidentRights) items.get(position);
        holder.itemView.setTag(position);
        // Visibility is reset on each bind because cells are recycled.
        holder.iv_photo.setVisibility(View.VISIBLE);
        boolean selected = holder.itemView.isSelected();
        LoggerUtil.d(position + "==selected==" + selected);
        if (selected) {
            holder.iv_anim.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the overlay's space, so cell size does not change with selection.
            holder.iv_anim.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_photo;
        private ImageView iv_anim;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv_photo = itemView.findViewById(R.id.iv_photo);
            iv_anim = itemView.findViewById(R.id.iv_anim);
        }
    }
}
