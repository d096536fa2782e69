/*
 * Backs a two-level expandable list: each group is a CouponCollocationPackageBean, and its
 * children are the coupons in that bean's list, each drawn from its nested Rights. Counts and
 * items are read straight from the list passed in, so changes to that list reach the screen only
 * after the adapter is notified. Rows are inflated once and reused through view holders kept in
 * each view's tag. Each bind resets every image, text and spacer it touches, so a recycled row
 * never keeps state from its previous item.
 */
package cn.com.dorrovan.hashspace.core.assets.coupon;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.BasePictureBean;
import cn.com.dorrovan.hashspace.base.RightsAttachment;
import cn.com.dorrovan.hashspace.core.assets.rights.model.Rights;
import cn.com.dorrovan.hashspace.utils.ListUtils;

import com.bumptech.glide.Glide;

import java.util.List;

public class CouponCollocationListAdapter extends BaseExpandableListAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * The caller's list is kept, not copied; a null list makes getGroupCount throw.
     */
    private List<CouponCollocationPackageBean> data;
    private ExpandableListView elv_collocation;

    public CouponCollocationListAdapter(Context context, ExpandableListView elv_collocation, List<CouponCollocationPackageBean> data) {
        this.context = context;
        this.elv_collocation = elv_collocation;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.data = data;
    }

    @Override
    public int getGroupCount() {
        return data.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Relies on each bean's getList() being non-null; an empty list gives a group with no
        // children.
        return data.get(groupPosition).getList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return data.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return data.get(groupPosition).getList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The position doubles as the ID, e.g. group 2 reports ID 2.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child IDs restart at 0 in every group, so children of different groups share IDs.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
        ParentViewHolder holder;
        // Inflates only when no recycled view is offered; the holder stored in the tag spares
        // repeated findViewById calls.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.collocation_list_item_parent_coupon, parent, false);
            holder = new ParentViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ParentViewHolder) convertView.getTag();
        }

        CouponCollocationPackageBean bean = data.get(groupPosition);
        // A null or empty name shows as an empty string instead of leaving a recycled row's old
        // label.
        holder.tv_collocation_name.setText(TextUtils.isEmpty(bean.getName()) ? "" : bean.getName());
        // The arrow follows the expansion state, and the spacer shows only under a collapsed
        // group, to separate it from the next one.
        holder.iv_status.setImageResource(isExpanded ? R.drawable.icon_top : R.drawable.icon_bottom);
        holder.v_space.setVisibility(isExpanded ? View.GONE : View.VISIBLE);
        // The last group never shows the spacer, e.g. with 3 groups, group 2 hides it whether
        // expanded or not.
        if (groupPosition == getGroupCount() - 1) {
            holder.v_space.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.collocation_list_item_child_coupon, parent, false);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // Each child is cast to Coupon and shown through its nested Rights, so every list element
        // must be a Coupon whose rights are set.
        Rights right = ((Coupon) data.get(groupPosition).getList().get(childPosition)).getCoupon_rights();
        holder.tv_record_title.setText(right.getRights_title());
        // Appending an empty string makes a String, so setText shows the number as text instead of
        // reading an int as a resource ID.
        holder.tv_record_token.setText(right.getRights_amount() + "");
        holder.tv_total.setText(right.getRights_total() + "");
        holder.img.setImageResource(R.drawable.icon_rights_num);

        List<RightsAttachment> rightsAttachments = right.getRights_attachment();
        // Loading null first clears any photo a recycled row still shows, so a coupon without a
        // picture shows no leftover image.
        Glide.with(context).load((String) null).into(holder.iv_photo);
        // Only the first attachment's picture is loaded; an empty or null list, or a null picture,
        // leaves the photo cleared.
        if (!ListUtils.isEmpty(rightsAttachments)) {
            BasePictureBean p = rightsAttachments.get(0).getPicture();
            if (null != p) {
                String url = p.getSrc();
                Glide.with(context).load(url).into(holder.iv_photo);
            }
        }

        // Only the first child of each group gets the top gap.
        if (childPosition == 0) {
            holder.v_top_gap.setVisibility(View.VISIBLE);
        } else {
            holder.v_top_gap.setVisibility(View.GONE);
        }

        // The last child of the last group hides both the line and the gap but keeps their space;
        // the last child of any other group shows both, to separate the groups; every other child
        // shows only the line. E.g. with 2 groups of 3, child 2 of group 0 shows the gap, and
        // child 2 of group 1 hides it.
        boolean isLastGroup = groupPosition == getGroupCount() - 1;
        if (isLastChild && isLastGroup) {
            holder.v_line_bottom.setVisibility(View.INVISIBLE);
            holder.v_bottom_gap.setVisibility(View.INVISIBLE);

        } else {
            if (isLastChild) {
                holder.v_line_bottom.setVisibility(View.VISIBLE);
                holder.v_bottom_gap.setVisibility(View.VISIBLE);
            } else {
                holder.v_line_bottom.setVisibility(View.VISIBLE);
                holder.v_bottom_gap.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the list deliver click events for child rows.
        return true;
    }


    /**
     * Caches a group row's views, found once when the row is inflated.
     */
    private class ParentViewHolder {
        private ImageView iv_status;
        private View v_space;
        private TextView tv_collocation_name;

        private ParentViewHolder(View convertView) {
            iv_status = convertView.findViewById(R.id.iv_status);
            v_space = convertView.findViewById(R.id.v_space);
            tv_collocation_name = convertView.findViewById(R.id.tv_collocation_name);
        }
    }

    private class ChildViewHolder {
        private ImageView img;
        private ImageView iv_photo;
        private View v_line_bottom;
        private TextView tv_record_title;
        private TextView tv_record_token;
        private TextView tv_total;
        private View v_top_gap;
        private View v_bottom_gap;
        private View v_bottom_gap_line;

        /**
         * Looks up each child-row view once, at inflation, so rebinding a recycled row only sets
         * values.
         */
        private ChildViewHolder(View convertView) {
            img = convertView.findViewById(R.id.img);
            iv_photo = convertView.findViewById(R.id.iv_photo);
            v_line_bottom = convertView.findViewById(R.id.v_line_bottom);
            tv_record_title = convertView.findViewById(R.id.tv_record_title);
            tv_record_token = convertView.findViewById(R.id.tv_record_token);
            tv_total = convertView.findViewById(R.id.tv_total);
            v_top_gap = convertView.findViewById(R.id.v_top_gap);
            v_bottom_gap = convertView.findViewById(R.id.v_bottom_gap);
            v_bottom_gap_line = convertView.findViewById(R.id.v_bottom_gap_line);
        }
    }
}
