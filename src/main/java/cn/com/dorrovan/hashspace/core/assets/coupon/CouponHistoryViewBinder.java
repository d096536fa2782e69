/*
 * Renders one Coupon as a row of the history list, for use with a MultiTypeAdapter.
 * onCreateViewHolder inflates the row, and the ViewHolder's constructor binds its widgets.
 * onBindViewHolder hands each coupon to setValue, which fills the title, cost, end date, total,
 * image and up to three publisher names. Coupons of type 3 take these from their Magicbox and the
 * others from their Rights; a non-type-3 coupon without Rights leaves the row blank. Because rows
 * are recycled, setValue resets the publisher texts before filling them.
 */
package cn.com.dorrovan.hashspace.core.assets.coupon;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.BasePictureBean;
import cn.com.dorrovan.hashspace.base.RightsAttachment;
import cn.com.dorrovan.hashspace.core.assets.rights.model.Rights;
import cn.com.dorrovan.hashspace.core.market.RightsIps;
import cn.com.dorrovan.hashspace.utils.ListUtils;
import cn.com.dorrovan.hashspace.utils.SizeUtil;
import cn.com.dorrovan.hashspace.utils.TimeUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class CouponHistoryViewBinder extends ItemViewBinder<Coupon, CouponHistoryViewBinder.ViewHolder> {

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View root = inflater.inflate(R.layout.item_tab_coupon_history, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, Coupon item) {
        int position = getPosition(holder);
        holder.setValue(item, position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvDate;
        TextView tvTitle;
        ImageView ivPhoto;
        TextView tvToken;
        TextView tvTotal;
        RelativeLayout llRootView;
        View ll_value_token;
        TextView tvPublisher0;
        TextView tvPublisher1;
        TextView tvPublisher2;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        private void planningLayout() {
            SizeUtil.getScreenWidth();
        }

        private void planningTvDate(ViewGroup.LayoutParams layoutParams) {
            ViewGroup.MarginLayoutParams direct = (ViewGroup.MarginLayoutParams) tvDate.getLayoutParams();
            // Margins scale with the row: for a 964 by 397 row, the top margin is 63 and the right
            // margin 67.
            direct.topMargin = (int) (layoutParams.height * 0.160);
            direct.rightMargin = (int) (layoutParams.width * 0.070);
            tvDate.setLayoutParams(direct);
        }

        private void planningPhotoView(ViewGroup.LayoutParams layoutParams) {
            ViewGroup.MarginLayoutParams direct = (ViewGroup.MarginLayoutParams) ivPhoto.getLayoutParams();
            // Photo size and margins follow the row size; a 964 by 397 row gives a 252 by 192
            // photo, a bottom margin of 45 and a left margin of 74.
            direct.width = (int) (layoutParams.width * 0.262);
            direct.height = (int) (layoutParams.height * 0.485);
            direct.bottomMargin = (int) (layoutParams.height * 0.115);
            direct.leftMargin = (int) (layoutParams.width * 0.077);
            ivPhoto.setLayoutParams(direct);
        }

        /**
         * Row width is 0.893 of the screen and row height is 0.412 of that width; a 1080 screen
         * gives 964.44, cut to 964, and a height of 397 computed from the uncut width.
         */
        private ViewGroup.LayoutParams planningRootHeight(int screenWidth) {
            ViewGroup.LayoutParams layoutParams = llRootView.getLayoutParams();
            //屏占比
            double rootWidth = screenWidth * 0.893;
            layoutParams.width = (int) rootWidth;
            layoutParams.height = (int) (rootWidth * 0.412);
            llRootView.setLayoutParams(layoutParams);
            return layoutParams;
        }

        public void setValue(Coupon coupon, int position) {
            planningLayout();
            // Recycled rows keep the text of their previous coupon, so the publisher labels are
            // emptied first; without this, a coupon with fewer names would show stale ones.
            tvPublisher0.setText("");
            tvPublisher1.setText("");
            tvPublisher2.setText("");
            // Type 3 coupons take all row content from their Magicbox and return before the Rights
            // path below.
            if (coupon.getCoupon_type() == 3) {
                Magicbox coupon_magicbox = coupon.getCoupon_magicbox();
                tvTitle.setText(coupon_magicbox.getMagicbox_title());
                tvToken.setText(coupon_magicbox.getMagicbox_cost() + "");
                // Both paths format the coupon's own end time, not a time from the Magicbox or the
                // Rights.
                tvDate.setText(TimeUtil.getYMdByDate(coupon.getEnd_time()));
                tvTotal.setText(coupon_magicbox.getMagicbox_total() + "");
                List<BasePictureBean> pictureBeans = coupon_magicbox.getMagicbox_picture();
                if (!ListUtils.isEmpty(pictureBeans)) {
                    // Only the first picture is shown, loaded from its url.
                    String imagePath = pictureBeans.get(0).getUrl();
                    Glide.with(itemView).load(imagePath).into(ivPhoto);
                }
                List<RightsIps> ipsList = coupon.getCoupon_rights().getRights_ips();
                if (!ListUtils.isEmpty(ipsList)) {
                    // Only indices 0 to 2 have labels; with five names the loop runs five times,
                    // but the fourth and fifth set nothing.
                    for (int i = 0; i < ipsList.size(); i++) {
                        RightsIps rightsIps = ipsList.get(i);
                        String ip_name = rightsIps.getIp_name();
                        if (i == 0) {
                            tvPublisher0.setText(ip_name);
                        } else if (i == 1) {
                            tvPublisher1.setText(ip_name);
                        } else if (i == 2) {
                            tvPublisher2.setText(ip_name);
                        }
                    }
                }
                return;
            }

            Rights coupon_rights = coupon.getCoupon_rights();
            // A non-type-3 coupon without rights has nothing to show, so the row is cleared and
            // binding stops here.
            if (coupon_rights == null) {
                tvTitle.setText("");
                tvToken.setText("");
                tvDate.setText("");
                tvTotal.setText("");
                Glide.with(itemView).clear(ivPhoto);
                ivPhoto.setImageDrawable(null);
                return;
            }

            tvTitle.setText(coupon_rights.getRights_title());
            tvToken.setText(coupon_rights.getRights_amount() + "");
            tvDate.setText(TimeUtil.getYMdByDate(coupon.getEnd_time()));
            tvTotal.setText(coupon_rights.getRights_total() + "");
            List<RightsAttachment> attachmentList = coupon_rights.getRights_attachment();
            if (!ListUtils.isEmpty(attachmentList)) {
                // Only the first attachment's picture is used; a null picture or an empty list
                // shows the placeholder drawable instead.
                BasePictureBean basePictureBean = attachmentList.get(0).getPicture();
                if (basePictureBean == null) {
                    Glide.with(itemView).load(R.drawable.img_placeholder_unrights).into(ivPhoto);
                } else {
                    String imagePath = basePictureBean.getSrc();
                    // Center-inside keeps the whole picture visible without cropping, and the
                    // placeholder is shown while the image loads.
                    RequestOptions options = RequestOptions.bitmapTransform(new CenterInside());
                    Glide.with(itemView).load(imagePath)
                            .apply(options.placeholder(R.drawable.img_placeholder_unrights)).into(ivPhoto);
                }
            } else {
                Glide.with(itemView).load(R.drawable.img_placeholder_unrights).into(ivPhoto);
            }
            List<RightsIps> ipsList = coupon_rights.getRights_ips();
            // Same rule as the type 3 path: the first three ip names fill the three publisher
            // labels in order.
            if (!ListUtils.isEmpty(ipsList)) {
                for (int i = 0; i < ipsList.size(); i++) {
                    RightsIps rightsIps = ipsList.get(i);
                    String ip_name = rightsIps.getIp_name();
                    if (i == 0) {
                        tvPublisher0.setText(ip_name);
                    } else if (i == 1) {
                        tvPublisher1.setText(ip_name);
                    } else if (i == 2) {
                        tvPublisher2.setText(ip_name);
                    }
                }
            }
        }
    }
}
