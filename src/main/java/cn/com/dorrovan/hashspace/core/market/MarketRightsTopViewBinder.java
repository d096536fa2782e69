/*
 * Renders the header item of a market rights list: an image pager with an indicator, title, up to
 * three publisher names, issue total, amount, a follow toggle, a description that opens a detail
 * dialog, and three sort tabs. Each bind reads a MarketRightsParent; when it carries a Rights
 * object, the private getters read from that, and otherwise from the parent itself. User actions
 * do not touch the list directly. Follow toggles write the follow flag into the model and
 * broadcast the rights id. Tab clicks update the holder's sort field and order, relight the tabs
 * and broadcast a list refresh request through LocalBroadcastManager.
 */
package cn.com.dorrovan.hashspace.core.market;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dorrovan.hashspace.App;
import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.BasePictureBean;
import cn.com.dorrovan.hashspace.base.RightsAttachment;
import cn.com.dorrovan.hashspace.base.widget.dialog.OnContinuousClickListener;
import cn.com.dorrovan.hashspace.base.widget.indicator.UIndicator;
import cn.com.dorrovan.hashspace.core.assets.rights.adapter.ImagePagerAdapter;
import cn.com.dorrovan.hashspace.core.assets.rights.model.Rights;
import cn.com.dorrovan.hashspace.utils.AppUtils;
import cn.com.dorrovan.hashspace.utils.HtmlCompat;
import cn.com.dorrovan.hashspace.utils.ListUtils;
import cn.com.dorrovan.hashspace.utils.TextViewUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Binds MarketRightsParent items; one layout and one ViewHolder type serve every item this binder
 * handles.
 */
public class MarketRightsTopViewBinder  extends ItemViewBinder<MarketRightsParent, MarketRightsTopViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the returned view to the parent
        // itself.
        View root = inflater.inflate(R.layout.item_market_rights_top, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull MarketRightsParent item) {
        // All binding work happens in the holder; the binder only passes the item and the holder's
        // adapter position.
        holder.setValue(item,getPosition(holder));
    }


    /**
     * Its view fields are filled by ButterKnife in the constructor and are only valid after that
     * call.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.viewpager)
        ViewPager viewpager;
        @BindView(R.id.indicator)
        UIndicator indicator;
        @BindView(R.id.btn_follow)
        LikeButton btn_follow;
        @BindView(R.id.tv_publisher1)
        TextView tv_publisher1;
        @BindView(R.id.tv_publisher2)
        TextView tv_publisher2;
        @BindView(R.id.tv_publisher0)
        TextView tv_publisher0;
        @BindView(R.id.tv_total)
        TextView tvTotal;
        @BindView(R.id.tv_title_rights)
        TextView tv_title_rights;
        @BindView(R.id.tv_token)
        TextView tvToken;
        @BindView(R.id.ll_value_token)
        LinearLayout llValueToken;
        @BindView(R.id.top)
        RelativeLayout top;
        @BindView(R.id.tv_description)
        TextView tvDescription;
        @BindView(R.id.llDesc)
        View llDesc;

        @BindView(R.id.iv_tab_time)
        ImageView ivTabTime;
        @BindView(R.id.tab_time_container)
        LinearLayout tabTimeContainer;
        @BindView(R.id.tab_time_mask)
        FrameLayout tabTimeMask;
        @BindView(R.id.iv_tab_price)
        ImageView ivTabPrice;
        @BindView(R.id.tab_price_container)
        LinearLayout tabPriceContainer;
        @BindView(R.id.tab_price_mask)
        FrameLayout tabPriceMask;
        @BindView(R.id.iv_tab_no)
        ImageView ivTabNo;
        @BindView(R.id.tab_no_container)
        LinearLayout tabNoContainer;
        @BindView(R.id.tab_no_mask)
        FrameLayout tabNoMask;
        @BindView(R.id.tv_tab_time)
        TextView tvTabTime;
        @BindView(R.id.tv_tab_price)
        TextView tvTabPrice;
        @BindView(R.id.tv_tab_no)
        TextView tvTabNo;

        /**
         * Parallel lists indexed 0 = time, 1 = price, 2 = number; initTab and changeTab use these
         * indices, so the add order in setValue must match the 0/1/2 passed by the click handlers
         * and the item's tab position.
         */
        private ArrayList<View> tabViews=new ArrayList<>();
        private ArrayList<View> tvViews=new ArrayList<>();
        private ArrayList<View> ivViews=new ArrayList<>();

        public ViewHolder(View root){
            super(root);
            // Must run before setValue, since every @BindView field is null until this call fills
            // it.
            ButterKnife.bind(this,root);
        }

        /**
         * mRights may be null; every private getter below checks it first and falls back to
         * mMarketRightsParent.
         */
        private MarketRightsParent mMarketRightsParent;
        private Rights mRights;

        /**
         * Sort state lives on the holder, not the item, so it persists across rebinds of a reused
         * holder. Its values are the literals the click handlers compare against and the refresh
         * broadcast sends. It starts as the screen's first sort (time, desc; the time tab lit).
         */
        String rankTabField="create_time";// create_time,sell_price,rights_index
        String rankTabOrder="desc";

        public void setValue(MarketRightsParent bean,int pos){
            // setValue runs again whenever a recycled holder is rebound, so the lists are emptied
            // first; otherwise they would grow by three entries on each bind.
            tabViews.clear();
            tvViews.clear();
            ivViews.clear();

            tabViews.add(tabTimeContainer);
            tabViews.add(tabPriceContainer);
            tabViews.add(tabNoContainer);
            // Every tab view starts disabled; initTab then enables only the chosen index, and the
            // enabled flag is what marks the selected tab.
            for(int i=0;i<tabViews.size();i++){
                tabViews.get(i).setEnabled(false);
            }
            tvViews.add(tvTabTime);
            tvViews.add(tvTabPrice);
            tvViews.add(tvTabNo);
            for(int i=0;i<tvViews.size();i++){
                tvViews.get(i).setEnabled(false);
            }
            ivViews.add(ivTabTime);
            ivViews.add(ivTabPrice);
            ivViews.add(ivTabNo);
            for(int i=0;i<ivViews.size();i++){
                ivViews.get(i).setEnabled(false);
            }

            mMarketRightsParent = bean;
            mRights =mMarketRightsParent.getRights();

            // Which tab is lit comes from the item's stored tab position, while the sort field and
            // order come from the holder's own state.
            initTab(mMarketRightsParent.getTabPosition());
            // Listeners are set again on every bind and replace the earlier ones. A click on the
            // tab that is already active flips the order; a click on another tab switches to it
            // with desc.
            tabTimeMask.setOnClickListener(new OnContinuousClickListener() {
                @Override
                public void onContinuousClick(View view) {
                    // For example, from create_time/desc a time click gives asc with the asc icon;
                    // a second time click gives desc; a later price click gives sell_price/desc.
                    if(rankTabField.equals("create_time")) {
                        if(rankTabOrder.equals("desc")){
                            rankTabOrder = "asc";
                            ivTabTime.setBackground(ContextCompat.getDrawable(itemView.getContext(),R.drawable.rights_tab_selector_asc));
                        }else{
                            rankTabOrder = "desc";
                            ivTabTime.setBackground(ContextCompat.getDrawable(itemView.getContext(),R.drawable.rights_tab_selector_desc));
                        }
                    }else{
                        rankTabOrder = "desc";
                        ivTabTime.setBackground(ContextCompat.getDrawable(itemView.getContext(),R.drawable.rights_tab_selector_desc));
                    }
                    // The field is assigned only after the comparison above, so that comparison
                    // still sees the previously active field.
                    rankTabField = "create_time";
                    // changeTab relights the tabs and broadcasts the new field, order and position
                    // for the list to reload.
                    changeTab(0);
                }
            });
            // Same flip-or-reset logic as the time tab, for sell_price at index 1.
            tabPriceMask.setOnClickListener(new OnContinuousClickListener() {
                @Override
                public void onContinuousClick(View view) {
                    if(rankTabField.equals("sell_price")) {
                        if(rankTabOrder.equals("desc")){
                            rankTabOrder = "asc";
                            ivTabPrice.setBackground(ContextCompat.getDrawable(itemView.getContext(),R.drawable.rights_tab_selector_asc));
                        }else{
                            rankTabOrder = "desc";
                            ivTabPrice.setBackground(ContextCompat.getDrawable(itemView.getContext(),R.drawable.rights_tab_selector_desc));
                        }
                    }else{
                        rankTabOrder = "desc";
                        ivTabPrice.setBackground(ContextCompat.getDrawable(itemView.getContext(),R.drawable.rights_tab_selector_desc));
                    }
                    rankTabField = "sell_price";
                    changeTab(1);
                }
            });
            // Same flip-or-reset logic, for rights_index at index 2.
            tabNoMask.setOnClickListener(new OnContinuousClickListener() {
                @Override
                public void onContinuousClick(View view) {
                    if(rankTabField.equals("rights_index")) {
                        if(rankTabOrder.equals("desc")){
                            rankTabOrder = "asc";
                            ivTabNo.setBackground(ContextCompat.getDrawable(itemView.getContext(),R.drawable.rights_tab_selector_asc));
                        }else{
                            rankTabOrder = "desc";
                            ivTabNo.setBackground(ContextCompat.getDrawable(itemView.getContext(),R.drawable.rights_tab_selector_desc));
                        }
                    }else{
                        rankTabOrder = "desc";
                        ivTabNo.setBackground(ContextCompat.getDrawable(itemView.getContext(),R.drawable.rights_tab_selector_desc));
                    }
                    rankTabField = "rights_index";
                    changeTab(2);
                }
            });
            //headview
            tv_title_rights.setText(getRights_title());
            // Only the first three entries are shown, mapped in order to tv_publisher0,
            // tv_publisher1 and tv_publisher2; entries beyond index 2 are skipped.
            List<RightsIps> rights_ips = getRights_ips();
            if(!ListUtils.isEmpty(rights_ips)){
                for(int i=0;i<rights_ips.size();i++){
                    String ip_name= rights_ips.get(i).getIp_name();
                    if(i==0) tv_publisher0.setText(ip_name);
                    else if(i==1) tv_publisher1.setText(ip_name);
                    else if(i==2) tv_publisher2.setText(ip_name);
                }
            }
            // The integer total becomes a string and is passed, together with a fixed label, to
            // AppUtils.getHighlightHtmlByTitle, whose result is the displayed text.
            tvTotal.setText(AppUtils.getHighlightHtmlByTitle("\u53d1\u884c\u91cf\uff1a"
                    ,getRights_total()+""));

            // getAmount returns the Rights amount string as is, or the parent's amount turned into
            // a string by concatenation.
            tvToken.setText(getAmount());

            // The images come from the Rights attachments when a Rights is present, and otherwise
            // from the parent's picture URLs. Each bind builds new ImageViews and a new
            // ImagePagerAdapter, then attaches the indicator to the pager.
            if(mRights!=null) {
                List<RightsAttachment> rights_attachment =mRights.getRights_attachment();
                ArrayList<View> images = new ArrayList<>();
                for (int i = 0; i < rights_attachment.size(); i++) {
                    RightsAttachment pictureBean = rights_attachment.get(i);
                    ImageView imageView = new ImageView(itemView.getContext());
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    BasePictureBean picture = pictureBean.getPicture();
                    // An attachment without a picture shows the placeholder drawable in place of a
                    // remote image.
                    if (picture == null) {
                        Glide.with(itemView.getContext()).load(R.drawable.img_placeholder_rights).into(imageView);
                    } else {
                        String src = picture.getSrc();
                        // CenterCrop matches the ImageView's scale type, and the placeholder shows
                        // while Glide loads the URL.
                        RequestOptions options = RequestOptions.bitmapTransform(new CenterCrop());
                        Glide.with(itemView.getContext()).load(src).apply(
                                options.placeholder(R.drawable.img_placeholder_rights)
                        ).into(imageView);
                    }
                    images.add(imageView);
                }
                ImagePagerAdapter pagerAdapter = new ImagePagerAdapter(images);
                viewpager.setAdapter(pagerAdapter);
                indicator.attachToViewPager(viewpager);
            }else{
                // In this branch every entry is loaded from its URL, and the placeholder shows
                // while it loads.
                List<MarketRightsParent.RightsPictureBean> rights_picture = mMarketRightsParent.getRights_picture();
                ArrayList<View> images = new ArrayList<>();
                for (int i = 0; i < rights_picture.size(); i++) {
                    MarketRightsParent.RightsPictureBean pictureBean = rights_picture.get(i);
                    String src = pictureBean.getUrl();
                    ImageView imageView = new ImageView(itemView.getContext());
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                    RequestOptions options = RequestOptions.bitmapTransform(new CenterCrop());
                    Glide.with(itemView.getContext()).load(src).apply(
                            options.placeholder(R.drawable.img_placeholder_rights)
                    ).into(imageView);
                    images.add(imageView);
                }
                ImagePagerAdapter pagerAdapter = new ImagePagerAdapter(images);
                viewpager.setAdapter(pagerAdapter);
                indicator.attachToViewPager(viewpager);
            }

            // Only the value 1 counts as followed; any other value shows the button unliked.
            if(getIs_follow()==1){
                btn_follow.setLiked(true);
            }else{
                btn_follow.setLiked(false);
            }

            // Each callback first writes the new flag into the model, so a later rebind shows it.
            // It then broadcasts the rights id under the follow or unfollow action for a receiver
            // to act on.
            btn_follow.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(LikeButton likeButton) {
                    setIsFollow(1);
                    int rights_id = getRights_id();
                    Intent intent = new Intent("ACTION_FOLLOW_MARKET_RIGHTS_PARENT");
                    intent.putExtra("NAME_RIGHTS_ID", rights_id);
                    LocalBroadcastManager.getInstance(App.getInstance()).sendBroadcast(intent);
                }

                @Override
                public void unLiked(LikeButton likeButton) {
                    setIsFollow(0);
                    int rights_id = getRights_id();
                    Intent intent = new Intent("ACTION_UNFOLLOW_MARKET_RIGHTS_PARENT");
                    intent.putExtra("NAME_RIGHTS_ID", rights_id);
                    LocalBroadcastManager.getInstance(App.getInstance()).sendBroadcast(intent);
                }
            });

            // The HTML content is reduced to plain text, and that same text is captured for the
            // detail dialog opened from the description area.
            String text = HtmlCompat.fromHtml(getRights_content()).toString();
            TextViewUtils.setTextAndVisibility(tvDescription, text);
            llDesc.setOnClickListener(new OnContinuousClickListener() {
                @Override
                public void onContinuousClick(View v) {
                    showDialogDetail(text);
                }
            });
        }

        /**
         * Each getter below reads from mRights when it is present and otherwise from the parent
         * item, so one layout serves both data shapes.
         */
        private String getRights_content() {
            if(mRights!=null){
                return mRights.getRights_content();
            }else{
                return mMarketRightsParent.getRights_content();
            }
        }

        /**
         * The write goes to the same object that getIs_follow reads, so a rebind shows the toggled
         * state.
         */
        private void setIsFollow(int val) {
            if(mRights!=null){
                mRights.setIs_follow(val);
            }else {
                mMarketRightsParent.setIs_follow(val);
            }
        }

        private int getRights_id() {
            if(mRights!=null){
                return mRights.getRights_id();
            }else{
                return mMarketRightsParent.getRights_id();
            }
        }

        private int getIs_follow() {
            if(mRights!=null){
                return mRights.getIs_follow();
            }else{
                return mMarketRightsParent.getIs_follow();
            }
        }

        /**
         * The two sources give different types: Rights already holds a String, while the parent's
         * value is converted by concatenating it with an empty string.
         */
        private String getAmount() {
            if(mRights!=null){
                return mRights.getRights_amount();
            }else{
                return mMarketRightsParent.getRights_amount()+"";
            }
        }

        private int getRights_total() {
            if(mRights!=null){
                return mRights.getRights_total();
            }else{
                return mMarketRightsParent.getRights_total();
            }
        }

        private List<RightsIps> getRights_ips() {
            if(mRights!=null){
                return mRights.getRights_ips();
            }else{
                return mMarketRightsParent.getRights_ips();
            }
        }

        private String getRights_title() {
            if(mRights!=null){
                return mRights.getRights_title();
            }else{
                return mMarketRightsParent.getRights_title();
            }
        }

        /**
         * The tabs are relit before the broadcast; the extras carry the current field, order and
         * position, which the click handler set just before this call.
         */
        private void changeTab(int position) {
            initTab(position);
            Intent intent = new Intent("ACTION_REFRESH_MARKET_RIGHTS_LIST");
            intent.putExtra("NAME_MARKET_RIGHTS_LIST_RANK_TAB_FIELD", rankTabField);
            intent.putExtra("NAME_MARKET_RIGHTS_LIST_RANK_TAB_ORDER", rankTabOrder);
            intent.putExtra("NAME_MARKET_RIGHTS_LIST_RANK_TAB_POSITION", position);
            LocalBroadcastManager.getInstance(App.getInstance()).sendBroadcast(intent);
        }

        /**
         * Enables only the views at index position in each list; a position outside 0 to 2 leaves
         * all three tabs disabled.
         */
        private void initTab(int position) {
            for(int i=0;i<tabViews.size();i++){
                View childAt = tabViews.get(i);
                if(i==position){
                    childAt.setEnabled(true);
                }else{
                    childAt.setEnabled(false);
                }
            }
            for(int i=0;i<tvViews.size();i++){
                View childAt = tvViews.get(i);
                if(i==position){
                    childAt.setEnabled(true);
                }else{
                    childAt.setEnabled(false);
                }
            }
            for(int i=0;i<ivViews.size();i++){
                View childAt = ivViews.get(i);
                if(i==position){
                    childAt.setEnabled(true);
                }else{
                    childAt.setEnabled(false);
                }
            }
        }

        /**
         * Shows the full description in a centered DialogPlus dialog; setCancelable(true) lets it
         * be dismissed without pressing the cancel button.
         */
        void showDialogDetail(String des) {
            final DialogPlus dialog = DialogPlus.newDialog(itemView.getContext())
                    .setGravity(Gravity.CENTER)
                    .setContentHolder(new com.orhanobut.dialogplus.ViewHolder(R.layout.dialog_resident_rigths_desc))
                    .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setContentBackgroundResource(R.color.translucent_black_99)
                    .setOverlayBackgroundResource(R.color.translucent_black_30)
                    .setExpanded(false)
                    .setCancelable(true)
                    .create();

            // The content views exist only after create(), so the lookups happen between create()
            // and show().
            View holderView = dialog.getHolderView();
            TextView tv_description = holderView.findViewById(R.id.tv_description);
            // ScrollingMovementMethod lets a long description scroll inside the TextView instead
            // of being cut off.
            tv_description.setMovementMethod(ScrollingMovementMethod.getInstance());
            TextViewUtils.setTextAndVisibility(tv_description, des); // 内容
            holderView.findViewById(R.id.btn_cancel).setOnClickListener(new OnContinuousClickListener() {
                @Override
                public void onContinuousClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
}
