/*
 * Renders a BulletinTag as a header row in a MultiType list. onCreateViewHolder inflates the
 * parent-row layout, and onBindViewHolder passes the item and its adapter position to the holder.
 * The holder then shows the tag's formatted date.
 */
package cn.com.dorrovan.hashspace.core.message.bulletin;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.dorrovan.hashspace.R;

import me.drakeet.multitype.ItemViewBinder;

public class BulletinTagViewBinder extends ItemViewBinder<BulletinTag, BulletinTagViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // With attachToRoot false, the RecyclerView attaches the row itself, and parent only
        // supplies the layout params.
        View root = inflater.inflate(R.layout.collocation_list_item_parent_bulletin, parent, false);
        return new ViewHolder(root);
    }


    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull BulletinTag item) {
        // getPosition reports the holder's current adapter position; setValue accepts it but does
        // not use it here.
        holder.setValue(item, getPosition(holder));
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvCollocationName;

        public ViewHolder(View itemView) {
            super(itemView);
            // The constructor fills tvCollocationName from itemView, so setValue must not run
            // before construction finishes.
            ButterKnife.bind(this, itemView);
        }


        public void setValue(BulletinTag bean, int position) {
            tvCollocationName.setText(bean.getDateFormat());
        }
    }
}
