/*
 * Inflates and fills one list row per DeviceBean for the MultiType adapter in
 * DeviceSelectActivity. Rows only display state: the background shows the bean's selected flag,
 * and a tap broadcasts the bean locally so the activity can update the selection and rebind.
 */
package cn.com.dorrovan.hashspace.core.account;

import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dorrovan.hashspace.App;
import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.widget.dialog.OnContinuousClickListener;

import me.drakeet.multitype.ItemViewBinder;

public class DeviceSelectViewBinder extends ItemViewBinder<DeviceBean, DeviceSelectViewBinder.ViewHolder> {
    @NonNull
    @Override
    protected DeviceSelectViewBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_device_bean_select, parent, false);
        return new DeviceSelectViewBinder.ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull DeviceSelectViewBinder.ViewHolder holder, @NonNull DeviceBean item) {
        holder.setValue(item, getPosition(holder));
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_device_name)
        TextView tvDeviceName;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills tvDeviceName, searching from the row's root view.
            ButterKnife.bind(this, itemView);
        }

        public void setValue(DeviceBean deviceBean, int position) {
            String deviceName = deviceBean.getDevice_name();
            tvDeviceName.setText(deviceName);
            // Both branches set a colour because holders are recycled; without the else, a
            // previous row's highlight would stay on another bean.
            if (deviceBean.isSelected()) {
                tvDeviceName.setBackgroundColor(Color.parseColor("#3C424F"));
            }else {
                tvDeviceName.setBackgroundColor(Color.parseColor("#2C2E37"));
            }
            // A new listener is set on every bind, so it always captures the bean this recycled
            // row now shows.
            tvDeviceName.setOnClickListener(new OnContinuousClickListener() {
                @Override
                public void onContinuousClick(View v) {
                    // Must match the filter registered in DeviceSelectActivity; the activity, not
                    // this binder, changes the selected flags and refreshes the list.
                    Intent intent = new Intent("ACTION_REFRESH_DEVICE_SELECTED_LIST");
                    intent.putExtra("NAME_DEVICE_BEAN", deviceBean);
                    LocalBroadcastManager.getInstance(App.getInstance()).sendBroadcast(intent);
                }
            });
        }
    }
}
