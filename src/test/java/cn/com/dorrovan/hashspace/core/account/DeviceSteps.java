package cn.com.dorrovan.hashspace.core.account;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;

import cn.com.dorrovan.hashspace.Host;
import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.core.launch.LoginActivity;
import cn.com.dorrovan.hashspace.utils.qrcode.ScanQRCodeActivity;

import com.uuzuche.lib_zxing.activity.CaptureFragment;

/** Steps the device tests share: the way to the device list, the cards on it, the device's own reset. */
public final class DeviceSteps {

    private DeviceSteps() {
    }

    /** Logs in and goes home -> settings -> device management, as the person taps. */
    public static DeviceManagementActivity openDeviceList(String mobile) {
        Activity home = Host.login(mobile);
        Host.pass(1000);
        Host.tap(home, R.id.btn_setting);
        Activity setting = Host.awaitNext("the settings screen");
        Host.tap(setting, R.id.btn_device);
        DeviceManagementActivity devices = (DeviceManagementActivity) Host.awaitNext("the device list");
        return devices;
    }

    /** The card on the list that shows this device name, or null. */
    public static View card(Activity activity, String deviceName) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            View card = list.getChildAt(i);
            TextView name = card.findViewById(R.id.tv_device_name);
            if (name != null && deviceName.equals(name.getText().toString())) {
                return card;
            }
        }
        return null;
    }

    /** A view in the activity's window, dialogs of DialogPlus included. */
    public static View inWindow(Activity activity, int id) {
        return activity.getWindow().getDecorView().findViewById(id);
    }

    /** Taps the view that shows this text (or the row around it that takes the tap). */
    public static void tapText(Activity activity, String text) {
        View view = withText(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on " + activity + ": " + Host.texts(activity));
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        Host.pass(600);
        view.performClick();
        Host.pass(100);
    }

    private static View withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The camera of the scan screen reads this text (the screen adds its camera 1 ms after it opens). */
    public static void scan(ScanQRCodeActivity scan, String text) {
        Host.waitUntil("the camera", () -> scan.getSupportFragmentManager().findFragmentById(R.id.fl_my_container) != null);
        ((CaptureFragment) scan.getSupportFragmentManager().findFragmentById(R.id.fl_my_container)).handInDecodedText(text);
        Host.pass(100);
    }

    /** The device's owner resets it (its own unbind, with no account): it is free to bind again. */
    public static void resetDevice(String sn) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(Host.SERVER.url()
                + "dmagic-api/device/unbindAccount?__sn=" + sn).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.getOutputStream().write("{}".getBytes("UTF-8"));
        connection.getInputStream().close();
        connection.disconnect();
    }
}
