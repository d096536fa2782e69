/*
 * Renders each SpaceNotice as one list row in a MultiType adapter and lets the user follow or
 * unfollow the notice's rights from that row. onCreateViewHolder inflates item_notice, and the
 * ViewHolder gets its views through ButterKnife. onBindViewHolder hands the notice to setValue,
 * which fills in the follower count, the follow button, the status line, the title and up to three
 * publisher names. Follow changes are written back into the same SpaceNotice object and sent out
 * as a local broadcast that carries the rights id.
 */
package cn.com.dorrovan.hashspace.core.space.notice;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.dorrovan.hashspace.App;
import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.core.assets.coupon.Coupon;
import cn.com.dorrovan.hashspace.core.market.RightsIps;
import cn.com.dorrovan.hashspace.utils.ListUtils;
import cn.com.dorrovan.hashspace.utils.TimeUtil;
import cn.com.dorrovan.hashspace.utils.ToastUtils;

import com.like.LikeButton;
import com.like.OnLikeListener;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class NoticeListViewBinder extends ItemViewBinder<SpaceNotice, NoticeListViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // Passing false for attachToRoot lets the RecyclerView add the row itself; the parent is
        // given only so the root's layout params are resolved against it.
        View itemView = layoutInflater.inflate(R.layout.item_notice, viewGroup, false);
        return new ViewHolder(itemView);

    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder viewHolder, @NonNull SpaceNotice spaceNotice) {
        viewHolder.setValue(spaceNotice, getPosition(viewHolder));
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        // bound by NoticeListViewBinder$ViewHolder_ViewBinding
        TextView tv_time;
        TextView tvFollowNum;
        LikeButton btn_follow;
        RelativeLayout container;
        TextView tv_title;
        TextView tvPublisher0;
        TextView tvPublisher1;
        TextView tvPublisher2;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


        /**
         * Holders are recycled between rows, so every branch below sets or clears each view it
         * touches; for status -1 the title is explicitly emptied rather than left over from the
         * previous notice.
         */
        public void setValue(SpaceNotice spaceNotice, int position) {
            //关注人数
            tvFollowNum.setText(spaceNotice.getRights_follow_num() + "人已关注");
            //是否关注
            if (spaceNotice.getIs_rights_follow() == 1) {
                btn_follow.setLiked(true);
            } else {
                btn_follow.setLiked(false);
            }

            // The listener captures this bind's spaceNotice and changes it in place, so when the
            // row is rebound, the follow state and count are read back from the updated model.
            btn_follow.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(LikeButton likeButton) {
                    spaceNotice.setIs_rights_follow(1);
                    Intent intent = new Intent("ACTION_FOLLOW_RIGHTS_NOTICE");
                    intent.putExtra("NAME_RIGHTS_ID", spaceNotice.getRights_id());
                    LocalBroadcastManager.getInstance(App.getInstance()).sendBroadcast(intent);
                    ToastUtils.showToast(R.string.liked_tips);
                    //通知数量变化
                    int rights_follow_num = spaceNotice.getRights_follow_num();
                    spaceNotice.setRights_follow_num(rights_follow_num + 1);
                    tvFollowNum.setText(spaceNotice.getRights_follow_num() + "人已关注");
                }

                @Override
                public void unLiked(LikeButton likeButton) {
                    spaceNotice.setIs_rights_follow(0);
                    Intent intent = new Intent("ACTION_UNFOLLOW_RIGHTS_NOTICE");
                    intent.putExtra("NAME_RIGHTS_ID", spaceNotice.getRights_id());
                    LocalBroadcastManager.getInstance(App.getInstance()).sendBroadcast(intent);
                    //通知数量变化
                    int rights_follow_num = spaceNotice.getRights_follow_num();
                    spaceNotice.setRights_follow_num(rights_follow_num - 1);
                    tvFollowNum.setText(spaceNotice.getRights_follow_num() + "人已关注");
                }
            });
            // Status -1 clears the title, 1 shows a distribution label and 2 shows a start date.
            // Any other value sets the title and clears tv_time.
            int notice_status = spaceNotice.getNotice_status();
            //是否发放
            if (notice_status == -1) {
                tv_time.setText("收藏品准备中…");
                tv_title.setText("");
            } else if (notice_status == 1) {
                tv_time.setText("  正在发放");
                setTitle(spaceNotice, tv_title);
            } else if (notice_status == 2) {
                // For status 2, a coupon's start time is shown when one is attached; only without
                // a coupon is the notice's own int start_time, widened to long, formatted.
                Coupon coupon = spaceNotice.getCoupon();
                if (coupon == null) {
                    //开始发放时间
                    long noticeStartTime = spaceNotice.getStart_time();
                    tv_time.setText(TimeUtil.getFormatDate(noticeStartTime));
                } else {
                    long start_time = coupon.getStart_time();
                    tv_time.setText(TimeUtil.getFormatDate(start_time));

                }
                setTitle(spaceNotice, tv_title);
            } else {
                tv_time.setText("");
                setTitle(spaceNotice, tv_title);
            }
            //发布商
            List<RightsIps> ips = spaceNotice.getIps();
            // ips is preferred and rights_ips is used when ListUtils reports ips empty; a notice
            // rebuilt from a Parcel has both lists non-null, so an empty ips still falls through
            // to rights_ips.
            if (ListUtils.isEmpty(ips)) {
                ips = spaceNotice.getRights_ips();
            }
            if (!ListUtils.isEmpty(ips)) {
                // Rows 1 and 2 are hidden first and shown again only for names that exist. With
                // two entries, publisher0 and publisher1 show and publisher2 stays gone. Entries
                // past the third are ignored.
                tvPublisher1.setVisibility(View.GONE);
                tvPublisher2.setVisibility(View.GONE);
                for (int i = 0; i < ips.size(); i++) {
                    String ip_name = ips.get(i).getIp_name();
                    if (i == 0) {
                        tvPublisher0.setText(ip_name);
                    } else if (i == 1) {
                        tvPublisher1.setVisibility(View.VISIBLE);
                        tvPublisher1.setText(ip_name);
                    } else if (i == 2) {
                        tvPublisher2.setVisibility(View.VISIBLE);
                        tvPublisher2.setText(ip_name);
                    }
                }
            } else {
                // tvPublisher0 stays visible with empty text, while the other two are hidden.
                tvPublisher0.setText("");
                tvPublisher1.setVisibility(View.GONE);
                tvPublisher2.setVisibility(View.GONE);
            }
        }

        private void setTitle(SpaceNotice spaceNotice, TextView tv_title) {
            String notice_title = spaceNotice.getNotice_title();
            // A null or empty title produces an empty string, so a recycled row never keeps the
            // previous notice's title.
            if (!TextUtils.isEmpty(notice_title) && notice_title != null) {
                tv_title.setText(notice_title);
            } else {
                tv_title.setText("");
            }
        }

    }
}
