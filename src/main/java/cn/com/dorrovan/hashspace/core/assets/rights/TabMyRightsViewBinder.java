/*
 * Binds each ResidentRights item to a card sized from the screen height, shows its first
 * attachment picture and opens ResidentRightsDetailActivity when that picture is tapped.
 * onCreateViewHolder inflates the item layout and the ViewHolder binds its views through
 * ButterKnife. onBindViewHolder passes the item and its adapter position to setValue, which
 * resizes the card, loads the image with Glide and sets the click handler. The holder also has
 * helpers that start SellPriceSetActivity or show StopSellDialogFragment for an item.
 */
package cn.com.dorrovan.hashspace.core.assets.rights;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.BasePictureBean;
import cn.com.dorrovan.hashspace.base.RightsAttachment;
import cn.com.dorrovan.hashspace.base.widget.dialog.OnContinuousClickListener;
import cn.com.dorrovan.hashspace.core.assets.rights.model.ResidentRights;
import cn.com.dorrovan.hashspace.core.assets.rights.sell.SellPriceSetActivity;
import cn.com.dorrovan.hashspace.core.assets.rights.sell.StopSellDialogFragment;
import cn.com.dorrovan.hashspace.utils.AppUtils;
import cn.com.dorrovan.hashspace.utils.ListUtils;
import cn.com.dorrovan.hashspace.utils.SizeUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class TabMyRightsViewBinder
    extends ItemViewBinder<ResidentRights, TabMyRightsViewBinder.ViewHolder> {

  @NonNull @Override protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    View inflate = inflater.inflate(R.layout.item_tab_my_rights, parent, false);
    return new ViewHolder(inflate);
  }

  @Override protected void onBindViewHolder(@NonNull ViewHolder holder,
      @NonNull ResidentRights model) {
    holder.setValue(model,getPosition(holder));
  }

  class ViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.iv_photo)ImageView ivPhoto;
    @BindView(R.id.ll_root_view)RelativeLayout llRootView;

    public ViewHolder(View inflate) {
      super(inflate);
      ButterKnife.bind(this, inflate);
    }

    /**
     * The size is recomputed on every bind from the current screen height.
     */
    private void planningLayout() {
      int screenHeight = SizeUtil.getScreenHeight();
      planningRootHeight(screenHeight);
    }

    /**
     * Sets the card height to the screen height minus 200dp and the width to that height times
     * 0.57117. For example, with a 1920px screen and 200dp = 600px, the height is 1320 and the
     * width is (int) 753.94 = 753.
     */
    private ViewGroup.LayoutParams planningRootHeight(int pHeight) {
      ViewGroup.LayoutParams layoutParams = llRootView.getLayoutParams();
      layoutParams.width = (int) ((double) (pHeight - SizeUtil.dp2px(200)) * 0.57117);
      layoutParams.height = pHeight - SizeUtil.dp2px(200);
      llRootView.setLayoutParams(layoutParams);
      return layoutParams;
    }

    public void setValue(final ResidentRights residentRights, int position) {
      planningLayout();

      List<RightsAttachment> rightsAttachments =
          residentRights.getRights().getRights_attachment();
      // Only the first attachment is used. With no attachments, the placeholder drawable is shown.
      if (!ListUtils.isEmpty(rightsAttachments)) {
        BasePictureBean picture = rightsAttachments.get(0).getPicture();
        // An attachment without a picture gets the plain placeholder, with no crop.
        if (picture == null) {
          Glide.with(itemView)
              .load(R.drawable.img_placeholder_rights)
              .into(ivPhoto);
        } else {
          String src = picture.getSrc();
          // A picture URL is center-cropped into the view, with the placeholder shown until it
          // loads.
          RequestOptions request = RequestOptions.bitmapTransform(new CenterCrop());
          Glide.with(itemView).load(src).apply(request.placeholder(R.drawable.img_placeholder_rights)).into(ivPhoto);
        }
      } else {
        Glide.with(itemView)
            .load(R.drawable.img_placeholder_rights)
            .into(ivPhoto);
      }
      // The click opens the detail screen with only the rights id; the item view's context must be
      // an Activity or the cast fails.
      ivPhoto.setOnClickListener(new OnContinuousClickListener() {
        @Override public void onContinuousClick(View v) {
          Bundle bundle = new Bundle();
          bundle.putInt("NAME_RESIDENT_RIGHTS_ID",residentRights.getResident_rights_id());
          AppUtils.startActivity((Activity) itemView.getContext(),ResidentRightsDetailActivity.class,bundle);
        }
      });
    }

    /**
     * Passes the whole item as a Parcelable, plus its list position, to SellPriceSetActivity.
     */
    private void showSellPriceSetDialog(ResidentRights residentRights, int position) {
      Bundle bundle = new Bundle();
      bundle.putParcelable("NAME_RESIDENT_RIGHTS", residentRights);
      bundle.putInt("NAME_LIST_POSITION", position);
      AppUtils.startActivity((Activity) itemView.getContext(), SellPriceSetActivity.class, bundle);
    }

    /**
     * Requires the item view's context to be a FragmentActivity; the item is handed to the dialog
     * through its show overload.
     */
    private void showSellStopDialog(ResidentRights residentRights) {
      FragmentManager supportFragmentManager =
          ((FragmentActivity) itemView.getContext()).getSupportFragmentManager();
      StopSellDialogFragment newInstance = new StopSellDialogFragment();
      newInstance.show(supportFragmentManager, residentRights);
    }
  }
}
