/*
 * Drives device management, reached from the settings screen, for an account with two devices. One
 * test confirms the unbind of HCard-F4, waits until its card leaves the list and the unbind
 * broadcast arrives, opens the scanner from the bind button, and binds the device back through the
 * API. The other marks a device offline on the server and checks that the unbind is refused and
 * the card stays.
 */
package cn.com.dorrovan.hashspace.core.account;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.com.dorrovan.hashspace.Host;
import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.network.service.DorroVanHttpService;
import cn.com.dorrovan.hashspace.utils.qrcode.AccountDeviceBindParam;
import cn.com.dorrovan.hashspace.utils.qrcode.ScanQRCodeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DeviceManagementJobsTest {

    @Before
    public void freshApp() throws Exception {
        // Each test logs in through openDeviceList, so the app is reset first and nothing an
        // earlier test left behind carries over.
        Host.newProcess();
    }

    @Test
    public void unbindTakesTheDeviceOffTheList() throws Exception {
        DeviceManagementActivity devices = DeviceSteps.openDeviceList("13700137000");
        // The cards appear only after the list loads from the server; card returns null until
        // then.
        Host.waitUntil("the device cards", () -> DeviceSteps.card(devices, "HCard-F4") != null);
        List<String> texts = Host.texts(devices);
        assertTrue(texts.toString(), texts.contains("HCard-F3") && texts.contains("当前WIFI：Farm-WiFi-5G") && texts.contains("开机"));

        final List<String> heard = new ArrayList<>();
        // Registered before the tap so the unbind broadcast cannot be missed; heard collects every
        // action received.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getAction());
            }
        }, new IntentFilter("ACTION_DEVICE_UNBIND_SUCCESS"));
        // Lets 600 ms pass before the click, as the shared tap steps do between one tap and the
        // next.
        Host.pass(600);
        // Clicked on the card itself because each card holds its own unbind button with the same
        // id.
        DeviceSteps.card(devices, "HCard-F4").findViewById(R.id.btn_unbind_device).performClick();
        Host.tap(devices, R.id.btn_ok); // 确认解绑
        // Both must hold: the card has left the list and the broadcast has arrived.
        Host.waitUntil("the list without the device", () -> DeviceSteps.card(devices, "HCard-F4") == null && !heard.isEmpty());
        assertEquals("解绑成功", Host.toast());
        assertNotNull(DeviceSteps.card(devices, "HCard-F3"));

        // binding another device starts with the scanner
        Host.tap(devices, R.id.btn_bind_device_bottom);
        Activity scan = Host.awaitNext("the scan screen");
        assertEquals(ScanQRCodeActivity.class, scan.getClass());
        // The default of true makes the check fail when the extra is missing, so the screen must
        // put false explicitly.
        assertFalse(scan.getIntent().getBooleanExtra("NAME_IS_FROM_SPACE_GUIDED", true));

        // the device is bound again for the other tests
        AccountDeviceBindParam param = new AccountDeviceBindParam();
        // Binds serial HS2019000094 back to account 1091, so the other tests find both device
        // cards again.
        param.setAccount_id("1091");
        param.setDevice_sn("HS2019000094");
        DorroVanHttpService.getCommonApi().accountDeviceBind(param).toBlocking().first();
    }

    @Test
    public void anOfflineDeviceStaysBound() throws Exception {
        // Set before the screen opens so the list loads the device already offline; the finally
        // block puts it online again on the shared server.
        Host.SERVER.setDeviceOnline("HS2019000093", false);
        try {
            DeviceManagementActivity devices = DeviceSteps.openDeviceList("13700137000");
            Host.waitUntil("the device cards", () -> DeviceSteps.card(devices, "HCard-F3") != null);
            View card = DeviceSteps.card(devices, "HCard-F3");
            assertEquals("离线", ((TextView) card.findViewById(R.id.tv_status)).getText().toString());
            Host.pass(600);
            card.findViewById(R.id.btn_unbind_device).performClick();
            Host.tap(devices, R.id.btn_ok);
            // Waits for the server's refusal toast instead of a fixed time.
            Host.waitUntil("the device's answer", () -> "你的设备处于离线或异常状态无法解绑".equals(Host.toast()));
            // A further second gives a wrong removal of the card time to show before the check.
            Host.pass(1000);
            assertNotNull(DeviceSteps.card(devices, "HCard-F3"));
        } finally {
            Host.SERVER.setDeviceOnline("HS2019000093", true);
        }
    }
}
