/*
 * Shows each scanned BLE device as a two-line platform row and turns a tap into a local broadcast.
 * Only the row's current adapter position travels in the broadcast, not the device. A receiver
 * must therefore look the device up in the same list the adapter shows, in the same order.
 */
package cn.com.dorrovan.hashspace.core.miner.bluetooth;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.dorrovan.hashspace.App;
import cn.com.dorrovan.hashspace.base.widget.dialog.OnContinuousClickListener;

import com.clj.fastble.data.BleDevice;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 扫描到的蓝牙设备一行：设备名和 MAC 地址。点击后发本地广播
 * "IntentConstants.ACTION_BLUETOOTH_PAIRING"，带上这一行的 position，由绑定页去连接配对。
 */
public class BleDeviceItemViewBinder extends ItemViewBinder<BleDevice, BleDeviceItemViewBinder.ViewHolder> {

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // simple_list_item_2 supplies the text1 and text2 views that the ViewHolder binds;
        // RecyclerView attaches the row itself, hence false.
        View view = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(final ViewHolder holder, BleDevice bleDevice) {
        holder.tvName.setText(bleDevice.getName());
        holder.tvMac.setText(bleDevice.getMac());
        holder.itemView.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                // The position is read on tap, so it is right even after the list changed.
                int position = getPosition(holder);
                // NO_POSITION means the row was removed or is being rebound, so no device in the
                // list matches it.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                Intent intent = new Intent("IntentConstants.ACTION_BLUETOOTH_PAIRING");
                intent.putExtra("position", position);
                // The broadcast stays within this app's process.
                LocalBroadcastManager.getInstance(App.getInstance()).sendBroadcast(intent);
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvMac;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(android.R.id.text1);
            tvMac = (TextView) itemView.findViewById(android.R.id.text2);
        }
    }
}
