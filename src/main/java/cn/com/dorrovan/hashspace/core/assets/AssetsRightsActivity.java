/*
 * Shows a titled screen with the star background and a button that opens the coupon history
 * screen. The base activity calls setTitleBar, getLayout and initView. initView loads the
 * background, creates the subscription list and wires the button. onDestroy unsubscribes the list
 * and clears references before the base teardown runs.
 */
package cn.com.dorrovan.hashspace.core.assets;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.BaseActivity;
import cn.com.dorrovan.hashspace.base.widget.dialog.OnContinuousClickListener;
import cn.com.dorrovan.hashspace.core.assets.coupon.CouponHistoryActivity;
import cn.com.dorrovan.hashspace.utils.AppUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import rx.internal.util.SubscriptionList;

public class AssetsRightsActivity extends BaseActivity {

  @Override
  protected void setTitleBar(TextView title) {
    title.setText("收藏品列表");
  }

  @BindView(R.id.bj)
  ImageView bj;
  @BindView(R.id.btn_miss_rights)
  TextView btnMissRights;
  private SubscriptionList subscriptionList;

  @Override
  protected void initView(Bundle savedInstanceState) {
    Glide.with(this).load(R.drawable.bjstars)
        .apply(new RequestOptions().centerCrop()).into(bj);

    subscriptionList = new SubscriptionList();

    btnMissRights.setOnClickListener(new OnContinuousClickListener() {
      @Override public void onContinuousClick(View v) {
        // The coupon history screen is started with an empty Bundle, so it receives no extras from
        // here.
        AppUtils.startActivity((Activity) v.getContext(), CouponHistoryActivity.class, new Bundle());
      }
    });
  }

  @Override
  protected void onDestroy() {
    // Requires initView to have created the list before destruction.
    subscriptionList.unsubscribe();
    subscriptionList = null;
    mContext = null;
    super.onDestroy();
  }

  @Override
  protected int getLayout() {
    return R.layout.activity_aseerts_rights;
  }


}
