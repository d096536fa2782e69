/*
 * Shows a screen with a fixed title and a star background that Glide loads, center-cropped, into
 * the bound image view. The base activity drives it through setTitleBar, getLayout and initView.
 * initView also creates a subscription list, which onDestroy unsubscribes and drops.
 */
package cn.com.dorrovan.hashspace.core.assets;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.BaseActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import rx.internal.util.SubscriptionList;

/**
 *这是我的精灵
 */
public class AssetsMinersActivity extends BaseActivity {

  @Override
  protected void setTitleBar(TextView title) {
    title.setText("我的精灵");
  }

  private SubscriptionList subscriptionList;

  @Override
  protected void initView(Bundle savedInstanceState) {
    Glide.with(this).load(R.drawable.bjstars)
        .apply(new RequestOptions().centerCrop()).into(bj);
    subscriptionList = new SubscriptionList();
  }

  @Override
  protected void onDestroy() {
    // Requires initView to have created the list before the activity is destroyed.
    subscriptionList.unsubscribe();
    subscriptionList = null;
    mContext = null;
    super.onDestroy();
  }

  @Override protected int getLayout() {
    return R.layout.activity_aseerts_miners;
  }
  @BindView(R.id.bj)
  ImageView bj;
}
