/*
 * Feeds an ExpandableListView of resident messages grouped into packages. Each group is a
 * ResidentMessageCollocationPackageBean: its name heads the group and its list of ResidentMessage
 * supplies the children. getGroupView and getChildView recycle rows through holders stored in view
 * tags, then set text, icons and spacer visibility from the group and child positions. Child
 * titles are styled by message type, with a tappable detail link for rights sales and an inline
 * token icon for mining.
 */
package cn.com.dorrovan.hashspace.core.message.resident;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.widget.dialog.OnContinuousClickListener;
import cn.com.dorrovan.hashspace.core.assets.rights.model.ResidentRights;
import cn.com.dorrovan.hashspace.core.message.LCMessage;
import cn.com.dorrovan.hashspace.utils.AppUtils;
import cn.com.dorrovan.hashspace.utils.TimeUtil;
import cn.com.dorrovan.hashspace.webview.CommonWebViewActivity;

import java.util.List;

public class ResidentMessageCollocationListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ExpandableListView elv_collocation;

    private List<ResidentMessageCollocationPackageBean> data;


    public ResidentMessageCollocationListAdapter(Context context, ExpandableListView elv_collocation,
                                          List<ResidentMessageCollocationPackageBean> data) {
        this.context = context;
        this.elv_collocation = elv_collocation;
        // The one inflater serves both the group and the child row layouts.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.data = data;
    }

    @Override
    public int getGroupCount() {
        return data.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group's list must be non-null; its size gives the child count directly.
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
        // Ids are the positions themselves, so group 2 always reports id 2 whatever package it
        // currently holds.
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
        ParentViewHolder mParentViewHolder;
        // Inflates only when the list has no view to recycle. The holder is kept in the view's
        // tag, so later binds skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.collocation_list_item_parent_resident_message, parent, false);
            mParentViewHolder = new ParentViewHolder(convertView);
            convertView.setTag(mParentViewHolder);
        } else {
            mParentViewHolder = (ParentViewHolder) convertView.getTag();
        }
        ResidentMessageCollocationPackageBean packageBean = data.get(groupPosition);
        // get(0) requires every group to hold at least one message.
        ResidentMessage residentMessage = packageBean.getList().get(0);
        LCMessage message = residentMessage.getMessage();

        mParentViewHolder.tv_collocation_name.setText(packageBean.getName());

        // The arrow follows the expanded state: the top icon when the group is open, the bottom
        // icon when it is closed.
        int ic = isExpanded ? R.drawable.icon_top : R.drawable.icon_bottom;
        mParentViewHolder.iv_status.setImageResource(ic);

        // The bottom spacer shows only under a collapsed group that is not the last, and the top
        // spacer is hidden above the first group. Example with three groups: a collapsed middle
        // group shows both spacers, while the collapsed last group shows only the top one.
        mParentViewHolder.v_space_bottom.setVisibility(isExpanded ? View.GONE : View.VISIBLE);
        if (groupPosition == getGroupCount() - 1) {
            mParentViewHolder.v_space_bottom.setVisibility(View.GONE);
        }
        mParentViewHolder.v_space_top.setVisibility(groupPosition == 0 ? View.GONE : View.VISIBLE);

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder mChildViewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.collocation_list_item_child_resident_message, parent, false);
            mChildViewHolder = new ChildViewHolder(convertView);
            convertView.setTag(mChildViewHolder);
        } else {
            mChildViewHolder = (ChildViewHolder) convertView.getTag();
        }

        ResidentMessage residentMessage = data.get(groupPosition).getList().get(childPosition);
        LCMessage lcMessage = residentMessage.getMessage();
        String title = lcMessage.getTitle();
        // The plain title is set first; the rights and mining cases below replace it with a styled
        // version.
        mChildViewHolder.tv_title.setText(title);
        mChildViewHolder.tv_time.setText(TimeUtil.getFormatDateOnlyHHmmss(lcMessage.getCreate_time()));
        LCMessage.Type type = LCMessage.Type.fromTypeId(lcMessage.getType());
        switch (type) {
            case MSG_RESIDENT_PARTY_START:
                mChildViewHolder.img.setImageResource(R.drawable.ic_msg_party);
                break;
            case MSG_RESIDENT_RIGHTS_START_SELL:
            case MSG_RIGHTS_SELLING:
                mChildViewHolder.img.setImageResource(R.drawable.icon_rights_num);
                String title1 = lcMessage.getTitle();
                // Produces the title, a space, then a link reading 查看详情. Tapping the link opens
                // CommonWebViewActivity with the rights' sell URL under NAME_WEBVIEW_URL; a
                // message without rights ignores the tap.
                SpannableStringBuilder builder = new SpannableStringBuilder(title1);
                SpannableString span1 = new SpannableString("查看详情");
                span1.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        ResidentRights resident_rights = lcMessage.getResident_rights();
                        if (resident_rights == null) {
                            return;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("NAME_WEBVIEW_URL", resident_rights.getResident_rights_sell_url());
                        AppUtils.startActivity(((Activity) mChildViewHolder.tv_title.getContext()), CommonWebViewActivity.class, bundle);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // super applies the default link style first, so the underline and the
                        // #82A7DE color set after it take effect.
                        super.updateDrawState(ds);
                        ds.setUnderlineText(true);
                        ds.setAntiAlias(true);
                        ds.setColor(Color.parseColor("#82A7DE"));
                    }
                }, 0, span1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // LinkMovementMethod sends touches on the TextView to its ClickableSpan; without
                // it, onClick never runs.
                mChildViewHolder.tv_title.setMovementMethod(LinkMovementMethod.getInstance());
                builder.append(" ");
                builder.append(span1);
                mChildViewHolder.tv_title.setText(builder);

                break;
            case MSG_MINING:
            case MSG_RESIDENT_MINING_TOKEN:
                mChildViewHolder.img.setImageResource(R.drawable.icon_token_num);

                // Example: "A挖到12星钻" loses the literal 星钻 and becomes "A挖到12", which splits into
                // "A" and "12". The result is rebuilt as "A挖到", the icon, then "12". split[1]
                // requires text after the first 挖到.
                String msgTitle = title;
                msgTitle = msgTitle.replace("星钻", "");
                String[] split = msgTitle.split("挖到");

                // "#" is a placeholder replaced by the token icon
                SpannableStringBuilder style = new SpannableStringBuilder(split[0] + "挖到#");
                // MyImageSpan measures and centers itself from the drawable's bounds, so the
                // bounds are set to its intrinsic size before the span is attached.
                Drawable drawable = convertView.getResources().getDrawable(R.drawable.icon_token_num_new);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                MyImageSpan imageSpan = new MyImageSpan(drawable);
                // The span covers only the final "#", which is drawn as the icon instead of the
                // character.
                style.setSpan(imageSpan, style.length() - 1, style.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                style.append(split[1]);
                mChildViewHolder.tv_title.setText(style);
                break;
            default:
                mChildViewHolder.img.setImageResource(R.drawable.icon_debris_num);
                break;
        }

        // A getUnread value of 0 shows the unread dot; any other value hides it.
        if (lcMessage.getUnread() == 0) {
            mChildViewHolder.iv_unread.setVisibility(View.VISIBLE);
        } else {
            mChildViewHolder.iv_unread.setVisibility(View.GONE);
        }

        convertView.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                // child items have no click action
            }
        });
        // The top gap is always visible. The last child of the last group hides its line and
        // bottom gap with INVISIBLE, which keeps their space. The last child of other groups shows
        // both, and inner children keep the line but drop the gap.
        mChildViewHolder.v_top_gap.setVisibility(View.VISIBLE);
        boolean isLastGroup = (groupPosition == getGroupCount() - 1);
        if (isLastChild && isLastGroup) {
            mChildViewHolder.v_line_bottom.setVisibility(View.INVISIBLE);
            mChildViewHolder.v_bottom_gap.setVisibility(View.INVISIBLE);
        } else if (isLastChild) {
            mChildViewHolder.v_line_bottom.setVisibility(View.VISIBLE);
            mChildViewHolder.v_bottom_gap.setVisibility(View.VISIBLE);
        } else {
            mChildViewHolder.v_line_bottom.setVisibility(View.VISIBLE);
            mChildViewHolder.v_bottom_gap.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child reports selectable, so the list can deliver clicks on child rows.
        return true;
    }


    /**
     * Holds a group row's views, found once for each inflated view and reused through the tag.
     */
    private class ParentViewHolder {
        private ImageView iv_status;
        private View v_space_bottom;
        private View v_space_top;
        private TextView tv_collocation_name;
        private LinearLayout ll_bg_date;

        private ParentViewHolder(View view) {
            iv_status = (ImageView) view.findViewById(R.id.iv_status);
            v_space_bottom = view.findViewById(R.id.v_space_bottom);
            v_space_top = view.findViewById(R.id.v_space_top);
            tv_collocation_name = (TextView) view.findViewById(R.id.tv_collocation_name);
            ll_bg_date = (LinearLayout) view.findViewById(R.id.ll_bg_date);
        }
    }

    /**
     * Holds a child row's views, found once for each inflated view and reused through the tag.
     */
    private class ChildViewHolder {
        private ImageView img;

        private View v_line_bottom;
        private TextView tv_title;
        private TextView tv_time;
        private TextView tv_token;

        private View v_top_gap;
        private ImageView iv_unread;
        private View v_bottom_gap;

        private View ll_msg_body;

        private ChildViewHolder(View view) {
            img = (ImageView) view.findViewById(R.id.img);
            v_line_bottom = view.findViewById(R.id.v_line_bottom);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_token = (TextView) view.findViewById(R.id.tv_token);

            v_top_gap = view.findViewById(R.id.v_top_gap);
            iv_unread = (ImageView) view.findViewById(R.id.iv_unread);
            v_bottom_gap = view.findViewById(R.id.v_bottom_gap);

            ll_msg_body = view.findViewById(R.id.ll_msg_body);
        }
    }
}
