/*
 * Binds one DeviceBean to a card in a multi-type list. The holder shows the device name, the
 * counts labelled 入住星球 and 入住精灵, the Wi-Fi name and a status badge, and wires two buttons. The key
 * button opens KeystoreActivity with the bean in a bundle. The unbind button opens a confirmation
 * dialog whose OK sends a local ACTION_UNBIND_DEVICE broadcast carrying the bean. No network call
 * happens here: DeviceManagementActivity's receiver for that action performs the unbind.
 */
package cn.com.dorrovan.hashspace.core.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.dorrovan.hashspace.App;
import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.widget.dialog.OnContinuousClickListener;
import cn.com.dorrovan.hashspace.utils.AppUtils;
import cn.com.dorrovan.hashspace.utils.SizeUtil;

import com.orhanobut.dialogplus.DialogPlus;

import me.drakeet.multitype.ItemViewBinder;

public class DeviceBeanViewBinder extends ItemViewBinder<DeviceBean, DeviceBeanViewBinder.ViewHolder>
{
    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent)
    {
        // Passing the parent with attachToRoot false keeps the layout root's params while leaving
        // the RecyclerView to attach the row itself.
        final View view = inflater.inflate(R.layout.item_device_bean, parent, false);
        return new ViewHolder(view);
    }
    
    @Override
    protected void onBindViewHolder(ViewHolder holder, DeviceBean deviceBean)
    {
        holder.setValue(deviceBean,getPosition(holder));
    }
    
    /**
     * The fields are package-visible rather than private because the generated
     * ViewHolder_ViewBinding assigns and clears them directly.
     */
    class ViewHolder extends RecyclerView.ViewHolder
    {
        ImageView img;
        TextView tvDeviceName;
        TextView tvStatus;
        ImageView ivStatus;
        TextView tvSpaceNum;
        TextView tvMinerNum;
        TextView tvWifiName;
        LinearLayout llInfo;
        TextView btn_unbind_device;
        View btn_miyao;
        View container;
        
        public ViewHolder(View itemView)
        {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
        
        /**
         * Runs on every bind, including when a recycled holder receives a different bean, so every
         * view and both listeners are reset here; the listeners capture this call's bean, so a
         * click acts on the device the card currently shows.
         */
        public void setValue(final DeviceBean deviceBean, int position)
        {
            String deviceName = deviceBean.getDevice_name();
            String deviceWifi = deviceBean.getDevice_wifi();
            int deviceStatus = deviceBean.getDevice_status();
            int minerNum = deviceBean.getMiner_num();
            int spaceNum = deviceBean.getSpace_num();
            //设备状态：1=开机，2=离线，其他=未知
            tvDeviceName.setText(deviceName);
            tvSpaceNum.setText(AppUtils.getHighlightHtmlByTitle("入住星球：",spaceNum + ""));
            tvMinerNum.setText(AppUtils.getHighlightHtmlByTitle("入住精灵：",minerNum + ""));
            tvWifiName.setText(AppUtils.getHighlightHtmlByTitle("当前WIFI：",deviceWifi+""));
            // Each branch sets text, colour and icon together, so a recycled card never keeps the
            // previous device's badge; for example status 2 gets its own colour and the ic_notwifi
            // icon, while 1 and any other value share one colour and ic_notwifi_1.
            if(deviceStatus==1){
                tvStatus.setText("开机");
                tvStatus.setTextColor(Color.parseColor("#FFFFFF"));
                ivStatus.setImageResource(R.drawable.ic_notwifi_1);
            }else if(deviceStatus==2){
                tvStatus.setText("离线");
                tvStatus.setTextColor(Color.parseColor("#F35F5F"));
                ivStatus.setImageResource(R.drawable.ic_notwifi);
            }else{
                tvStatus.setText("未知");
                tvStatus.setTextColor(Color.parseColor("#FFFFFF"));
                ivStatus.setImageResource(R.drawable.ic_notwifi_1);
            }

            btn_unbind_device.setOnClickListener(new OnContinuousClickListener()
            {
                @Override
                public void onContinuousClick(View v)
                {
                    showDialogUnbindDevice(deviceBean);
                }
            });
            btn_miyao.setOnClickListener(new OnContinuousClickListener()
            {
                @Override
                public void onContinuousClick(View v)
                {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("NAME_DEVICE_BEAN", deviceBean);
                    // The cast requires the button's context to be an Activity; any other kind of
                    // context would throw ClassCastException here.
                    AppUtils.startActivity((Activity) v.getContext(), KeystoreActivity.class, bundle);
                }
            });
        }

        //按屏幕宽度规划卡片尺寸
        private void planningLayout()
        {
            // Width becomes 89.3% of the screen and height 54.9% of that width, truncated each
            // time: a 1080-pixel screen gives (int)964.44 = 964 wide and (int)529.24 = 529 high.
            // The cast below requires the container's parent to be a RelativeLayout.
            int screenWidth = SizeUtil.getScreenWidth();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
            layoutParams.width = (int) (screenWidth * 0.893);
            layoutParams.height = (int) (layoutParams.width * 0.549);
            container.setLayoutParams(layoutParams);
        }
        
        /**
         * Builds a fresh centred, cancelable DialogPlus on each tap; OK, cancel and close all
         * dismiss it, and only OK goes on to request the unbind.
         */
        void showDialogUnbindDevice(final DeviceBean deviceBean)
        {
            final DialogPlus dialog = DialogPlus.newDialog(itemView.getContext())
                    .setGravity(Gravity.CENTER)
                    .setContentHolder((new com.orhanobut.dialogplus.ViewHolder(R.layout.dialog_unbind_device)))
                    .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setContentBackgroundResource(R.color.translucent_black_99)
                    .setOverlayBackgroundResource(R.color.translucent_black_30)
                    .setExpanded(false)
                    .setCancelable(true)
                    .create();
            final View holderView = dialog.getHolderView();
            holderView.findViewById(R.id.btn_ok).setOnClickListener(new OnContinuousClickListener()
            {
                @Override
                public void onContinuousClick(View v)
                {
                    dialog.dismiss();
                    //发送一个广播
                    Intent intent = new Intent("ACTION_UNBIND_DEVICE");
                    intent.putExtra("NAME_DEVICE_BEAN", deviceBean);
                    // LocalBroadcastManager keeps the intent inside this app's process. It
                    // resolves to the application-wide instance, so the receiver the activity
                    // registered with its own context still gets it.
                    LocalBroadcastManager.getInstance(App.getInstance()).sendBroadcast(intent);
                }
            });
            holderView.findViewById(R.id.btn_cancel).setOnClickListener(new OnContinuousClickListener()
            {
                @Override
                public void onContinuousClick(View v)
                {
                    dialog.dismiss();
                }
            });
            holderView.findViewById(R.id.btn_close).setOnClickListener(new OnContinuousClickListener()
            {
                @Override
                public void onContinuousClick(View v)
                {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
    
}
