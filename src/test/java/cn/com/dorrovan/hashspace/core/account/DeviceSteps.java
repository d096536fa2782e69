package cn.com.dorrovan.hashspace.core.account;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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

/** Steps the device tests share: the way to the device list, the cards on it, the device's own reset. */
final class DeviceSteps {

    private DeviceSteps() {
    }

    /**
     * Screens of earlier tests in this JVM are never destroyed and stay registered with the
     * process-wide LocalBroadcastManager; a test starts with a new one, as a fresh app would.
     */
    static void freshBroadcasts() throws ReflectiveOperationException {
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Logs in on the login screen as Host.login does, but waits for the SMS code of this request:
     * the server keeps the code it sent to the mobile in an earlier test of this JVM.
     */
    static Activity login(String mobile) {
        Host.allowPermissions();
        Activity login = Host.start(LoginActivity.class, new Intent());
        Host.type(login, R.id.et_mobile, mobile);
        String earlier = Host.SERVER.lastSmsCode(mobile);
        Host.tap(login, R.id.btn_send_sms);
        Host.waitUntil("the SMS code", () -> Host.SERVER.lastSmsCode(mobile) != null
                && !Host.SERVER.lastSmsCode(mobile).equals(earlier));
        Host.type(login, R.id.et_sms_captcha, Host.SERVER.lastSmsCode(mobile));
        Host.tap(login, R.id.btn_login);
        return Host.awaitNext("the screen after login");
    }

    /** Logs in and goes home -> settings -> device management, as the person taps. */
    static DeviceManagementActivity openDeviceList(String mobile) {
        Activity home = login(mobile);
        Host.pass(1000);
        Host.tap(home, R.id.btn_setting);
        Activity setting = Host.awaitNext("the settings screen");
        Host.tap(setting, R.id.btn_device);
        DeviceManagementActivity devices = (DeviceManagementActivity) Host.awaitNext("the device list");
        return devices;
    }

    /** The card on the list that shows this device name, or null. */
    static View card(Activity activity, String deviceName) {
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
    static View inWindow(Activity activity, int id) {
        return activity.getWindow().getDecorView().findViewById(id);
    }

    /** The text of the last toast (the app's toasts are views of their own). */
    static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        return toast.getView() instanceof TextView ? ((TextView) toast.getView()).getText().toString()
                : ShadowToast.getTextOfLatestToast();
    }

    /** The device's owner resets it (its own unbind, with no account): it is free to bind again. */
    static void resetDevice(String sn) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(Host.SERVER.url()
                + "dmagic-api/device/unbindAccount?__sn=" + sn).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.getOutputStream().write("{}".getBytes("UTF-8"));
        connection.getInputStream().close();
        connection.disconnect();
    }
}
