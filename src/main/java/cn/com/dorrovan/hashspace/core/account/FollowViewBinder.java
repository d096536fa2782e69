/*
 * Renders one followed item, a ResidentRights with its Rights, as a row of a MultiType
 * RecyclerView list. onCreateViewHolder inflates item_my_follow, and the holder binds its views
 * through ButterKnife. onBindViewHolder hands the item to setValue, which fills in the picture and
 * text, then shows one of three price blocks depending on the sale status and the user's quoted
 * price. Taps change no data here: the quote block and the follow button send local broadcasts
 * carrying the item, and a tap on the row opens the item's sell page in a web view.
 */
package cn.com.dorrovan.hashspace.core.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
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
import cn.com.dorrovan.hashspace.core.assets.rights.model.ResidentRights;
import cn.com.dorrovan.hashspace.core.assets.rights.model.Rights;
import cn.com.dorrovan.hashspace.utils.AppUtils;
import cn.com.dorrovan.hashspace.utils.TextViewUtils;
import cn.com.dorrovan.hashspace.webview.CommonWebViewActivity;

import com.bumptech.glide.Glide;

import me.drakeet.multitype.ItemViewBinder;

public class FollowViewBinder extends ItemViewBinder<ResidentRights,
    FollowViewBinder.ViewHolder> {

  @Override
  protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
    // attachToRoot is false because RecyclerView attaches the row to the list itself.
    View view = inflater.inflate(R.layout.item_my_follow, parent, false);
    return new ViewHolder(view);
  }

  @Override
  protected void onBindViewHolder(ViewHolder holder, ResidentRights item) {
    // Rows are reused, so setValue sets every block's visibility and every listener again on each
    // bind rather than relying on earlier state.
    holder.setValue(item, getPosition(holder));
  }

  /**
   * The fields are package-visible so the generated binding class can assign them directly.
   */
  class ViewHolder extends RecyclerView.ViewHolder {

    ImageView iv_photo;
    TextView tv_name;
    TextView tv_date;
    TextView tvAuthor;
    TextView tvTotal;
    TextView tvFollowNum;
    TextView tvOffer;
    LinearLayout lOffer;
    LinearLayout lToOffer;
    TextView tvSellPrice;
    LinearLayout lOnSelling;
    ImageView ivFollow;
    LinearLayout btnFollow;

    public ViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
    }

    /**
     * If the item or its rights is null, the method returns before touching any view, so the row
     * keeps whatever it displayed before.
     */
    public void setValue(ResidentRights residentRights, int position) {
      if (residentRights == null) {
        return;
      }
      Rights rights = residentRights.getRights();
      if (rights == null) {
        return;
      }
      String poster_origin_picture = rights.getPoster_origin_picture();
      Glide.with(itemView.getContext())
          .load(poster_origin_picture)
          .into(iv_photo);

      // The two statements that follow build count texts. For example, rights index 3 and publish
      // count 100 give "3/100", and the follow count is followed by a fixed suffix.
      TextViewUtils.setTextAndVisibility(tv_name, rights.getRights_title());

      //set 总数/发行数
      TextViewUtils.setTextAndVisibility(tvTotal, residentRights.getRights_index()
          + "/" + rights.getRights_publish_count());
      //set 想要人数
      TextViewUtils.setTextAndVisibility(tvFollowNum, residentRights.getResident_rights_follow_count()
          + "人想要");

      TextViewUtils.setTextAndVisibility(tv_date, rights.getCreation_time());
      TextViewUtils.setTextAndVisibility(tvAuthor, rights.getCreation_name());

      // Status 2 shows only the on-sale block with its price. Any other status hides that block
      // and chooses between the "not quoted" and "quoted" blocks.
      if (residentRights.getRights_status() == 2) {
        lOnSelling.setVisibility(View.VISIBLE);
        lOffer.setVisibility(View.GONE);
        lToOffer.setVisibility(View.GONE);

        TextViewUtils.setTextAndVisibility(tvSellPrice, "¥" + residentRights.getShowSellPrice());
      } else {
        lOnSelling.setVisibility(View.GONE);

        String my_quoted_price_max = residentRights.getMy_quoted_price_max();
        // This is an exact string comparison, and "0".equals is safe on null. Only the text "0"
        // counts as not yet quoted. Any other value, for example "0.00", is shown as the user's
        // highest quote.
        if ("0".equals(my_quoted_price_max)) {
          //未还价
          lOffer.setVisibility(View.GONE);
          lToOffer.setVisibility(View.VISIBLE);
          // Tapping broadcasts ACTION_TO_QUOTED_PRICE with the whole item as an extra. putExtra
          // accepting it means ResidentRights is Serializable or Parcelable.
          lToOffer.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
              Intent intent = new Intent("ACTION_TO_QUOTED_PRICE");
              intent.putExtra("NAME_RESIDENT_RIGHTS", residentRights);
              LocalBroadcastManager
                  .getInstance(App.getInstance())
                  .sendBroadcast(intent);
            }
          });
        } else {
          //已还价
          lOffer.setVisibility(View.VISIBLE);
          lToOffer.setVisibility(View.GONE);
          TextViewUtils.setTextAndVisibility(tvOffer, "¥" + my_quoted_price_max);
        }
      }
      // The row opens CommonWebViewActivity on the item's sell URL with the title bar shown. The
      // cast requires the row's context to be an Activity; any other context throws
      // ClassCastException.
      itemView.setOnClickListener(new OnContinuousClickListener() {
        @Override
        public void onContinuousClick(View view1) {
          if (residentRights == null) {
            return;
          }
          Bundle bundle = new Bundle();
          bundle.putString("NAME_WEBVIEW_URL", residentRights.getResident_rights_sell_url());
          bundle.putBoolean("NAME_IS_HIDE_TITLE_BAR", false);
          AppUtils.startActivity((Activity) view1.getContext(), CommonWebViewActivity.class,
              bundle);
        }
      });

      // The button does not unfollow by itself. It broadcasts ACTION_UNFOLLOW_RESIDENT_RIGHTS with
      // the item, and whichever local receiver listens for that action handles it.
      btnFollow.setOnClickListener(new OnContinuousClickListener() {
        @Override
        public void onContinuousClick(View v) {
          Intent intent = new Intent("ACTION_UNFOLLOW_RESIDENT_RIGHTS");
          intent.putExtra("NAME_RESIDENT_RIGHTS", residentRights);
          LocalBroadcastManager
              .getInstance(App.getInstance())
              .sendBroadcast(intent);
        }
      });
    }
  }
}
