/*
 * Shows a wallet screen: sets its title, fills the bj background image, and keeps a subscription
 * list that is released when the activity is destroyed.
 */
package cn.com.dorrovan.hashspace.core.account;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.BaseActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import rx.internal.util.SubscriptionList;

public class WalletActivity extends BaseActivity {

    @Override
    protected void setTitleBar(TextView titleBar) {
        titleBar.setText("钱包");
    }

    ImageView bj;
    @Override
    protected void initView(Bundle savedInstanceState) {
        // bj must already be bound (WalletActivity_ViewBinding assigns it) before this runs;
        // centerCrop scales the drawable to fill the view and trims the overflow.
        Glide.with(this).load(R.drawable.bjstars).apply(new RequestOptions().centerCrop()).into(bj);
        subscriptionList = new SubscriptionList();

    }

    private SubscriptionList subscriptionList;

    @Override
    protected void onDestroy() {
        // Relies on initView having created the list; unsubscribing cancels every subscription
        // added to it.
        subscriptionList.unsubscribe();
        subscriptionList = null;
        mContext = null;
        super.onDestroy();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_wallet;
    }

}
