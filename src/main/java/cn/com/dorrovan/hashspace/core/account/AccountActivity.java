/*
 * Builds the account screen: a background image, the account's name, signature and avatar, and
 * entries that open the account detail, message history, order list and token purchase screens.
 * The companion binding class fills the view fields and sends clicks to onViewClicked. initView
 * decides once whether the buy entry and its divider show, based on the repository's space.
 * onResume reloads the profile text and avatar each time the screen comes back. subscriptionList
 * is created in initView and released in onDestroy.
 */
package cn.com.dorrovan.hashspace.core.account;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.BaseActivity;
import cn.com.dorrovan.hashspace.core.assets.token.buy.TokenPackageActivity;
import cn.com.dorrovan.hashspace.core.message.resident.ResidentMessageHistoryActivity;
import cn.com.dorrovan.hashspace.core.repository.UserRepository;
import cn.com.dorrovan.hashspace.core.space.Space;
import cn.com.dorrovan.hashspace.utils.AppUtils;
import cn.com.dorrovan.hashspace.utils.TextViewUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;

import rx.internal.util.SubscriptionList;

public class AccountActivity extends BaseActivity {
    ImageView ivAccountAvatar;
    TextView tvAccountName;
    TextView tvAccountDescription;
    LinearLayout btnBuy;
    View btnBuyLine;
    ImageView bj;
    private SubscriptionList subscriptionList;

    @Override
    protected int getLayout() {
        return R.layout.activity_account;
    }

    @Override
    protected void setTitleBar(TextView titleView) {
        titleView.setText("我的");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // onDestroy calls unsubscribe on this list without a null check, so initView must have run
        // before the activity is destroyed.
        subscriptionList = new SubscriptionList();
        Glide.with(this).load(R.drawable.bjstars).apply(new RequestOptions()
                .centerCrop()).into(bj);
        Space space = UserRepository.getInstance().getSpace();
        // The buy row and its divider are hidden when there is no space or when its is_IAP flag is
        // 0, and shown for any other value. Visibility is set only here, so a later change to the
        // space shows only after the activity is recreated.
        if(space == null) {
            btnBuy.setVisibility(View.GONE);
            btnBuyLine.setVisibility(View.GONE);
        } else {
            if(space.getIs_IAP() == 0) {
                btnBuy.setVisibility(View.GONE);
                btnBuyLine.setVisibility(View.GONE);
            } else {
                btnBuy.setVisibility(View.VISIBLE);
                btnBuyLine.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading the account in onResume rather than initView lets edits made on another screen
        // appear on return. The getters below run without a null check, so getAccount must not
        // return null here.
        Account account = UserRepository.getInstance().getAccount();
        TextViewUtils.setTextAndVisibility(tvAccountName, account.getAccount_name());
        TextViewUtils.setTextAndVisibility(tvAccountDescription, account.getAccount_autograph());
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new CenterCrop());
        Glide.with(this)
                .load(account.getAccount_avatar())
                .apply(requestOptions)
                .into(ivAccountAvatar);
    }


    @Override
    protected void onDestroy() {
        //解绑事件
        subscriptionList.unsubscribe();
        // After this, the three click branches that pass mContext would pass null, while the buy
        // branch passes this instead.
        subscriptionList = null;
        mContext = null;
        super.onDestroy();
    }

    public void onViewClicked(View view) {
        // Each listed id opens one screen, and other ids do nothing. Only the buy entry passes a
        // Bundle, and that Bundle is empty.
        switch (view.getId()) {
            case R.id.ll_account_detail:
                AppUtils.startActivity(mContext, AccountDetailActivity.class, null);
                break;
            case R.id.btn_resident_message:
                AppUtils.startActivity(mContext, ResidentMessageHistoryActivity.class, null);
                break;
            case R.id.btn_my_order_list:
                AppUtils.startActivity(mContext, OrderListActivity.class, null);
                break;
            case R.id.btn_buy:
                AppUtils.startActivity(this, TokenPackageActivity.class, new Bundle());
                break;
        }
    }
}
