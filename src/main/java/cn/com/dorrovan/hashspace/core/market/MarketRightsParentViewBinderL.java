/*
 * Renders a MarketRightsParent as a card in a MultiType list and opens MarketDetailActivity when
 * the card is tapped. onBindViewHolder passes the item to ViewHolder.setValue. setValue fills up
 * to three publisher names from rights_ips, the title, a highlighted total, the formatted average
 * price, the sell count and the first picture, then installs the click handler and sets one
 * margin. Each shown field is reset or overwritten on every bind because holders are recycled
 * across items.
 */
package cn.com.dorrovan.hashspace.core.market;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.widget.dialog.OnContinuousClickListener;
import cn.com.dorrovan.hashspace.utils.AppUtils;
import cn.com.dorrovan.hashspace.utils.ListUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class MarketRightsParentViewBinderL extends ItemViewBinder<MarketRightsParent, MarketRightsParentViewBinderL.ViewHolder> {

  @Override
  protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    View root = inflater.inflate(R.layout.item_market_rights_left, parent, false);
    return new ViewHolder(root);
  }

  @Override
  protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull MarketRightsParent item) {
    holder.setValue(item, getPosition(holder));
  }


  class ViewHolder extends RecyclerView.ViewHolder {

    TextView tvTitle;
    ImageView ivPhoto;
    TextView tv_publisher0;
    TextView tv_publisher1;
    TextView tv_publisher2;
    TextView tvTotal;
    TextView tvToken;
    LinearLayout llValueToken;
    TextView tvSellNumber;
    RelativeLayout llRootView;


    public void setValue(MarketRightsParent marketRights,int position) {
      List<RightsIps> rights_ips = marketRights.getRights_ips();

      // Recycled holders keep the previous item's text, so all three slots are blanked first. With
      // one ip, only slot 0 is filled; ips beyond the third are ignored.
      tv_publisher0.setText("");
      tv_publisher1.setText("");
      tv_publisher2.setText("");
      if (!ListUtils.isEmpty(rights_ips)) {
        for (int i = 0; i < rights_ips.size(); i++) {
          String ip_name = rights_ips.get(i).getIp_name();
          if (i == 0) {
            tv_publisher0.setText(ip_name);
          } else if (i == 1) {
            tv_publisher1.setText(ip_name);
          } else if (i == 2) {
            tv_publisher2.setText(ip_name);
          }
        }
      }
      tvTitle.setText(marketRights.getRights_title());
      tvTotal.setText(AppUtils.getHighlightHtmlByTitle("发行量：", "" + marketRights.getRights_total()));
      tvToken.setText(marketRights.getAvg_price());
      tvSellNumber.setText(marketRights.getSell_count() + "人正在出售");
      List<MarketRightsParent.RightsPictureBean> rights_picture = marketRights.getRights_picture();
      if (!ListUtils.isEmpty(rights_picture)) {
        String url = rights_picture.get(0).getUrl();
        // CenterCrop fills the ImageView, and the placeholder shows until the url loads.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new CenterCrop());
        Glide.with(itemView).load(url).apply(requestOptions.placeholder(R.drawable.img_placeholder_rights)).into(ivPhoto);
      } else {
        // Clearing cancels any Glide load still aimed at this recycled ImageView, so an earlier
        // item's picture cannot appear later.
        Glide.with(itemView).clear(ivPhoto);
        ivPhoto.setImageDrawable(null);
      }

      // A new listener replaces the old one on every bind, so a click always carries the item
      // bound last.
      itemView.setOnClickListener(new OnContinuousClickListener() {
        @Override
        public void onContinuousClick(View view) {
          Bundle b = new Bundle();
          b.putSerializable("NAME_MARKET_RIGHTS_PARENT", marketRights);
          // The view's context is cast to Activity, so this row must be shown in an Activity
          // context. The detail screen gets the item under the key NAME_MARKET_RIGHTS_PARENT.
          AppUtils.startActivity((Activity) (view.getContext()), MarketDetailActivity.class, b);
        }
      });
      planningLayout();

    }

    //  规划布局
    private void planningLayout() {
      ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) llRootView.getLayoutParams();
      RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) tvSellNumber.getLayoutParams();
      // The bottom margin is 2% of the root's layout height, truncated to int. A 500 px height
      // gives 10 px, while MATCH_PARENT (-1) or WRAP_CONTENT (-2) give 0.
      layoutParams1.bottomMargin = (int) (layoutParams.height * 0.02);
      tvSellNumber.setLayoutParams(layoutParams1);
    }

    public ViewHolder(@NonNull View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }

  }
}
