/*
 * Renders one Space as a full-width cosmos row in a multitype RecyclerView list.
 * onCreateViewHolder inflates the row and the ViewHolder binds its views. onBindViewHolder hands
 * each Space to setValue, which sizes the row from the screen width and loads the fixed decor
 * images. It then chooses the action button's label, the button's enabled state and the circular
 * cover from the space's id, status, resident and sell type. Taps on the cover or the button
 * become local broadcasts carrying the Space, for whichever receiver is registered to act on them.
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

/**
 * Every row this binder creates uses layout item_space_cosmos0 and the 0.9 height ratio applied in
 * planningRootHeight.
 */
public class CosmosSpace0ViewBinder extends ItemViewBinder<Space, CosmosSpace0ViewBinder.ViewHolder> {
    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent is passed
        // only so the root's layout params are created for that parent.
        View root = inflater.inflate(R.layout.item_space_cosmos0, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Space space) {
        // Runs on every bind, including when a recycled holder is reused for another item, so
        // setValue has to overwrite each view state it may have changed for the previous item.
        holder.setValue(space, getPosition(holder));
    }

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

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * The full screen width is used, not the parent's measured width, so the height is known
         * before layout runs.
         */
        private void planningLayout() {
            int realWidth = SizeUtil.getScreenWidth();
            planningRootHeight(realWidth);
        }

        private ViewGroup.LayoutParams planningRootHeight(int width) {
            ViewGroup.LayoutParams lp = rlContainer.getLayoutParams();
            // The cast truncates: a 1080-pixel screen gives 1080 * 0.9 = 972 pixels.
            lp.height = (int) (width * 0.9);
            rlContainer.setLayoutParams(lp);
            return lp;
        }

        public void setValue(final Space spaceBean, int position) {
            planningLayout();
            // This load and the circle and name-backdrop loads below run on every bind whatever
            // the Space holds, so a recycled row always gets the same decor.
            Glide.with(itemView)
                    .load(R.drawable.cosmos_0)
                    .into(bg);
            // On models flagged by isOOMDeviceModel, the APNG asset is loaded through Glide from
            // its asset URI. On all other models, a new APNGDrawable reading the same asset file
            // is built on every bind.
            if (AppUtils.isOOMDeviceModel()) {
                Glide.with(itemView).load("file:///android_asset/apng/apng_cosmos0_2x.png").into(ivAbj);
            } else {
                AssetStreamLoader loader = new AssetStreamLoader(itemView.getContext(), "apng/apng_cosmos0_2x.png");
                APNGDrawable drawable = new APNGDrawable(loader);
                ivAbj.setImageDrawable(drawable);
            }
            Glide.with(itemView)
                    .load(R.drawable.bg_outer_circle)
                    .into(iv_circle_outer);
            Glide.with(itemView)
                    .load(R.drawable.bg_inner_circle)
                    .into(iv_circle_inner);
            Glide.with(itemView).load(R.drawable.bg_space_name_left).into(iv_bg_space_name_left);

            // A null bean or an id of -1 shows a disabled button and the default circular cover.
            // It clears the name and both click listeners, then returns.
            if (null == spaceBean || spaceBean.getSpace_id() == -1) {
                TextViewUtils.setTextAndVisibility(btnAction, "暂未发现");
                btnAction.setEnabled(false);
                tvSpaceName.setText("");
                ivPhoto.setOnClickListener(null);
                btnAction.setOnClickListener(null);
                Glide.with(itemView)
                        .load(R.drawable.img_space_default)
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(ivPhoto);
                return;
            }
            int spaceStatus = spaceBean.getSpace_status();

            // Status 1 always enables the button and loads the cover from the picture list; only
            // the label depends on whether a resident is set.
            if (spaceStatus == 1) {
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
                // For any other status, sell type 1 still enables the button with a purchase label
                // and the real cover. Every other sell type disables the button and shows the
                // default circle.
                if (spaceBean.getSell_type() == 1) {
                    TextViewUtils.setTextAndVisibility(btnAction, "购买星球");
                    btnAction.setEnabled(true);
                    showSpaceCover(spaceBean);
                } else {
                    TextViewUtils.setTextAndVisibility(btnAction, "暂未运行");
                    btnAction.setEnabled(false);
                    Glide.with(itemView)
                            .load(R.drawable.img_space_default)
                            .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                            .into(ivPhoto);
                }
            }
            // Every path past the early return sets the name and both listeners, replacing
            // whatever a recycled row held, even when the button was just disabled.
            TextViewUtils.setTextAndVisibility(tvSpaceName, spaceBean.getSpace_name());

            ivPhoto.setOnClickListener(new OnContinuousClickListener() {
                @Override
                public void onContinuousClick(View view) {
                    // The detail dialog is only requested here; the receiver registered for this
                    // action reads the Space from the NAME_SPACE extra and decides what to show.
                    Intent intent = new Intent("ACTION_COSMOS_SHOW_SPACE_DETAIL_DIALOG");
                    intent.putExtra("NAME_SPACE", spaceBean);
                    LocalBroadcastManager.getInstance(App.getInstance()).sendBroadcast(intent);
                }
            });

            btnAction.setOnClickListener(new OnContinuousClickListener() {
                @Override
                public void onContinuousClick(View view) {

                    // Settle type 0 stops with a toast, so no action broadcast is sent even though
                    // the button is enabled.
                    if (spaceBean.getSettle_type() == 0) {
                        ToastUtils.showToast(R.string.no_entry);
                        return;
                    }
                    Intent intent = new Intent("ACTION_COSMOS_SPACE_ACTION");
                    intent.putExtra("NAME_SPACE", spaceBean);
                    LocalBroadcastManager.getInstance(App.getInstance()).sendBroadcast(intent);
                }
            });
        }

        /**
         * Makes the cover visible and loads the picture named "middle", cropped to a circle, with
         * the default drawable as a placeholder while the URL loads.
         */
        private void showSpaceCover(Space spaceBean) {
            ivPhoto.setVisibility(View.VISIBLE);
            List<Space.SpacePictureBean> space_picture = spaceBean.getSpace_picture();
            RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop());
            boolean found = false;
            if (space_picture != null) {
                for (Space.SpacePictureBean pictureBean : space_picture) {
                    String name = pictureBean.getName();
                    if (TextUtils.isEmpty(name)) continue;
                    // Each matching entry starts a load into ivPhoto, and a later into() on the
                    // same view cancels the earlier request, so the last "middle" entry is the one
                    // shown.
                    if (name.equals("middle")) {
                        found = true;
                        String url = pictureBean.getUrl();
                        Glide.with(itemView)
                                .load(url)
                                .apply(options.placeholder(R.drawable.img_space_default))
                                .into(ivPhoto);
                    }
                }
            }
            // When the list is empty or has no entry named "middle", the default drawable is
            // loaded with the same circle crop and no placeholder.
            if (!found) {
                Glide.with(itemView)
                        .load(R.drawable.img_space_default)
                        .apply(options)
                        .into(ivPhoto);
            }
        }
    }
}
