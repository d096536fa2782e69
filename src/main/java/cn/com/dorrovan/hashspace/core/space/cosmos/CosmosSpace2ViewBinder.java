/*
 * Shows one Space as a row of a multitype RecyclerView list, with a fixed background, animated
 * artwork, a circular cover, a name and an action button. onCreateViewHolder inflates
 * item_space_cosmos2, and the holder binds its views. onBindViewHolder hands each item to
 * setValue. setValue sizes the row from the screen width and loads the static images. It then
 * picks the button label, enabled state and cover from the item's status, resident and sell type.
 * Taps send local broadcasts with the Space attached, so a registered receiver shows details or
 * performs the action.
 */
package cn.com.dorrovan.hashspace.core.space.cosmos;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dorrovan.hashspace.App;
import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.widget.dialog.OnContinuousClickListener;
import cn.com.dorrovan.hashspace.core.space.Space;
import cn.com.dorrovan.hashspace.utils.AppUtils;
import cn.com.dorrovan.hashspace.utils.SizeUtil;
import cn.com.dorrovan.hashspace.utils.TextViewUtils;
import cn.com.dorrovan.hashspace.utils.ToastUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.github.penfeizhou.animation.loader.AssetStreamLoader;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class CosmosSpace2ViewBinder extends ItemViewBinder<Space, CosmosSpace2ViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false, so the RecyclerView adds the row itself, while parent still
        // supplies the layout params.
        View root = inflater.inflate(R.layout.item_space_cosmos2, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Space item) {
        // All drawing happens in setValue, so every bind, including one on a recycled holder,
        // reloads the images and label for the new item.
        holder.setValue(item, getPosition(holder));
    }

    /**
     * Inner class. ButterKnife.bind fills its fields in the constructor. The fields keep package
     * access so the binding class in this package can assign them.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_space_name)
        TextView tvSpaceName;
        @BindView(R.id.iv_photo)
        ImageView ivPhoto;
        @BindView(R.id.iv_photo_container)
        RelativeLayout ivPhotoContainer;
        @BindView(R.id.btn_action)
        Button btnAction;
        @BindView(R.id.rl_container)
        View rlContainer;
        @BindView(R.id.iv_abj)
        ImageView ivAbj;

        @BindView(R.id.iv_circle_outer)
        ImageView iv_circle_outer;
        @BindView(R.id.iv_circle_inner)
        ImageView iv_circle_inner;

        @BindView(R.id.iv_bg_space_name_left)
        ImageView iv_bg_space_name_left;
        @BindView(R.id.bg)
        ImageView bg;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Must follow super so that itemView is set. Every @BindView field stays null until
            // this returns.
            ButterKnife.bind(this, itemView);
        }

        private void planningLayout() {
            // Uses the screen width, not the parent's width, so the height assumes the row spans
            // the full screen.
            int width = SizeUtil.getScreenWidth();
            planningRootHeight(width);
        }

        private ViewGroup.LayoutParams planningRootHeight(int width) {
            ViewGroup.LayoutParams layoutParams = rlContainer.getLayoutParams();
            // Height follows the background image's aspect ratio
            layoutParams.height = (int) (width * 0.814666);
            // With a width of 1080, the line above gives 1080 × 0.814666 = 879.84, which the int
            // cast truncates to 879 px. Passing the params back applies that height.
            rlContainer.setLayoutParams(layoutParams);
            return layoutParams;
        }

        public void setValue(Space spaceBean, int p) {
            // Recomputed on every bind, so for a given screen width every row gets the same
            // height.
            planningLayout();
            Glide.with(itemView).load(R.drawable.cosmos_2).into(bg);

            // Devices flagged by isOOMDeviceModel get the asset through Glide. All others get an
            // APNGDrawable that streams the same asset file through AssetStreamLoader.
            if (AppUtils.isOOMDeviceModel()) {
                Glide.with(itemView).load("file:///android_asset/apng/apng_cosmos2_2x.png").into(ivAbj);
            } else {
                AssetStreamLoader loader = new AssetStreamLoader(itemView.getContext(), "apng/apng_cosmos2_2x.png");
                APNGDrawable drawable = new APNGDrawable(loader);
                ivAbj.setImageDrawable(drawable);
            }


            Glide.with(itemView).load(R.drawable.bg_outer_circle).into(iv_circle_outer);
            Glide.with(itemView).load(R.drawable.bg_inner_circle).into(iv_circle_inner);
            Glide.with(itemView).load(R.drawable.bg_space_name_left).into(iv_bg_space_name_left);
            // A null item or a space_id of -1 goes to the placeholder branch at the end.
            if (spaceBean != null && spaceBean.getSpace_id() != -1) {
                // Status 1: the label depends only on whether a resident is set. Both cases keep
                // the button enabled and show the cover.
                if (spaceBean.getSpace_status() == 1) {
                    if (spaceBean.getSpace_resident() == null) {
                        TextViewUtils.setTextAndVisibility(btnAction, "入驻星球");
                        btnAction.setEnabled(true);
                        showSpaceCover(spaceBean);
                    } else {
                        TextViewUtils.setTextAndVisibility(btnAction, "已入驻星球");
                        btnAction.setEnabled(true);
                        showSpaceCover(spaceBean);
                    }
                } else {
                    // Any other status: sell type 1 enables the button and shows the cover. Any
                    // other sell type disables the button and shows the default circular image
                    // instead.
                    if (spaceBean.getSell_type() == 1) {
                        TextViewUtils.setTextAndVisibility(btnAction, "购买星球");
                        btnAction.setEnabled(true);
                        showSpaceCover(spaceBean);
                    } else {
                        TextViewUtils.setTextAndVisibility(btnAction, "暂未运行");
                        btnAction.setEnabled(false);
                        Glide.with(itemView).load(R.drawable.img_space_default).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivPhoto);
                    }
                }
                TextViewUtils.setTextAndVisibility(tvSpaceName, spaceBean.getSpace_name());
                // The listener captures spaceBean, so each rebind replaces it with one for the new
                // item.
                ivPhoto.setOnClickListener(new OnContinuousClickListener() {
                    @Override
                    public void onContinuousClick(View v) {
                        Intent intent = new Intent("ACTION_COSMOS_SHOW_SPACE_DETAIL_DIALOG");
                        intent.putExtra("NAME_SPACE", spaceBean);
                        LocalBroadcastManager.getInstance(App.getInstance()).sendBroadcast(intent);
                    }
                });
                btnAction.setOnClickListener(new OnContinuousClickListener() {
                    @Override
                    public void onContinuousClick(View v) {
                        // A settle type of 0 shows the no_entry toast and sends no broadcast, even
                        // though the button is enabled.
                        if (spaceBean.getSettle_type() == 0) {
                            ToastUtils.showToast(R.string.no_entry);
                            return;
                        }
                        Intent intent = new Intent("ACTION_COSMOS_SPACE_ACTION");
                        // Both actions use the same extra key. putExtra accepts a Space only
                        // because Space is Parcelable or Serializable.
                        intent.putExtra("NAME_SPACE", spaceBean);
                        LocalBroadcastManager.getInstance(App.getInstance()).sendBroadcast(intent);
                    }
                });
            } else {
                // Clears the name and the photo listener, so a recycled row neither shows nor
                // opens the previous item.
                TextViewUtils.setTextAndVisibility(btnAction, "暂未发现");
                btnAction.setEnabled(false);
                tvSpaceName.setText("");
                ivPhoto.setOnClickListener(null);
                RequestOptions circleCrop = RequestOptions.bitmapTransform(new CircleCrop());
                Glide.with(itemView).load(R.drawable.img_space_default).apply(circleCrop).into(ivPhoto);
            }
        }


        /**
         * Loads every picture named "middle" into ivPhoto, with the default image as placeholder.
         * If there are several, the last request started replaces the earlier ones on that view.
         * A list with no such picture falls back to the default circular image.
         */
        private void showSpaceCover(Space space) {
            ivPhoto.setVisibility(View.VISIBLE);
            List<Space.SpacePictureBean> space_picture = space.getSpace_picture();
            // Built once and shared by the URL loads and the fallback below.
            RequestOptions circleCrop = RequestOptions.bitmapTransform(new CircleCrop());
            boolean found = false;
            // Each match starts its own request on ivPhoto. With two "middle" entries A then B,
            // B's request supersedes A's.
            for (Space.SpacePictureBean spacePictureBean : space_picture) {
                String name = spacePictureBean.getName();
                // isEmpty also covers a null name. The comparison is exact and case-sensitive.
                if (!TextUtils.isEmpty(name) && name.equals("middle")) {
                    found = true;
                    String url = spacePictureBean.getUrl();
                    Glide.with(itemView).load(url).apply(circleCrop.placeholder(R.drawable.img_space_default)).into(ivPhoto);
                }
            }
            // An empty picture list also ends here.
            if (!found) {
                Glide.with(itemView).load(R.drawable.img_space_default).apply(circleCrop).into(ivPhoto);
            }
        }
    }
}
