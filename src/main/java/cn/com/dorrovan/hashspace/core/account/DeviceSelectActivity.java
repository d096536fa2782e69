/*
 * Shows a list of DeviceBean items passed in the launching intent, lets the user pick one, then
 * broadcasts that choice and closes. A row tap does not change state directly:
 * DeviceSelectViewBinder sends a local broadcast carrying the tapped bean. This activity's
 * receiver stores that bean as the selection, marks only the item with the same device_id as
 * selected, and rebinds the list. The OK button then sends ACTION_DEVICE_SELECTED with the
 * selected bean and the assets-miner parcelable passed on from the launching intent. The receiver
 * is registered in initView and unregistered in onDestroy.
 */
package cn.com.dorrovan.hashspace.core.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.dorrovan.hashspace.App;
import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.BaseActivity;
import cn.com.dorrovan.hashspace.base.widget.CommonEmptyView;
import cn.com.dorrovan.hashspace.base.widget.CommonLoadingView;
import cn.com.dorrovan.hashspace.base.widget.CommonNetworkView;
import cn.com.dorrovan.hashspace.base.widget.dialog.OnContinuousClickListener;
import cn.com.dorrovan.hashspace.base.widget.refresh.CustomClassicsFooter;
import cn.com.dorrovan.hashspace.base.widget.refresh.CustomRefreshHeader;
import cn.com.dorrovan.hashspace.core.assets.miner.AssetsMiner;
import cn.com.dorrovan.hashspace.utils.AppUtils;
import cn.com.dorrovan.hashspace.utils.ListUtils;
import cn.com.dorrovan.hashspace.utils.ToastUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import me.drakeet.multitype.MultiTypeAdapter;

import rx.internal.util.SubscriptionList;

public class DeviceSelectActivity extends BaseActivity {
    @BindView(R.id.bg)
    ImageView bg;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.cev)
    CommonEmptyView cev;
    @BindView(R.id.cnv)
    CommonNetworkView cnv;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.clv)
    CommonLoadingView clv;
    @BindView(R.id.btn_ok)
    FrameLayout btnOk;
    /**
     * Listens for row taps from DeviceSelectViewBinder from initView until onDestroy.
     */
    private DeviceSelectActivity.LocalBroadcastReceiver mLocalReceiver;
    private SubscriptionList subscriptionList;
    /**
     * Stays null until a row tap arrives through the receiver; OK waits for it.
     */
    private DeviceBean mDeviceBeanSelected;
    private MultiTypeAdapter multiTypeAdapter;

    @Override
    protected void setTitleBar(TextView tvTitle) {
        tvTitle.setText("选择设备");
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_device_select_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        subscriptionList = new SubscriptionList();
        mLocalReceiver = new LocalBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Must match the action that DeviceSelectViewBinder broadcasts on a row tap, or taps never
        // reach the selection.
        intentFilter.addAction("ACTION_REFRESH_DEVICE_SELECTED_LIST");
        LocalBroadcastManager.getInstance(DeviceSelectActivity.this).registerReceiver(mLocalReceiver, intentFilter);

        multiTypeAdapter = new MultiTypeAdapter();
        multiTypeAdapter.register(DeviceBean.class, new DeviceSelectViewBinder());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(multiTypeAdapter);

        initSmartRefreshLayout(this, smartRefreshLayout);
        Glide.with(this).load(R.drawable.bjstars).apply(new RequestOptions().centerCrop()).into(bg);

        Intent intent = getIntent();
        // The adapter shows this same list object, so the receiver's setSelected calls on
        // mainItems change what the rows render after notifyDataSetChanged.
        mainItems = (ArrayList<DeviceBean>) intent.getSerializableExtra("NAME_DEVICE_BEAN_LIST");
        multiTypeAdapter.setItems(mainItems);
        multiTypeAdapter.notifyDataSetChanged();

        btnOk.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                // Confirmation is refused until a row has been tapped at least once.
                if (mDeviceBeanSelected == null) {
                    ToastUtils.showToast("请选择设备");
                    return;
                }
                Intent intent = getIntent();
                // The miner is read back from the launching intent only so it travels to the
                // ACTION_DEVICE_SELECTED receiver together with the chosen device.
                AssetsMiner assetsMiner = intent.getParcelableExtra("NAME_ASSETS_MINER");
                Intent intent1 = new Intent("ACTION_DEVICE_SELECTED");
                intent1.putExtra("NAME_DEVICE_BEAN", mDeviceBeanSelected);
                intent1.putExtra("NAME_ASSETS_MINER", assetsMiner);
                // LocalBroadcastManager delivers only inside this process; finish() follows, so
                // one confirmation closes the screen.
                LocalBroadcastManager.getInstance(App.getInstance()).sendBroadcast(intent1);
                finish();
            }
        });
    }

    private void initSmartRefreshLayout(Context context, SmartRefreshLayout smartRefreshLayout) {
        // This is a static field, so the text applies to every CustomClassicsFooter, not only the
        // one created below.
        CustomClassicsFooter.REFRESH_FOOTER_ALLLOADED = context.getString(R.string.no_more_data);
        smartRefreshLayout.setRefreshHeader(new CustomRefreshHeader(context));
        smartRefreshLayout.setRefreshFooter(new CustomClassicsFooter(context));
        smartRefreshLayout.setEnableScrollContentWhenLoaded(true);
        smartRefreshLayout.setEnableFooterFollowWhenLoadFinished(true);
        // Refresh and load-more are both turned off, so pull gestures trigger neither and the list
        // stays as the intent delivered it.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
            }
        });
        cnv.addOnButtonActionListner(new CommonNetworkView.OnButtonActionListener() {
            @Override
            public void onClick() {

            }
        });
        // Connectivity is checked only once, at setup, to decide whether the network view shows.
        if (AppUtils.isNetworkUnavailable()) {
            cnv.show();
        } else {
            cnv.hide();
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in initView; without it the receiver would keep this
        // activity reachable after it is destroyed.
        LocalBroadcastManager.getInstance(DeviceSelectActivity.this).unregisterReceiver(mLocalReceiver);
        subscriptionList.unsubscribe();
        subscriptionList = null;
        mContext = null;
        super.onDestroy();
    }

    private ArrayList<DeviceBean> mainItems;

    private class LocalBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action) || action == null) {
                return;
            }
            if ("ACTION_REFRESH_DEVICE_SELECTED_LIST".equals(action)) {
                // The tapped bean becomes the selection that the OK button sends.
                mDeviceBeanSelected = (DeviceBean) intent.getSerializableExtra("NAME_DEVICE_BEAN");
                int device_id = mDeviceBeanSelected.getDevice_id();
                // With no list there is nothing to mark, but the selection stored above is kept.
                if (ListUtils.isEmpty(mainItems)) {
                    return;
                }
                // Single-select by device_id: for items with ids 3, 7 and 9 and a tap on 7, only 7
                // ends up selected and 3 and 9 are cleared, whatever was selected before.
                for (DeviceBean item : mainItems) {
                    if (item.getDevice_id() == device_id) {
                        item.setSelected(true);
                    } else {
                        item.setSelected(false);
                    }
                }
                multiTypeAdapter.notifyDataSetChanged();
            }
        }
    }
}
