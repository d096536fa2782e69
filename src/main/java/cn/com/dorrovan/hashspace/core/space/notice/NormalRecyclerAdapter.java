/*
 * Shows space notices as a banner that seems endless by reporting a huge item count and mapping
 * each adapter position back onto the notice list with a remainder. Each bind fills one inflated
 * item with a rounded picture, a title and a time or status line chosen by the notice status, and
 * attaches a click handler. The handler reports the real list index to the banner item listener
 * given at construction.
 */
package cn.com.dorrovan.hashspace.core.space.notice;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.widget.recyclerbanner.RecyclerViewBannerBase;
import cn.com.dorrovan.hashspace.core.assets.coupon.Coupon;
import cn.com.dorrovan.hashspace.core.market.RightsIps;
import cn.com.dorrovan.hashspace.utils.LinearGradientFontSpan2;
import cn.com.dorrovan.hashspace.utils.ListUtils;
import cn.com.dorrovan.hashspace.utils.SizeUtil;
import cn.com.dorrovan.hashspace.utils.TimeUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class NormalRecyclerAdapter extends RecyclerView.Adapter<NormalRecyclerAdapter.NormalHolder> {

    /**
     * Kept by reference, so later changes to the caller's list show up on the next bind; the
     * remainder math below assumes it is non-empty.
     */
    private List<SpaceNotice> urlList;
    private Context context;
    private RecyclerViewBannerBase.OnBannerItemClickListener onBannerItemClickListener;

    public NormalRecyclerAdapter(Context context, List<SpaceNotice> urlList, RecyclerViewBannerBase.OnBannerItemClickListener onBannerItemClickListener) {
        this.context = context;
        this.urlList = urlList;
        this.onBannerItemClickListener = onBannerItemClickListener;
    }

    @Override
    public NormalHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the item layout's own root layout params are lost; the
        // holder constructor replaces them.
        View view = LayoutInflater.from(parent.getContext().getApplicationContext()).inflate(R.layout.item_space_notice, null);
        return new NormalHolder(view);
    }

    @Override
    public void onBindViewHolder(NormalHolder holder, int position) {
        // With an empty or null list nothing is bound, which also keeps the remainder below from
        // dividing by zero.
        if(urlList != null && !urlList.isEmpty()) {
        //此处进行取余，即可准确判断当前的position，取出相应的值
            holder.setValue(urlList.get(position % urlList.size()), position);
        }
    }

    @Override
    public int getItemCount() {
        // Reports a near-endless count so the banner can keep scrolling forward; the real item is
        // picked with position % size in the bind.
        return Integer.MAX_VALUE;
    }

    class NormalHolder extends RecyclerView.ViewHolder {

        View bannerItem;

        NormalHolder(View view) {
            super(view);
            bannerItem = view;

            // Forces each item to fill the banner both ways, since the inflate call passed no
            // parent to supply layout params.
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            bannerItem.setLayoutParams(lp);
        }

        public void setValue(SpaceNotice notice, final int position) {
            // The listener is set again on every bind because holders are reused and the captured
            // position changes each time.
            bannerItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onBannerItemClickListener != null) {
                        // Reports the real list index, not the adapter position: with 3 notices,
                        // adapter position 7 gives 7 % 3 = 1, the second notice.
                        onBannerItemClickListener.onItemClick(position % urlList.size());
                    }
                }
            });
            ImageView ivPhoto = bannerItem.findViewById(R.id.iv_photo);
            TextView tvTitle = bannerItem.findViewById(R.id.tv_title);
            TextView tvTime = bannerItem.findViewById(R.id.tv_time);

            List<RightsIps> ips = notice.getIps();
            // With no linked items a bundled default avatar is loaded; both branches round the
            // corners by 2 dp converted to pixels.
            if (ListUtils.isEmpty(ips)){
                Glide.with(itemView)
                        .load(R.drawable.ic_general_avatar)
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(SizeUtil.dp2px(2))))
                        .into(ivPhoto);
            } else {
                // Only the first linked item's picture is shown, however many the notice carries.
                RightsIps ipNoitce = ips.get(0);
                Glide.with(itemView)
                        .load(ipNoitce.getIp_picture())
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(SizeUtil.dp2px(2))))
                        .into(ivPhoto);
            }

            int notice_status = notice.getNotice_status();
            // The preparing state shows fixed text in the time slot, hides the picture and clears
            // the title so a reused holder keeps no old title.
            if (notice_status == -1){//收藏品准备中
                tvTime.setText("收藏品准备中…");
                ivPhoto.setVisibility(View.GONE);
                tvTitle.setText("");
            } else if (notice_status == 1) {//正在发放
                tvTime.setText("正在发放");
                ivPhoto.setVisibility(View.VISIBLE);
                setTitle(notice, tvTitle);
            } else if (notice_status == 2) {//待发放
                // A pending notice shows its coupon's start time when a coupon is present, and
                // otherwise the notice's own start time.
                Coupon coupon = notice.getCoupon();
                if (coupon == null){
                    tvTime.setText(TimeUtil.getFormatDate(notice.getStart_time()));
                } else {
                    tvTime.setText(TimeUtil.getFormatDate(coupon.getStart_time()));
                }
                ivPhoto.setVisibility(View.VISIBLE);
                setTitle(notice, tvTitle);
            } else {
                tvTime.setText("");
                ivPhoto.setVisibility(View.VISIBLE);
                setTitle(notice, tvTitle);
            }
        }

        private void setTitle(SpaceNotice notice, TextView tvTitle) {
            String title = notice.getNotice_title();
            // A null or empty title becomes an empty string so a recycled view does not keep the
            // previous notice's title.
            if (!TextUtils.isEmpty(title) && title != null){
                tvTitle.setText(title);
            } else {
                tvTitle.setText("");
            }
        }

        private SpannableString getSSForName(String name) {
            SpannableString ss = new SpannableString(name);
            ss.setSpan(new LinearGradientFontSpan2(Color.parseColor("#91E2C2"), Color.parseColor("#74BFFB")), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return ss;
        }

    }
}
