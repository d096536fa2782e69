/*
 * Turns a list of Rights into small indicator cells for a RecyclerView through EasyAdapter.
 * setItems must supply the list before the adapter counts or binds, since both read it directly.
 * Each bind takes one of two paths. An entry whose id is -1 becomes a "show all" button that opens
 * HoldClassListActivity. Any other entry shows a 100x100 poster thumbnail, with the highlight
 * overlay visible only while the cell's view is selected.
 */
package cn.com.dorrovan.hashspace.core.assets.rights;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.widget.dialog.OnContinuousClickListener;
import cn.com.dorrovan.hashspace.core.assets.miner.EasyAdapter;
import cn.com.dorrovan.hashspace.core.assets.rights.hold.HoldClassListActivity;
import cn.com.dorrovan.hashspace.core.assets.rights.model.Rights;
import cn.com.dorrovan.hashspace.utils.AppUtils;
import cn.com.dorrovan.hashspace.utils.LoggerUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import me.drakeet.multitype.Preconditions;

public class MyRightsIndicatorEasyAdapter extends EasyAdapter<MyRightsIndicatorEasyAdapter.MyViewHolder> {

    /**
     * Stays null until setItems runs; getItemCount and the bind method both dereference it.
     */
    List<Rights> items;


    public void setItems(List<Rights> items) {
        // Rejects null here, so the later size() and get() calls on this list never hit a null
        // list set through this method.
        Preconditions.checkNotNull(items);
        this.items = items;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root means the layout's own root layout_* attributes are not
        // resolved against the parent.
        View item = View.inflate(parent.getContext(), R.layout.item_rights_indicator, null);
        return new MyViewHolder(item);
    }

    @Override
    public void whenBindViewHolder(MyViewHolder holder, int position) {
        Rights entity = items.get(position);
        // Stores the adapter position on the view so code that holds only the view can tell which
        // entry it shows.
        holder.itemView.setTag(position);
        // An id of -1 marks the "show all" entry
        if (entity.getRights_id() == -1) {
            holder.iv_photo.setVisibility(View.GONE);
            holder.btn_all.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the overlay's space in the cell layout.
            holder.iv_anim.setVisibility(View.INVISIBLE);
            holder.itemView.setOnClickListener(new OnContinuousClickListener() {
                @Override
                public void onContinuousClick(View v) {
                    Bundle args = new Bundle();
                    AppUtils.startActivity((Activity) v.getContext(), HoldClassListActivity.class, args);
                }
            });
            // Returning here skips the poster load and selection logic, which do not apply to the
            // "show all" entry.
            return;
        }
        // Cells are recycled, so both visibilities are reset here; otherwise a cell last used for
        // the -1 entry would keep its button showing.
        holder.iv_photo.setVisibility(View.VISIBLE);
        holder.btn_all.setVisibility(View.GONE);
        // override(100, 100) makes Glide decode the poster at 100x100 pixels rather than full
        // size.
        Glide.with(holder.itemView)
                .load(entity.getPoster_origin_picture())
                .apply(new RequestOptions().override(100, 100))
                .into(holder.iv_photo);
        // Selection is read from the view's own state, not from the Rights entity, so whoever
        // marks a cell selected must set it on the view before this bind runs.
        boolean selected = holder.itemView.isSelected();
        LoggerUtil.d(position + "==selected==" + selected);
        if (selected) {
            holder.iv_anim.setVisibility(View.VISIBLE);
        } else {
            holder.iv_anim.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private View btn_all;
        private ImageView iv_photo;
        private ImageView iv_anim;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv_photo = itemView.findViewById(R.id.iv_photo);
            iv_anim = itemView.findViewById(R.id.iv_anim);
            btn_all = itemView.findViewById(R.id.btn_all);
        }
    }
}
