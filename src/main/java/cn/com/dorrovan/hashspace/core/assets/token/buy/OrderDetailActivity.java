/*
 * Shows one token order's details. initView loads the background, then issues a request keyed by
 * the NAME_TRANS_ID string extra and sets the title from another extra. The request runs on an IO
 * thread and its result is delivered on the main thread, where cost, time, pay mode and order
 * number are filled in. Failures show a toast instead. The subscription is kept in a list that
 * onDestroy unsubscribes so no result reaches the views afterwards.
 */
package cn.com.dorrovan.hashspace.core.assets.token.buy;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.BaseActivity;
import cn.com.dorrovan.hashspace.exception.ErrorMessageFactory;
import cn.com.dorrovan.hashspace.network.service.DorroVanHttpService;
import cn.com.dorrovan.hashspace.network.util.OperatorNewRequestMap;
import cn.com.dorrovan.hashspace.utils.TimeUtil;
import cn.com.dorrovan.hashspace.utils.ToastUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.internal.util.SubscriptionList;
import rx.schedulers.Schedulers;

public class OrderDetailActivity extends BaseActivity {

    /**
     * Package-private so the generated OrderDetailActivity_ViewBinding can assign and clear them
     * directly.
     */
    ImageView bg;
    TextView tvTime;
    TextView tvPayMode;
    TextView tvOrderId;
    TextView tv_cost;
    RelativeLayout rlDetail;
    TextView tvTitle;
    private SubscriptionList subscriptionList;

    @Override
    protected int getLayout() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the view fields through the generated binding class.
        ButterKnife.bind(this);
    }

    @Override
    protected void setTitleBar(TextView tvTitle) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // Must exist before requestOrderDetail runs, since that method adds its subscription to
        // this list.
        subscriptionList = new SubscriptionList();

        Glide.with(this).load(R.drawable.bjstars).apply(new RequestOptions().centerCrop()).into(bg);

        requestOrderDetail();

        String stringExtra = getIntent().getStringExtra("NAME_ORDER_TITLE");
        tvTitle.setText(stringExtra);
    }

    private void requestOrderDetail() {
        // Null when the extra is absent; it is passed unchanged as the request's trans id.
        String stringExtra = getIntent().getStringExtra("NAME_TRANS_ID");
        TokenOrderDetailParam param = new TokenOrderDetailParam();
        param.setTrans_id(stringExtra);
        Subscription subscription = DorroVanHttpService.getUpdateCacheApi()
                .getTokenOrderInfo(param)
                .lift(new OperatorNewRequestMap<OrderDetail>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<OrderDetail>() {
                    @Override
                    public void call(OrderDetail orderDetail) {
                        // Concatenating with an empty string turns the cost value into text for
                        // the view.
                        tv_cost.setText(orderDetail.getOrder_cost() + "");
                        tvTime.setText(TimeUtil.getFormatDateForTimestampAll(orderDetail.getCreate_time()));
                        tvPayMode.setText(orderDetail.getPayMode());
                        tvOrderId.setText(orderDetail.getOrder_no());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtils.showToast(ErrorMessageFactory.create(throwable));
                    }
                });

        subscriptionList.add(subscription);
    }


    @Override
    protected void onDestroy() {
        // Unsubscribing before super.onDestroy stops a late response from writing into views of a
        // destroyed screen.
        subscriptionList.unsubscribe();
        subscriptionList = null;
        super.onDestroy();
    }
}
