/*
 * Renders one Bulletin as a row in a MultiType list and opens a centred popup when the row is
 * tapped. Binding fills the title, description and cover image, and hides the bottom divider on
 * the adapter's last row. A tap wraps the bound bulletin in a one-element list and builds a
 * DialogPlus that hosts an RvPagerView with a BulletinPageRecyclerViewAdapter. The adapter's
 * callbacks close the dialog, and its follow and unfollow actions are sent as local broadcasts
 * carrying the bulletin.
 */
package cn.com.dorrovan.hashspace.core.message.bulletin;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.dorrovan.hashspace.App;
import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.widget.dialog.OnContinuousClickListener;
import cn.com.dorrovan.hashspace.core.assets.miner.RvPagerView;
import cn.com.dorrovan.hashspace.utils.SizeUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;

import me.drakeet.multitype.ItemViewBinder;

public class BulletinViewBinder extends ItemViewBinder<Bulletin, BulletinViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The child-row layout is inflated without attaching it, and the RecyclerView adds the row
        // when it is laid out.
        View root = inflater.inflate(R.layout.collocation_list_item_child_bulletin, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Bulletin item) {
        // The adapter position is passed along so setValue can compare it with the item count to
        // find the last row.
        holder.setValue(item, getPosition(holder));
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llRootView;
        View vLineTop;
        View vLineBottom;
        View vTopGap;
        ImageView ivPhoto;
        TextView tvTitle;
        TextView tvDescription;
        View vBottomGapLine;
        LinearLayout vBottomGap;

        /**
         * ButterKnife.bind fills every view field from itemView, and setValue relies on all of
         * them being non-null.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        // Sizes the photo relative to the root view width.
        private void planningLayout() {

            ViewGroup.LayoutParams rootParams = planningRootW(SizeUtil.getScreenWidth());

            ViewGroup.MarginLayoutParams ivPhotoParam = (ViewGroup.MarginLayoutParams) ivPhoto.getLayoutParams();
            ivPhotoParam.leftMargin = (int) (rootParams.width * 0.01);
            ivPhotoParam.width = (int) (rootParams.width * 0.35238);
            ivPhotoParam.height = (int) (ivPhotoParam.width * 0.666);
            ivPhoto.setLayoutParams(ivPhotoParam);

        }

        @NonNull
        private ViewGroup.LayoutParams planningRootW(int screenWidth) {
            ViewGroup.LayoutParams rootParams = llRootView.getLayoutParams();
            rootParams.width = (int) (screenWidth * 0.84);
            rootParams.height = (int) (rootParams.width * 0.3238);
            llRootView.setLayoutParams(rootParams);
            return rootParams;
        }



        public void setValue(Bulletin bean, int position) {
            tvTitle.setText(bean.getBulletin_title());
            tvDescription.setText(bean.getBulletin_content());

            // CenterCrop scales the cover to fill ivPhoto and trims the overflow. The placeholder
            // shows while loading and stays if the load fails.
            RequestOptions options = RequestOptions.bitmapTransform(new CenterCrop());
            Glide.with(itemView.getContext()).load(bean.getBulletin_cover())
                    .apply(options.placeholder(R.drawable.img_placeholder_bulletin))
                    .into(ivPhoto);

            // The divider is hidden only on the adapter's last row. For example, with 5 items,
            // position 4 hides it and positions 0 to 3 show it. INVISIBLE keeps the line's space,
            // so row heights stay equal, and the else branch resets the line because recycled
            // holders keep their old visibility.
            if (position == getAdapter().getItemCount() - 1) {
                vLineBottom.setVisibility(View.INVISIBLE);
            } else {
                vLineBottom.setVisibility(View.VISIBLE);
            }
            // A new listener replaces the old one on each bind, so a recycled row always opens the
            // bulletin it currently shows.
            itemView.setOnClickListener(new OnContinuousClickListener() {
                @Override
                public void onContinuousClick(View v) {
                    // The popup takes a list, and here it gets exactly one element, the bulletin
                    // bound to this row.
                    ArrayList<Bulletin> bulletins = new ArrayList<>();
                    bulletins.add(bean);
                    showDialogBulletinList(bulletins);
                }
            });
        }

        void showDialogBulletinList(ArrayList<Bulletin> items) {
            // The dialog sizes to its content and is centred over a translucent overlay.
            // setCancelable(true) lets back or an outside tap dismiss it, alongside the adapter's
            // onClose callback.
            final DialogPlus dialog = DialogPlus.newDialog(itemView.getContext()).setGravity(Gravity.CENTER)
                    .setContentHolder(new com.orhanobut.dialogplus.ViewHolder(R.layout.dialog_bulletin_list))
                    .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setContentBackgroundResource(R.color.translucent_black_99)
                    .setOverlayBackgroundResource(R.color.translucent_black_30).setExpanded(false).setCancelable(true).create();

            // The pager is looked up inside the dialog's holder view, so dialog_bulletin_list must
            // contain rv_pager_view.
            RvPagerView rvPagerView = (RvPagerView) dialog.getHolderView().findViewById(R.id.rv_pager_view);

            // The callbacks capture the final dialog, which is why it is created before the
            // adapter.
            BulletinPageRecyclerViewAdapter mPageRecyclerViewAdapter = new BulletinPageRecyclerViewAdapter();
            mPageRecyclerViewAdapter.setOnViewItemClickListener(new BulletinPageRecyclerViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, Bulletin item) {

                }

                @Override
                public void onClose() {
                    dialog.dismiss();
                }

                @Override
                public void onFollow(Bulletin bulletin) {
                    // Follow and unfollow are only announced as local broadcasts: any receiver
                    // registered in this process for the action string gets the bulletin under
                    // NAME_BULLETIN.
                    Intent intent = new Intent("ACTION_RESIDENT_FOLLOW_BULLETIN");
                    intent.putExtra("NAME_BULLETIN", bulletin);
                    LocalBroadcastManager.getInstance(App.getInstance()).sendBroadcast(intent);
                }

                @Override
                public void onUnFollow(Bulletin bulletin) {
                    Intent intent = new Intent("ACTION_RESIDENT_UN_FOLLOW_BULLETIN");
                    intent.putExtra("NAME_BULLETIN", bulletin);
                    LocalBroadcastManager.getInstance(App.getInstance()).sendBroadcast(intent);
                }
            });

            // Items are set before the adapter is attached, so the pager lays out its first page
            // with the bulletin already present.
            mPageRecyclerViewAdapter.setItems(items);
            rvPagerView.setAdapter(mPageRecyclerViewAdapter);
            rvPagerView.setHasFixedSize(true);
            rvPagerView.bind(true);
            // The dialog is shown last, after the pager is fully configured.
            dialog.show();
        }
    }
}
