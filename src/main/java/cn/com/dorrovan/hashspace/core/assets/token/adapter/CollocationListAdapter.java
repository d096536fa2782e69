/*
 * Backs an ExpandableListView in which each group is a package bean and its children are the token
 * records in that bean's list. Every getter reads the shared data list by position. Views are
 * recycled through holders kept in each view's tag. The first group's header also shows the total
 * token amount held in mToken and, depending on the space's is_IAP flag, a buy entry that opens
 * TokenPackageActivity. Child rows with trans_type 6 open OrderDetailActivity, passing the
 * record's trans id under the key that activity reads.
 */
package cn.com.dorrovan.hashspace.core.assets.token.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.widget.anim.NumberAnimTextView;
import cn.com.dorrovan.hashspace.base.widget.dialog.OnContinuousClickListener;
import cn.com.dorrovan.hashspace.core.assets.token.bean.AssetsTokenRecord;
import cn.com.dorrovan.hashspace.core.assets.token.buy.OrderDetailActivity;
import cn.com.dorrovan.hashspace.core.assets.token.buy.TokenPackageActivity;
import cn.com.dorrovan.hashspace.core.repository.UserRepository;
import cn.com.dorrovan.hashspace.utils.AppUtils;
import cn.com.dorrovan.hashspace.utils.TimeUtil;

import java.util.List;

public class CollocationListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ExpandableListView elv_collocation;
    /**
     * Groups in display order, each element's record list supplying that group's children. The
     * list reference is kept as passed and read on every call, so counts and rows follow its
     * current contents.
     */
    private List<CollocationPackageBean> data;
    /**
     * Shown only in the first group's header, where it is truncated to an int.
     */
    private double mToken;


    public CollocationListAdapter(Context context, ExpandableListView elv_collocation, List<CollocationPackageBean> data, double token) {
        this.context = context;
        this.elv_collocation = elv_collocation;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.data = data;
        this.mToken = token;
    }

    @Override
    public int getGroupCount() {
        return data.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Assumes each group's record list is non-null; an empty list gives a group with no
        // children.
        return data.get(groupPosition).getAssetsTokenRecordList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return data.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return data.get(groupPosition).getAssetsTokenRecordList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        ParentViewHolder parentViewHolder;
        // A new view is inflated and its holder stored in the tag; a recycled view reuses that
        // holder, so findViewById runs once per inflated header.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.collocation_list_item_parent, parent, false);
            parentViewHolder = new ParentViewHolder(convertView);
            convertView.setTag(parentViewHolder);
        } else {
            parentViewHolder = (ParentViewHolder) convertView.getTag();
        }

        CollocationPackageBean collocationPackageBean = data.get(groupPosition);

        // Only the first group carries the total-token row. The else branch hides those views
        // again because a recycled header from position 0 may be reused for another group.
        if (groupPosition == 0) {
            // When is_IAP is 0 the buy button is hidden and no listener is attached here. Any
            // other value shows the button and makes the whole total row open
            // TokenPackageActivity.
            if (UserRepository.getInstance().getSpace().getIs_IAP() == 0) {
                parentViewHolder.btn_buy_token.setVisibility(View.GONE);
            } else {
                parentViewHolder.btn_buy_token.setVisibility(View.VISIBLE);
                parentViewHolder.layout_token_all.setOnClickListener(new OnContinuousClickListener() {
                    @Override
                    public void onContinuousClick(View v) {
                        AppUtils.startActivity((Activity) v.getContext(), TokenPackageActivity.class, null);
                    }
                });
            }
            parentViewHolder.layout_token_all.setVisibility(View.VISIBLE);
            // The spacer above the first group shows only while that group is expanded.
            parentViewHolder.v_space_top.setVisibility(isExpanded ? View.VISIBLE : View.GONE);

            NumberAnimTextView tvTokenAll = (NumberAnimTextView) parentViewHolder.layout_token_all.findViewById(R.id.tv_token_all);
            tvTokenAll.setEnableAnim(false);
            // The cast binds before the concatenation, so the double is truncated and then turned
            // into text: 250.8 becomes "250".
            tvTokenAll.setNumberString((int) mToken + "");
        } else {
            parentViewHolder.v_space_top.setVisibility(View.GONE);
            parentViewHolder.layout_token_all.setVisibility(View.GONE);
        }


        // TextUtils.isEmpty is true for both null and empty names, and either case shows a fixed
        // fallback label.
        parentViewHolder.tv_collocation_name.setText(TextUtils.isEmpty(collocationPackageBean.getName()) ? "优惠套餐" : collocationPackageBean.getName());
        parentViewHolder.iv_status.setImageResource(isExpanded ? R.drawable.icon_top : R.drawable.icon_bottom);

        // A collapsed group shows a spacer under its header, while an expanded group hides it
        // because its children follow. The last group never shows it, whether or not it is
        // expanded.
        parentViewHolder.v_space.setVisibility(isExpanded ? View.GONE : View.VISIBLE);
        if (groupPosition == getGroupCount() - 1) {
            parentViewHolder.v_space.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ChildViewHolder childHolder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.collocation_list_item_child, parent, false);
            childHolder = new ChildViewHolder(convertView);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildViewHolder) convertView.getTag();
        }

        // Fetched by the same positions the list passes in. It is final so the click listener
        // below can capture it.
        final AssetsTokenRecord assetsTokenRecord = data.get(groupPosition).getAssetsTokenRecordList().get(childPosition);

        int trans_type = assetsTokenRecord.getTrans_type();
        // Only types 1 to 4 show an icon; other types clear it. Types 2 and 4 share the same drawable.
        if (trans_type == 1) {
            childHolder.img.setImageResource(R.drawable.icon_debris_num);
        } else if (trans_type == 2) {
            childHolder.img.setImageResource(R.drawable.icon_token_num);
        } else if (trans_type == 3) {
            childHolder.img.setImageResource(R.drawable.icon_rights_num);
        } else if (trans_type == 4) {
            childHolder.img.setImageResource(R.drawable.icon_token_num);
        } else {
            childHolder.img.setImageDrawable(null);
        }


        // Type 6 rows get a fixed title, underlined and in a second colour, plus the enter arrow.
        // Every other type shows its own trans_content in white with the arrow hidden.
        if (trans_type == 6) {//跳转订单详情
            childHolder.tv_record_title.setText(getSSForName("购买星钻"));

            childHolder.iv_enter.setVisibility(View.VISIBLE);
        } else {
            childHolder.tv_record_title.setText(getSSForNameNormal(assetsTokenRecord.getTrans_content()));
            childHolder.iv_enter.setVisibility(View.GONE);
        }


        String trans_amount = assetsTokenRecord.getTrans_amount();
        childHolder.tv_record_token.setText(trans_amount);

        long create_time = assetsTokenRecord.getCreate_time();
        String formatDay = TimeUtil.getFormatDateOnlyHHmmss(create_time);
        childHolder.tv_record_time.setText(formatDay);

        int trans_status = assetsTokenRecord.getTrans_status();
        // Statuses 1 and 2 share one text colour, and any other value, including 0, gets grey.
        if (trans_status == 1) {
            childHolder.tv_record_status.setTextColor(Color.parseColor("#94BFFF"));
        } else if (trans_status == 2) {
            childHolder.tv_record_status.setTextColor(Color.parseColor("#94BFFF"));
        } else {
            childHolder.tv_record_status.setTextColor(Color.parseColor("#999999"));
        }
        childHolder.tv_record_status.setText(assetsTokenRecord.getTransStatusStr());

        if (childPosition == 0 && groupPosition == 0) {//如果是第一个，不显示间隙了
            childHolder.v_top_gap.setVisibility(View.GONE);
        } else {
            childHolder.v_top_gap.setVisibility(View.VISIBLE);
        }

        boolean isLastGroup = groupPosition == getGroupCount() - 1;

        // INVISIBLE hides the line and gap but keeps their space, unlike GONE. With two groups of
        // three children: group 0 child 2 shows both, group 0 children 0 and 1 show only the line,
        // and group 1 child 2 hides both.
        if (isLastChild && isLastGroup) {//如果是最后一项，不显示分割线
            childHolder.v_line_bottom.setVisibility(View.INVISIBLE);
            childHolder.v_bottom_gap.setVisibility(View.INVISIBLE);
        } else {

            if (isLastChild) {//如果是最后项,显示间隙.
                childHolder.v_line_bottom.setVisibility(View.VISIBLE);
                childHolder.v_bottom_gap.setVisibility(View.VISIBLE);
            } else {
                childHolder.v_line_bottom.setVisibility(View.VISIBLE);
                childHolder.v_bottom_gap.setVisibility(View.GONE);
            }
        }

        // A fresh listener is set on every bind, replacing the one left on a recycled row, so a
        // tap always acts on the row's current record. Rows of other types take the tap but do
        // nothing.
        convertView.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {//跳转订单详情

                if (assetsTokenRecord == null) return;

                if (assetsTokenRecord.getTrans_type() == 6) {//跳转订单详情
                    Bundle bundle = new Bundle();
                    // The trans id is stored as a string under the key OrderDetailActivity reads
                    // back for its request.
                    bundle.putString("NAME_TRANS_ID", assetsTokenRecord.getTrans_id() + "");
                    AppUtils.startActivity((Activity) v.getContext(), OrderDetailActivity.class, bundle);
                }
            }
        });

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Holds the header's views so getGroupView looks them up once per inflated header.
     */
    private class ParentViewHolder {
        private ImageView iv_status;
        private View v_space;
        private View v_space_top;
        private View btn_buy_token;
        private TextView tv_collocation_name;

        private View layout_token_all;


        private ParentViewHolder(View itemView) {
            iv_status = (ImageView) itemView.findViewById(R.id.iv_status);
            v_space = itemView.findViewById(R.id.v_space);
            v_space_top = itemView.findViewById(R.id.v_space_top);
            tv_collocation_name = (TextView) itemView.findViewById(R.id.tv_collocation_name);
            layout_token_all = itemView.findViewById(R.id.layout_token_all);
            btn_buy_token = itemView.findViewById(R.id.btn_buy_token);
        }
    }

    /**
     * Holds a record row's views for getChildView, looked up once when the row is inflated.
     */
    private class ChildViewHolder {
        private ImageView img;
        private ImageView iv_enter;
        private View v_line_bottom;
        private TextView tv_record_title;
        private TextView tv_name;
        private TextView tv_record_token;
        private TextView tv_record_time;
        private TextView tv_record_status;
        private View v_top_gap;
        private View v_bottom_gap;
        private View v_bottom_gap_line;

        private ChildViewHolder(View itemView) {
            img = (ImageView) itemView.findViewById(R.id.img);
            iv_enter = (ImageView) itemView.findViewById(R.id.iv_enter);
            v_line_bottom = itemView.findViewById(R.id.v_line_bottom);
            tv_record_title = (TextView) itemView.findViewById(R.id.tv_record_title);
            tv_record_token = (TextView) itemView.findViewById(R.id.tv_record_token);
            tv_record_time = (TextView) itemView.findViewById(R.id.tv_record_time);
            tv_record_status = (TextView) itemView.findViewById(R.id.tv_record_status);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            v_top_gap = itemView.findViewById(R.id.v_top_gap);
            v_bottom_gap = itemView.findViewById(R.id.v_bottom_gap);
            v_bottom_gap_line = itemView.findViewById(R.id.v_bottom_gap_line);
        }
    }

    /**
     * Builds the type 6 title, with the underline and colour spans both covering the whole text
     * from 0 to its length.
     */
    private SpannableString getSSForName(String s) {
        SpannableString ss = new SpannableString(s);
        ss.setSpan(new UnderlineSpan(), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(CharacterStyle.wrap(new ForegroundColorSpan(Color.parseColor("#2FCDC1"))), 0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * Plain title style with a single colour span and no underline, which keeps it distinct from
     * the type 6 title.
     */
    private SpannableString getSSForNameNormal(String s) {
        SpannableString ss = new SpannableString(s);
        ss.setSpan(CharacterStyle.wrap(new ForegroundColorSpan(Color.parseColor("#FFFFFF"))), 0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return ss;
    }
}
