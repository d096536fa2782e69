/*
 * Shows the token packages the user can buy in a two-column grid and lets them pay for one with
 * Alipay or WeChat. onResume loads the list, and tapping an item opens a pay-mode sheet that asks
 * the server for order info for the chosen method. The Alipay path runs the SDK on a worker thread
 * and passes its result back through mHandler. The WeChat path stores the order in
 * orderInfoByWXPayTemp, sends a PayReq, and waits for a local ACTION_WX_PAY_RESULT broadcast. A
 * successful SDK result is then checked with the server, and code 200 there sends an
 * ACTION_TOKEN_ADD broadcast. Each request's subscription goes into subscriptionList so that
 * onDestroy can cancel it.
 */
package cn.com.dorrovan.hashspace.core.assets.token.buy;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.dorrovan.hashspace.App;
import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.BaseActivity;
import cn.com.dorrovan.hashspace.base.BaseBean;
import cn.com.dorrovan.hashspace.base.widget.CommonEmptyView;
import cn.com.dorrovan.hashspace.base.widget.CommonLoadingView;
import cn.com.dorrovan.hashspace.base.widget.CommonNetworkView;
import cn.com.dorrovan.hashspace.base.widget.GridSpacingItemDecoration;
import cn.com.dorrovan.hashspace.base.widget.dialog.OnContinuousClickListener;
import cn.com.dorrovan.hashspace.core.repository.UserRepository;
import cn.com.dorrovan.hashspace.exception.ErrorMessageFactory;
import cn.com.dorrovan.hashspace.network.service.DorroVanHttpService;
import cn.com.dorrovan.hashspace.network.util.OperatorNewRequestMap;
import cn.com.dorrovan.hashspace.utils.AppUtils;
import cn.com.dorrovan.hashspace.utils.ListUtils;
import cn.com.dorrovan.hashspace.utils.LoggerUtil;
import cn.com.dorrovan.hashspace.utils.SizeUtil;
import cn.com.dorrovan.hashspace.utils.ToastUtils;

import com.alipay.sdk.app.PayTask;
import com.aries.ui.widget.progress.UIProgressDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.internal.util.SubscriptionList;
import rx.schedulers.Schedulers;

/**
 * Hash Token Package of Goods.
 */
public class TokenPackageActivity extends BaseActivity {

    /**
     * Used both to create the WeChat API and to register the app, so both calls always get the
     * same id.
     */
    private final static String APP_ID = "YOUR_WECHAT_APP_ID";
    // SDK PAY FLAG
    private static final int SDK_PAY_FLAG = 1;

    // permissions request code
    private static final int PERMISSIONS_REQUEST_CODE = 1002;
    /**
     * The empty, loading and network-error overlays that requestTokenPackage switches between.
     */
    private CommonEmptyView cev;
    private CommonLoadingView clv;
    private CommonNetworkView cnv;

    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;

    private TokenPackageRecyclerViewAdapter tokenPackageRecyclerViewAdapter;
    /**
     * Created in initView and set to null in onDestroy, so a request started after onDestroy would
     * fail when adding its subscription.
     */
    private SubscriptionList subscriptionList;
    private TextView tvDesc;
    /**
     * A non-cancelable progress dialog. It is shown when a pay button is pressed and dismissed on
     * every outcome of the order-info request.
     */
    private UIProgressDialog uiProgressDialog;

    /**
     * Created in regToWx during initView. isWeChatAppInstalled and callWXPay depend on it being
     * set.
     */
    private IWXAPI api;
    /**
     * Written by callWXPay and read by the receiver when the WeChat result arrives. A second
     * WeChat order started before the first result overwrites it.
     */
    private OrderInfoByWXPay orderInfoByWXPayTemp;
    /**
     * Registered in initView and unregistered in onDestroy against the same application-wide
     * LocalBroadcastManager.
     */
    private LocalBroadcastReceiver mReceiver;


    @Override
    protected int getLayout() {
        return R.layout.activity_token_package;
    }

    /**
     * Built while the activity is constructed, so it delivers on that thread's looper. This lets
     * the Alipay worker thread hand its result back to the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Only the Alipay result uses this code. msg.obj is the map returned by payV2.
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    AliPayResult aliPayResult = new AliPayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = aliPayResult.getResult();// 同步返回需要验证的信息
                    // Only "9000" leads to the server check. Any other status ends the flow here
                    // and leaves the order unchecked.
                    String resultStatus = aliPayResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        //支付成功后传递订单信息请求后台校验订单
                        TokenPackageActivity.this.requestCheckOrderInfoByAlipay(resultInfo);

                    } else {

                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        if (TextUtils.equals(resultStatus, "6001")) {
                            // This status is only logged as a cancel, and no toast is shown.
                            LoggerUtil.e("alipay SDK cancel", null);
                        } else {
                            // Any other non-success status shows a long failure toast and logs the
                            // whole result.
                            Toast.makeText(App.getInstance(),R.string.payment_failure_please_buy_again,Toast.LENGTH_LONG).show();
                            LoggerUtil.e("alipay SDK failed:" + aliPayResult.toString(), null);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    private void regToWx() {
        // IWXAPI 是第三方app和微信通信的openApi接口
        api = WXAPIFactory.createWXAPI(this, APP_ID, true);

        // 将应用的appId注册到微信
        api.registerApp(APP_ID);
    }

    /**
     * Asks the WeChat API first. If that says no, it falls back to scanning every installed
     * package for the WeChat package name, ignoring case. It returns false only when both checks
     * fail.
     */
    public boolean isWeChatAppInstalled(Context context) {
        if (api.isWXAppInstalled() ) {
            return true;
        }
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        // Flag 0 requests the basic package info, which is enough because only packageName is
        // compared.
        final List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equalsIgnoreCase("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void setTitleBar(TextView titleBar) {
        titleBar.setText(R.string.select_token_package);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Must be set up before requestTokenPackage runs from onResume, because every request adds
        // its subscription here.
        subscriptionList = new SubscriptionList();
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        recyclerView = findViewById(R.id.recycler_view);
        tvDesc = findViewById(R.id.tv_desc);

        cev = (CommonEmptyView) findViewById(R.id.cev);
        cnv = (CommonNetworkView) findViewById(R.id.cnv);
        // The retry button on the network-error view runs the same load as onResume.
        cnv.addOnButtonActionListner(new CommonNetworkView.OnButtonActionListener() {
            @Override
            public void onClick() {
                requestTokenPackage();
            }
        });
        clv = findViewById(R.id.clv);
        ImageView bg = findViewById(R.id.bg);
        Glide.with(this)
                .load(R.drawable.bjstars)
                .apply(new RequestOptions()
                        .centerCrop())
                .into(bg);
        // The recycler view and its adapter must exist before any load, because the offline branch
        // of requestTokenPackage clears the adapter.
        initSmartRefreshLayout();
        initRecyclerView();
        uiProgressDialog = (UIProgressDialog) new UIProgressDialog.NormalBuilder(this)
                .setMessage("Loading")
                .setCancelable(false)//是否可以返回
                .setIndeterminateDrawable(0)//设置显示风格
                .setBackgroundRadiusResource(0)//自定义背景
                .create()
                .setDimAmount(0.6f);
        // Runs on every initView, and asks for the phone-state and storage permissions only if
        // either is missing.
        requestPermission();
        regToWx();
        // Listens only for ACTION_WX_PAY_RESULT, which carries the WeChat result code to
        // LocalBroadcastReceiver.
        mReceiver = new LocalBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter
                .addAction("ACTION_WX_PAY_RESULT");

        LocalBroadcastManager.getInstance(App.getInstance())
                .registerReceiver(mReceiver, intentFilter);
    }


    /**
     * Both pull-to-refresh and load-more are off, so the list is reloaded only through onResume
     * and the retry button.
     */
    private void initSmartRefreshLayout() {
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableLoadMore(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the package list each time the activity resumes, which includes returning from
        // the payment apps.
        requestTokenPackage();
    }

    /**
     * Shows the loading view, then either switches to the network-error view when offline or
     * fetches the list for the current space and resident. An empty result shows the empty view,
     * and a non-empty one replaces the adapter's data.
     */
    private void requestTokenPackage() {
        clv.show();
        if (AppUtils.isNetworkUnavailable()) {

            // The offline state is applied after 1000 ms, so the loading view stays visible for
            // about a second before the error view and the cleared list appear.
            cnv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    clv.hide();
                    cnv.show();
                    tokenPackageRecyclerViewAdapter.clearData();
                    tokenPackageRecyclerViewAdapter.notifyDataSetChanged();
                }
            },1000);
            return;
        } else {
            cnv.hide();
        }
        // Both ids are read from UserRepository at call time, so each reload uses the user's
        // current space and resident.
        int residentId = UserRepository.getInstance().getResidentId();
        int spaceId = UserRepository.getInstance().getSpaceId();
        Subscription subscription = DorroVanHttpService.getUpdateCacheApi().
                getTokenPackageList(spaceId, residentId)
                .lift(new OperatorNewRequestMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Goods>>() {
                    @Override
                    public void call(final List<Goods> tokenPackages) {
                        clv.hide();
                        // Returns before touching the adapter, so an empty result leaves any
                        // earlier items in place behind the empty view.
                        if (ListUtils.isEmpty(tokenPackages)) {
                            cev.show();
                            return;
                        }
                        // Clears before adding, so a reload replaces the list instead of adding
                        // duplicates to it.
                        tokenPackageRecyclerViewAdapter.clearData();
                        tokenPackageRecyclerViewAdapter.addAllData(tokenPackages);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        clv.hide();
                        // On failure only the loading view is hidden and a toast is shown. The
                        // empty and network views keep their state.
                        ToastUtils.showToast(ErrorMessageFactory.create(throwable));
                    }
                });
        subscriptionList.add(subscription);
    }

    private void initRecyclerView() {
        // Two columns, matched by the span count passed to the spacing decoration, with 20 dp gaps
        // and the edge flag set to true.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2,
                SizeUtil.dp2px(20), true));

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        tokenPackageRecyclerViewAdapter = new TokenPackageRecyclerViewAdapter(this);
        tokenPackageRecyclerViewAdapter.setOnViewItemClickListener(new TokenPackageRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final Goods tokenPackage, final int position) {
                // The adapter is told about the tapped position before the pay sheet opens.
                tokenPackageRecyclerViewAdapter.updateItem(position);
                showActionSheetPayMode(view, tokenPackage);
            }
        });
        recyclerView.setAdapter(tokenPackageRecyclerViewAdapter);
    }

    /**
     * Shows a bottom sheet with the package price and cancel, WeChat and Alipay buttons. Each pay
     * button first checks that the sheet is still showing, so a click that arrives after dismissal
     * does nothing.
     */
    private void showActionSheetPayMode(View view, final Goods tokenPackage) {
        final DialogPlus dialog = DialogPlus.newDialog(view.getContext())
                .setContentHolder(new ViewHolder(R.layout.actionsheet_pay_mode_body))
                .setOverlayBackgroundResource(R.color.translucent_black_20)
                .setContentBackgroundResource(R.color.translucent_black_99)
                .setExpanded(false)
                .create();
        dialog.show();
        View holderView = dialog.getHolderView();

        View cancel = holderView.findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View view) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        TextView tv_price = holderView.findViewById(R.id.tv_price);
        tv_price.setText(tokenPackage.getGoods_cost());
        View wechat = holderView.findViewById(R.id.btn_wxpay);
        wechat.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View view) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    // The progress dialog is shown before the request, and every path of the
                    // request dismisses it again.
                    uiProgressDialog.show();
                    requestOrderInfoByWXPay(tokenPackage);
                }
            }
        });
        View alipay = holderView.findViewById(R.id.btn_alipay);
        alipay.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View view) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    uiProgressDialog.show();
                    requestOrderInfoByAlipay(tokenPackage);
                }
            }
        });
    }

    private void requestOrderInfoByAlipay(Goods tokenPackage) {
        // A null package and a lost connection both end here with the no-network toast, and the
        // progress dialog is closed.
        if (AppUtils.isNetworkUnavailable() || tokenPackage == null) {
            ToastUtils.showToast(R.string.no_network);
            uiProgressDialog.dismiss();
            return;
        }
        int residentId = UserRepository.getInstance().getResidentId();
        int spaceId = UserRepository.getInstance().getSpaceId();
        TokenPackageOrderInfoParam tokenPackageOrderInfoParam = new TokenPackageOrderInfoParam();
        tokenPackageOrderInfoParam.setGoods_id(tokenPackage.getGoods_id());
        tokenPackageOrderInfoParam.setResident_id(residentId);
        tokenPackageOrderInfoParam.setSpace_id(spaceId);

        Subscription subscription = DorroVanHttpService.getUpdateCacheApi().
                getOrderInfoByAlipay(tokenPackageOrderInfoParam)
                .lift(new OperatorNewRequestMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<OrderInfoByAliPay>() {
                    @Override
                    public void call(OrderInfoByAliPay orderInfoByAliPay) {
                        uiProgressDialog.dismiss();
                        final String orderInfo = orderInfoByAliPay.getAlipay();
                        // An empty order string stops the flow quietly. The progress dialog is
                        // already dismissed and no toast is shown.
                        if (TextUtils.isEmpty(orderInfo)) {
                            return;
                        }

                        // payV2 is run on a new thread rather than the main thread, as the comment
                        // above requires.
                        Runnable payRunnable = new Runnable() {

                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(TokenPackageActivity.this);
                                // The second argument, true, is passed on to the Alipay SDK.
                                Map<String, String> result = alipay.payV2(orderInfo, true);
                                Log.i(TokenPackageActivity.class.getSimpleName(), result.toString());

                                // The result map is wrapped in a SDK_PAY_FLAG message, so mHandler
                                // handles it on the main thread.
                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        };

                        // 必须异步调用
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        uiProgressDialog.dismiss();
                        ToastUtils.showToast(ErrorMessageFactory.create(throwable));
                    }
                });
        subscriptionList.add(subscription);
    }

    /**
     * Parses the order number out of Alipay's synchronous result and asks the server to confirm
     * it. An empty resultInfo is reported with the same no-network toast.
     */
    private void requestCheckOrderInfoByAlipay(String resultInfo) {
        if (AppUtils.isNetworkUnavailable() || TextUtils.isEmpty(resultInfo)) {
            ToastUtils.showToast(R.string.no_network);
            uiProgressDialog.dismiss();
            return;
        }
        String orderNo = "";
        try {
            // resultInfo is expected to be JSON with an alipay_trade_app_pay_response object
            // holding out_trade_no. On a parse error the trace is printed and orderNo stays at its
            // initial value.
            JSONObject jsonObject = new JSONObject(resultInfo);
            JSONObject responseJO = jsonObject.getJSONObject("alipay_trade_app_pay_response");
            orderNo = responseJO.getString("out_trade_no");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int residentId = UserRepository.getInstance().getResidentId();
        int spaceId = UserRepository.getInstance().getSpaceId();

        // This call does not add OperatorNewRequestMap, so the raw BaseBean arrives here and its
        // code is checked directly.
        Subscription subscription = DorroVanHttpService.getUpdateCacheApi().
                checkOrderInfoByAliPay(spaceId, residentId, orderNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseBean>() {
                    @Override
                    public void call(BaseBean baseBean) {
                        uiProgressDialog.dismiss();
                        // Only code 200 counts as confirmed. Anything else shows the failure toast
                        // and logs the server's error.
                        if (baseBean.getCode() == 200) {
                            ToastUtils.showToastLong(R.string.token_successful_payment_tips);
                            //sendBroadcast to Token Page
                            Intent intent = new Intent(
                                    "ACTION_TOKEN_ADD");
                            // Tells other screens through the application-wide local broadcast
                            // manager that tokens were added.
                            LocalBroadcastManager.getInstance(
                                    App.getInstance()).sendBroadcast(
                                    intent);
                        } else {
                            ToastUtils.showToastLong(R.string.payment_failure_please_buy_again);
                            LoggerUtil.e("alipay check orderInfo failed:" + baseBean.getError(), null);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        uiProgressDialog.dismiss();
                        ToastUtils.showToast(ErrorMessageFactory.create(throwable));
                    }
                });
        subscriptionList.add(subscription);
    }

    /**
     * Returns without a toast when offline or when no WeChat order was stored. Otherwise it checks
     * the stored order number with the server, the same way as the Alipay check.
     */
    private void requestCheckOrderInfoByWXPay(OrderInfoByWXPay orderInfoByWXPay) {
        if (AppUtils.isNetworkUnavailable() || orderInfoByWXPay == null) {
            return;
        }

        int residentId = UserRepository.getInstance().getResidentId();
        int spaceId = UserRepository.getInstance().getSpaceId();

        Subscription subscription = DorroVanHttpService.getUpdateCacheApi().
                checkOrderInfoByWXPay(spaceId, residentId, orderInfoByWXPay.getOrder_no())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseBean>() {
                    @Override
                    public void call(BaseBean baseBean) {
                        uiProgressDialog.dismiss();
                        if (baseBean.getCode() == 200) {
                            ToastUtils.showToastLong(R.string.token_successful_payment_tips);
                            //sendBroadcast to Token Page
                            Intent intent = new Intent(
                                    "ACTION_TOKEN_ADD");
                            LocalBroadcastManager.getInstance(
                                    App.getInstance()).sendBroadcast(
                                    intent);
                        } else {
                            ToastUtils.showToastLong(R.string.payment_failure_please_buy_again);
                            LoggerUtil.e("WXPay check orderInfo failed:" + baseBean.getError(), null);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        uiProgressDialog.dismiss();
                        ToastUtils.showToast(ErrorMessageFactory.create(throwable));
                    }
                });
        subscriptionList.add(subscription);

    }

    private void requestOrderInfoByWXPay(Goods tokenPackage) {
        if (AppUtils.isNetworkUnavailable() || tokenPackage == null) {
            ToastUtils.showToast(R.string.no_network);
            uiProgressDialog.dismiss();
            return;
        }
        // Checks for WeChat before any order is created, so no order info is requested on a device
        // without it.
        if (!isWeChatAppInstalled(App.getInstance())) {
            uiProgressDialog.dismiss();
            ToastUtils.showToast(R.string.please_install_wechat);
            return;
        }
        int residentId = UserRepository.getInstance().getResidentId();
        int spaceId = UserRepository.getInstance().getSpaceId();
        TokenPackageOrderInfoParam tokenPackageOrderInfoParam = new TokenPackageOrderInfoParam();
        tokenPackageOrderInfoParam.setGoods_id(tokenPackage.getGoods_id());
        tokenPackageOrderInfoParam.setSpace_id(spaceId);
        tokenPackageOrderInfoParam.setResident_id(residentId);
        // The order ids are set as in the Alipay path, then the same server-side mapping is
        // applied before the result reaches callWXPay.
        Subscription subscription = DorroVanHttpService.getUpdateCacheApi().
                getOrderInfoByWXPay(tokenPackageOrderInfoParam)
                .lift(new OperatorNewRequestMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<OrderInfoByWXPay>() {
                    @Override
                    public void call(OrderInfoByWXPay orderInfoByWXPay) {
                        uiProgressDialog.dismiss();
                        callWXPay(orderInfoByWXPay);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        uiProgressDialog.dismiss();
                        ToastUtils.showToast(ErrorMessageFactory.create(throwable));
                    }
                });
        subscriptionList.add(subscription);
    }

    private void callWXPay(OrderInfoByWXPay orderInfoByWXPay) {
        // The order is stored before sendReq, because the result broadcast carries only a code and
        // the receiver gets the order number from this field.
        this.orderInfoByWXPayTemp = orderInfoByWXPay;
        // Each PayReq field is copied one-to-one from the server's WeChat parameters. The server
        // supplies the signature, so the request is sent unchanged.
        WXPayRep wechat = orderInfoByWXPay.getWechat();
        PayReq request = new PayReq();
        request.appId = wechat.getAppid();
        request.partnerId = wechat.getPartnerid();
        request.prepayId = wechat.getPrepayid();
        request.packageValue = wechat.getPackageX();
        request.nonceStr = wechat.getNoncestr();
        request.timeStamp = wechat.getTimestamp();
        request.sign = wechat.getSign();
        // Only hands the request to WeChat. The outcome comes back later as an
        // ACTION_WX_PAY_RESULT broadcast.
        api.sendReq(request);
    }


    @Override
    protected void onDestroy() {
        // Unregistered first, so a late WeChat result cannot reach a destroyed activity.
        LocalBroadcastManager.getInstance(
                App.getInstance()).unregisterReceiver(
                mReceiver);
        //解除订阅
        subscriptionList.unsubscribe();
        // Set to null after unsubscribing, so a request started later fails when it adds its
        // subscription instead of going on unnoticed.
        subscriptionList = null;

        super.onDestroy();
    }

    // 支付宝
    private void requestPermission() {
        // 判断是否有所需的权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // 请求所需的权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_CODE);
        } else {
            // Both permissions are already granted, so only a debug line is logged.
            LoggerUtil.d(TokenPackageActivity.class.getSimpleName() + ": 支付宝 SDK 已有所需的权限");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Handles only the code used by requestPermission. Other request codes fall through
        // without any toast.
        if (requestCode == PERMISSIONS_REQUEST_CODE) {
            // 如果请求被拒绝，那么通常grantResults数组为空
            if (grantResults.length == 0) {
                // An empty result array is treated as a rejection.
                showToast(getString(R.string.permission_rejected));
                return;
            }
            // A single denied permission is enough to report rejection. The granted toast is shown
            // only when all of them pass.
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    showToast(getString(R.string.permission_rejected));
                    return;
                }
            }
            showToast(getString(R.string.permission_granted));
        }
    }

    /**
     * An inner class, so it reads orderInfoByWXPayTemp and calls the activity's check method
     * directly.
     */
    private class LocalBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(TextUtils.isEmpty(action)) {
                return;
            }
            if (action.equals("ACTION_WX_PAY_RESULT")) {
                // -100 is the default used when the extra is missing.
                int errorCode = intent.getIntExtra("NAME_WX_PAY_RESULT_CODE", -100);
                // Only ERR_OK leads to the server check, and ERR_COMM shows the failure toast.
                // Every other code, including a missing extra, is ignored.
                if (errorCode == BaseResp.ErrCode.ERR_OK) {
                    //支付成功，需要掉后台接口去做订单校验
                    TokenPackageActivity.this.requestCheckOrderInfoByWXPay(orderInfoByWXPayTemp);
                } else if (errorCode == BaseResp.ErrCode.ERR_COMM) {
                    Toast.makeText(App.getInstance(),R.string.payment_failure_please_buy_again,Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
