/*
 * Shows a goods order's details. The request uses the NAME_ORDER_ID int extra together with the
 * current space and resident ids from UserRepository. It runs on an IO thread, and its result on
 * the main thread fills cost, time, channel title and order number. When the order carries
 * resident rights, the response also wires the trace button to a web view of the track URL, shows
 * the rights index and loads the poster. Failures show a toast, and onDestroy unsubscribes the
 * pending request.
 */
package cn.com.dorrovan.hashspace.core.assets.token.buy;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.BaseActivity;
import cn.com.dorrovan.hashspace.base.widget.dialog.OnContinuousClickListener;
import cn.com.dorrovan.hashspace.core.assets.rights.model.ResidentRights;
import cn.com.dorrovan.hashspace.core.assets.rights.model.Rights;
import cn.com.dorrovan.hashspace.core.repository.UserRepository;
import cn.com.dorrovan.hashspace.exception.ErrorMessageFactory;
import cn.com.dorrovan.hashspace.network.service.DorroVanHttpService;
import cn.com.dorrovan.hashspace.network.util.OperatorNewRequestMap;
import cn.com.dorrovan.hashspace.utils.AppUtils;
import cn.com.dorrovan.hashspace.utils.ScreenUtils;
import cn.com.dorrovan.hashspace.utils.TimeUtil;
import cn.com.dorrovan.hashspace.utils.ToastUtils;
import cn.com.dorrovan.hashspace.webview.CommonWebViewActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.internal.util.SubscriptionList;
import rx.schedulers.Schedulers;

/**
 * @Describe 版权权益交易详情
 */
public class OrderDetailByGoodsActivity extends BaseActivity {

    ImageView bg;
    TextView tvTime;
    TextView tvPayMode;
    TextView tvOrderId;
    TextView tv_cost;
    TextView tvTitle;
    TextView tvNumber;
    ImageView ivPoster;
    View btn_trace_source;
    /**
     * Created in initView before requestOrderDetail adds to it; unsubscribed and dropped in
     * onDestroy.
     */
    private SubscriptionList subscriptionList;

    @Override
    protected int getLayout() {
        return R.layout.activity_order_detail_goods;
    }

    @Override
    protected void setTitleBar(TextView tvTitle) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        subscriptionList = new SubscriptionList();

        Glide.with(this).load(R.drawable.bjstars).apply(new RequestOptions().centerCrop()).into(bg);

        requestOrderDetail();

        String stringExtra = getIntent().getStringExtra("NAME_ORDER_TITLE");
        tvTitle.setText(stringExtra);

        //信息卡片,按屏幕高度计算后的预览尺寸
        int iHeight = ScreenUtils.getScreenHeight(this);
        ViewGroup.LayoutParams params = ivPoster.getLayoutParams();
        // Requires ivPoster to already have layout params. For a screen height of 2000, the height
        // is 1280 and the width is (int)(1280 × 0.562388) = 719.
        params.height = (int) ((double) iHeight * 0.64);
        params.width = (int) ((double) params.height * 0.562388);
        ivPoster.setLayoutParams(params);

    }

    private void requestOrderDetail() {
        // Falls back to 0 when the extra is absent, and 0 is then sent as the order id.
        int stringExtra = getIntent().getIntExtra("NAME_ORDER_ID", 0);
        OrderDetailParam param = new OrderDetailParam();
        param.setOrder_id(stringExtra);
        param.setSpace_id(UserRepository.getInstance().getSpaceId());
        param.setResident_id(UserRepository.getInstance().getResidentId());
        Subscription subscription = DorroVanHttpService.getUpdateCacheApi()
                .getOrdersDetail(param)
                .lift(new OperatorNewRequestMap<OrderDetail>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<OrderDetail>() {
                    @Override
                    public void call(OrderDetail orderDetail) {
                        tv_cost.setText(orderDetail.getOrder_cost() + "");
                        tvTime.setText(TimeUtil.getFormatDateForTimestampAll(orderDetail.getCreate_time()));
                        tvPayMode.setText(orderDetail.getOrder_channel_title());//支付方式
                        tvOrderId.setText(orderDetail.getOrder_no());//订单号

                        final ResidentRights residentRights = orderDetail.getResident_rights();
                        // Without rights the method returns early, so the trace button gets no
                        // listener and the number and poster are left as laid out.
                        if (residentRights == null) return;

                        //溯源
                        btn_trace_source.setOnClickListener(new OnContinuousClickListener() {
                            @Override
                            public void onContinuousClick(View v) {

                                Bundle bundle = new Bundle();
                                bundle.putString("NAME_WEBVIEW_URL", residentRights.getResident_rights_track_url());
                                AppUtils.startActivity((Activity) v.getContext(), CommonWebViewActivity.class, bundle);
                            }
                        });

                        //序号
                        int rights_index = residentRights.getRights_index();
                        // Concatenation turns the int index into text.
                        tvNumber.setText(rights_index + "");

                        //海报
                        Rights rights = residentRights.getRights();
                        // The rights index is already shown at this point; only the poster depends
                        // on rights being present.
                        if (rights == null) return;

                        // Glide loads the poster picture into the resized ivPoster.
                        Glide.with((Activity) mContext).load(rights.getPoster_picture()).into(ivPoster);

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
        // Unsubscribing first keeps a late response from touching views after the screen is
        // destroyed.
        subscriptionList.unsubscribe();
        subscriptionList = null;
        super.onDestroy();
    }
}
