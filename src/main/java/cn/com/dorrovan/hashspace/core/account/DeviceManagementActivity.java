/*
 * Lists the user's bound devices and carries out their unbinding. Each time the screen resumes,
 * the pull-to-refresh header is triggered; refreshDeviceList then fetches the list on an IO
 * thread, and on the main thread replaces the adapter's items and picks which pair of bind/buy
 * buttons to show. An unbind starts in a list card, reaches this activity as a local
 * ACTION_UNBIND_DEVICE broadcast, and apiUnbindDevice posts it to the miner API, refreshing and
 * announcing ACTION_DEVICE_UNBIND_SUCCESS on success. Every request's subscription is kept in
 * subscriptionList, which onDestroy unsubscribes after unregistering the receiver.
 */
package cn.com.dorrovan.hashspace.core.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.dorrovan.hashspace.App;
import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.BaseActivity;
import cn.com.dorrovan.hashspace.base.BaseMinerBean;
import cn.com.dorrovan.hashspace.base.widget.CommonEmptyView;
import cn.com.dorrovan.hashspace.base.widget.CommonLoadingView;
import cn.com.dorrovan.hashspace.base.widget.CommonNetworkView;
import cn.com.dorrovan.hashspace.base.widget.refresh.CustomClassicsFooter;
import cn.com.dorrovan.hashspace.base.widget.refresh.CustomRefreshHeader;
import cn.com.dorrovan.hashspace.core.repository.UserRepository;
import cn.com.dorrovan.hashspace.exception.ErrorMessageFactory;
import cn.com.dorrovan.hashspace.network.service.DorroVanHttpService;
import cn.com.dorrovan.hashspace.network.util.OperatorNewRequestMap;
import cn.com.dorrovan.hashspace.utils.AppUtils;
import cn.com.dorrovan.hashspace.utils.ListUtils;
import cn.com.dorrovan.hashspace.utils.LoggerUtil;
import cn.com.dorrovan.hashspace.utils.ToastUtils;
import cn.com.dorrovan.hashspace.utils.permission.MyEasyPermissionUtil;
import cn.com.dorrovan.hashspace.utils.qrcode.ScanQRCodeActivity;
import cn.com.dorrovan.hashspace.webview.CommonWebViewActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.internal.util.SubscriptionList;
import rx.schedulers.Schedulers;

/**
 * <p>Description  : 设备列表.</p>
 */
public class DeviceManagementActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks
{
    ImageView btnGoBack;//返回键
    RelativeLayout titleBar;//标题栏（第一行）
    TextView tvTitle;//标题栏标题
    TextView btnBindDevice;
    TextView btnBuyDevice;
    LinearLayout llTop;
    ImageView bg;

    RecyclerView recyclerView;
    SmartRefreshLayout smartRefreshLayout;

    TextView btnBindDeviceBottom;
    TextView btnBuyDeviceBottom;
    LinearLayout llBottom;
    CommonEmptyView cev;
    CommonLoadingView clv;
    CommonNetworkView cnv;

    private MultiTypeAdapter multiTypeAdapter;
    /**
     * Replaced by a new list on every successful refresh, so each new instance has to be handed to
     * the adapter through setItems.
     */
    private ArrayList<Object> mainItems = new ArrayList<>();
    /**
     * Collects every request's subscription so all can be cancelled together in onDestroy; it is
     * null after that.
     */
    private SubscriptionList subscriptionList;
    private LocalBroadcastReceiver mLocalReceiver;

    @Override
    protected void setTitleBar(TextView tvTitle)
    {
        tvTitle.setText(R.string.device_manage);
    }

    /**
     * The top and bottom variant of each button share one action; which pair is visible depends on
     * whether the last refresh returned any devices.
     */
    public void onViewClicked(View view)
    {
        switch (view.getId()){
            case R.id.btn_bind_device:
            case R.id.btn_bind_device_bottom:
                // Goes through the permission check rather than straight to the scanner, because
                // scanning needs both location and camera access.
                locationAndCameraTask();
                break;
            case R.id.btn_buy_device:
            case R.id.btn_buy_device_bottom:
                Bundle bundle = new Bundle();
                bundle.putString("NAME_WEBVIEW_URL","https://shop.example/v2/showcase/homepage?alias=example");
                // Passes a flag asking the web view screen to hide its title bar.
                bundle.putBoolean("NAME_IS_HIDE_TITLE", true);
                AppUtils.startActivity(mContext, CommonWebViewActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayout()
    {
        return R.layout.activity_device_name_list;
    }

    @Override
    protected void initView(Bundle bundle)
    {
        // The subscription list and receiver are created first, because the refresh and broadcast
        // callbacks set up below use them.
        subscriptionList = new SubscriptionList();
        mLocalReceiver = new LocalBroadcastReceiver();

        //注册本地广播，监听解绑设备
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_UNBIND_DEVICE");
        // Registered here and unregistered in onDestroy, so cards can request an unbind for the
        // whole life of the activity, not only while it is resumed.
        LocalBroadcastManager.getInstance(this).registerReceiver(mLocalReceiver, intentFilter);
        
        multiTypeAdapter = new MultiTypeAdapter();
        // Only DeviceBean has a binder registered, so every item placed in mainItems must be a
        // DeviceBean or the adapter has no binder for it.
        multiTypeAdapter.register(DeviceBean.class, new DeviceBeanViewBinder());
        mainItems = new ArrayList<>();
        multiTypeAdapter.setItems(mainItems);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(multiTypeAdapter);

        initSmartRefreshLayout(this,smartRefreshLayout);
        Glide.with(this).load(R.drawable.bjstars).apply(new RequestOptions().centerCrop()).into(bg);
    }
    
    private void initSmartRefreshLayout(Context context,SmartRefreshLayout smartRefreshLayout)
    {
        //初始化 SmartRefreshLayout
        CustomClassicsFooter.REFRESH_FOOTER_ALLLOADED = context.getString(R.string.no_more_data);
        //设置 Header 为 自定义
        CustomRefreshHeader mRefreshHeader = new CustomRefreshHeader(context);
        smartRefreshLayout.setRefreshHeader(mRefreshHeader);
        CustomClassicsFooter mRefreshFooter = new CustomClassicsFooter(context);
        //设置 Footer 为 自定义
        smartRefreshLayout.setRefreshFooter(mRefreshFooter);
        smartRefreshLayout.setEnableScrollContentWhenLoaded(true);//设置加载更多完成后内容滚动至新加载的位置
        smartRefreshLayout.setEnableFooterFollowWhenLoadFinished(true);//设置加载更多完成后 Footer 跟随内容
        smartRefreshLayout.setEnableRefresh(true);
        // Only pull-down refresh is active: the list is always fetched whole, never page by page.
        smartRefreshLayout.setEnableLoadMore(false);
        //设置触发刷新监听
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener()
        {
            @Override
            public void onRefresh(RefreshLayout refreshlayout)
            {
                refreshDeviceList();
                //不要在此回调中关闭刷新的动作 ,关闭动作在这个请求完成主线程中做处理
            }
        });
     
        cnv.addOnButtonActionListner(new CommonNetworkView.OnButtonActionListener()
        {
            @Override
            public void onClick()
            {
            }
        });
        
        // When the network is down at setup, the network view is shown and the method returns
        // early; otherwise it is hidden. Neither branch stops the automatic refresh started in
        // onResume.
        if (AppUtils.isNetworkUnavailable())
        {
            cnv.show();
            return;
        }
        cnv.hide();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // autoRefresh plays the header animation and fires the OnRefreshListener, so every return
        // to this screen, for example coming back from the scanner, reloads the list.
        smartRefreshLayout.autoRefresh();
    }

    private void refreshDeviceList()
    {
       // lift applies OperatorNewRequestMap to the raw response, producing the
       // ArrayList<DeviceBean> the success callback takes; the work runs on an IO thread and the
       // callbacks on the main thread, where views may be touched.
       Subscription subscribe = DorroVanHttpService.getUpdateCacheApi().getDeviceList()
                .lift(new OperatorNewRequestMap<ArrayList<DeviceBean>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Action1<ArrayList<DeviceBean>>()
                        {
                            @Override
                            public void call(ArrayList<DeviceBean> deviceBeans)
                            {
                                //结束“刷新”
                                smartRefreshLayout.finishRefresh();
                                // With no devices llTop is shown and llBottom hidden, with one or
                                // more the reverse, so exactly one pair of bind/buy buttons is
                                // visible.
                                if (ListUtils.isEmpty(deviceBeans))
                                {
                                    llTop.setVisibility(View.VISIBLE);
                                    llBottom.setVisibility(View.GONE);
                                }else {
                                    llTop.setVisibility(View.GONE);
                                    llBottom.setVisibility(View.VISIBLE);
                                }

                                //清空原始数据
                                mainItems = new ArrayList<>();
                                mainItems.addAll(deviceBeans);
                                // setItems must follow the swap because the adapter still points
                                // at the old list; notifyDataSetChanged then redraws every row,
                                // since the old and new lists are never compared.
                                multiTypeAdapter.setItems(mainItems);
                                //刷新列表
                                multiTypeAdapter.notifyDataSetChanged();
                            }
                        },
                        new Action1<Throwable>()
                        {
                            @Override
                            public void call(Throwable throwable)
                            {
                                //结束“刷新”
                                smartRefreshLayout.finishRefresh();
                                // The error path also ends the refresh, so the header never stays
                                // spinning, and the list keeps whatever it showed before.
                                ToastUtils.showToast(ErrorMessageFactory.create(throwable));
                            }
                        });
        subscriptionList.add(subscribe);
    }

    /***
     * 调用精灵接口，解绑设备
     * @param deviceBean 设备信息
     *
     */
    private void apiUnbindDevice(final DeviceBean deviceBean){
        // The loading view stays up until one of the two callbacks below calls dismissLoading.
        clv.show();
        String deviceSn = deviceBean.getDevice_sn();
        // Uri.encode percent-escapes the serial so characters such as a space or & cannot break
        // the query string; a serial "AB 1&2" becomes "AB%201%262".
        String url = "http://api.example:8096/dmagic-api/device/unbindAccount"+"?__sn="+Uri.encode(deviceSn);
        UserRepository.getInstance().initMinerSessionValue("{}");

        Subscription subscription = DorroVanHttpService.getMinerApi().postMinerUnbindAccount(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Action1<BaseMinerBean>()
                        {
                            @Override
                            public void call(BaseMinerBean baseMinerBean)
                            {
                                LoggerUtil.json(new Gson().toJson(baseMinerBean));
                                dismissLoading();
                                // Three outcomes: success refreshes the list and broadcasts, an
                                // offline or faulty device only gets a message, and any other
                                // response asks the user to retry; only the success path changes
                                // the list.
                                if (baseMinerBean.isSuccessful()){
                                    ToastUtils.showToast("解绑成功");
                                    refreshDeviceList();

                                    //发送解绑成功的广播
                                    Intent intent = new Intent("ACTION_DEVICE_UNBIND_SUCCESS");
                                    // Sent through the application-wide manager, so any receiver
                                    // registered in this process for this action is told of the
                                    // unbind.
                                    LocalBroadcastManager.getInstance(App.getInstance()).sendBroadcast(intent);
                                }else if (baseMinerBean.isClientOffline()){
                                    //设备处于离线或异常状态无法解绑
                                    ToastUtils.showToast("你的设备处于离线或异常状态无法解绑");
                                }else {
                                    ToastUtils.showToast("解绑失败,请重试");
                                }

                            }
                        },
                        new Action1<Throwable>()
                        {
                            @Override
                            public void call(Throwable throwable)
                            {
                                dismissLoading();
                                // A failed unbind shows its message as a long toast, while a
                                // failed refresh uses the short one.
                                ToastUtils.showToastLong(ErrorMessageFactory.create(throwable));
                            }
                        }
                );
        subscriptionList.add(subscription);
    }

    private void dismissLoading()
    {
        clv.hide();
    }


    /**
     * Receives the unbind requests sent from the card's confirmation dialog and turns each into
     * one apiUnbindDevice call; any other action is ignored.
     */
    private class LocalBroadcastReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action) && action != null){
                switch (action){
                    case "ACTION_UNBIND_DEVICE":
                        //解绑设备 接口
                        DeviceBean deviceBean = (DeviceBean) intent.getSerializableExtra("NAME_DEVICE_BEAN");
                        apiUnbindDevice(deviceBean);
                        break;
                    default:
                        break;
                }
            }
        }
    }
    @Override
    protected void onDestroy()
    {
        // The receiver is unregistered before subscriptionList is cleared, so no late broadcast
        // can start an unbind that adds to the list after it is gone; unsubscribing keeps pending
        // callbacks from touching this destroyed activity's views.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mLocalReceiver);
        subscriptionList.unsubscribe();
        subscriptionList = null;
        mContext = null;
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // EasyPermissions handles the request result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms)
    {
        // Only logs; the scanner opens because the annotated locationAndCameraTask is called
        // again, not from here.
        Log.d(TAG, "onPermissionsGranted:" + requestCode + ":" + perms.size());
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms)
    {
        Log.d(TAG, "onPermissionsDenied:" + requestCode + ":" + perms.size());


        // Check whether the user denied any permissions and checked "NEVER ASK AGAIN."
        // This will display a dialog directing them to enable the permission in app settings.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms))
        {
            new AppSettingsDialog.Builder(this)
                    .setThemeResId(R.style.EasyPermissionsAlert)
                    .build()
                    .show();
        }
    }

    /**
     * EasyPermissions invokes this method again once every permission requested under code 125 is
     * granted, so a grant after the prompt opens the scanner without another tap, provided the
     * request was made with that code.
     */
    @AfterPermissionGranted(125)
    public void locationAndCameraTask()
    {
        //申请定位和相机权限，用于二维码扫描
        boolean hasLocationAndCameraPermissions = MyEasyPermissionUtil.hasLocationAndCameraPermissions();
        if (hasLocationAndCameraPermissions)
        {
            //有2个权限
            Bundle bundle = new Bundle();
            bundle.putBoolean("NAME_IS_FROM_SPACE_GUIDED",false);
            AppUtils.startActivity(this, ScanQRCodeActivity.class,bundle);
        }
        else
        {
            // Without both permissions it only asks; nothing opens until they are granted.
            MyEasyPermissionUtil.askForBothPermissionsLocationAndCamera(this);
        }
    }
}
