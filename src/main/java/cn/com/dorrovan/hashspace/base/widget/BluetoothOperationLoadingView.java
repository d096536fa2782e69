/*
 * Loading overlay for device operations. Each show method makes the view visible, puts its own
 * string resource in the description text and starts rotation animations from the shared
 * MyRotateAnimation instance. The small image gets getAnimation and the big one, when shown, the
 * anticlockwise animation; showBinding hides the big image instead. hide stops both animations,
 * and getContentText reports which description is currently displayed.
 */
package cn.com.dorrovan.hashspace.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.utils.TextViewUtils;

public class BluetoothOperationLoadingView extends RelativeLayout {

    private final ImageView iv_ble_pair_big_loading;
    private final ImageView iv_ble_pair_small_loading;
    private final TextView tv_bluetooth_operation_description;
    private final TextView tv_bluetooth_operation_tips;

    public BluetoothOperationLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates the layout with this view as parent, so the children found below live inside
        // this RelativeLayout; the layout must contain all four ids.
        LayoutInflater.from(context).inflate(R.layout.layout_miner_bluetooth_pairing, this);

        tv_bluetooth_operation_description = (TextView) findViewById(R.id.tv_bluetooth_operation_description);
        tv_bluetooth_operation_tips = (TextView) findViewById(R.id.tv_bluetooth_operation_tips);

        iv_ble_pair_big_loading = (ImageView) findViewById(R.id.iv_ble_pair_big_loading);
        iv_ble_pair_small_loading = (ImageView) findViewById(R.id.iv_ble_pair_small_loading);
    }

    public void showScanning() {
        setVisibility(VISIBLE);
        String text = getContext().getString(R.string.action_search_device);
        TextViewUtils.setTextAndVisibility(tv_bluetooth_operation_description, text);
        iv_ble_pair_small_loading.startAnimation(MyRotateAnimation.getInstance().getAnimation());
        iv_ble_pair_big_loading.setVisibility(VISIBLE);
        iv_ble_pair_big_loading.startAnimation(MyRotateAnimation.getInstance().getAnimationByAnticlockwise());
    }

    public void showPairing() {
        setVisibility(VISIBLE);
        String text = getContext().getString(R.string.action_bluetooth_opreation);
        TextViewUtils.setTextAndVisibility(tv_bluetooth_operation_description, text);
        iv_ble_pair_big_loading.setVisibility(VISIBLE);
        iv_ble_pair_small_loading.startAnimation(MyRotateAnimation.getInstance().getAnimation());
        iv_ble_pair_big_loading.startAnimation(MyRotateAnimation.getInstance().getAnimationByAnticlockwise());
    }

    public void showWiFiSetting() {
        setVisibility(VISIBLE);
        String text = getContext().getString(R.string.action_fansbot_wifi_setting);
        TextViewUtils.setTextAndVisibility(tv_bluetooth_operation_description, text);
        iv_ble_pair_big_loading.setVisibility(VISIBLE);
        iv_ble_pair_small_loading.startAnimation(MyRotateAnimation.getInstance().getAnimation());
        iv_ble_pair_big_loading.startAnimation(MyRotateAnimation.getInstance().getAnimationByAnticlockwise());
    }

    public void showBinding() {
        setVisibility(VISIBLE);
        String text = getContext().getString(R.string.action_binding_device);
        TextViewUtils.setTextAndVisibility(tv_bluetooth_operation_description, text);
        iv_ble_pair_small_loading.startAnimation(MyRotateAnimation.getInstance().getAnimation());
        // Only this method hides the big image, and the other show methods
        // set it back to VISIBLE.
        iv_ble_pair_big_loading.setVisibility(GONE);
    }

    /**
     * Hides the overlay and clears both animations so a later show method starts them fresh; the
     * description text is left as it was, so getContentText still returns the last one.
     */
    public void hide() {
        setVisibility(GONE);
        iv_ble_pair_big_loading.clearAnimation();
        iv_ble_pair_small_loading.clearAnimation();
    }

    /**
     * Returns the text currently in the description view, which after a show call is that method's
     * string resource.
     */
    public String getContentText() {
        return tv_bluetooth_operation_description.getText().toString();
    }
}
