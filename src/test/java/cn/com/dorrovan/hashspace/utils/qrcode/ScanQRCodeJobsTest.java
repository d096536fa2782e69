/*
 * End-to-end Robolectric tests of scanning codes with ScanQRCodeActivity, driven through Host and
 * DeviceSteps against the server that Host talks to. Each test starts from a new process state
 * with device HS2019000002 reset, and the same reset runs again afterwards. The tests cover
 * binding from the home screen's scan menu, binding from the space guide, codes that are not bind
 * codes, and bind codes the server refuses. Each test ends by reading the account's device list
 * through snsOfMyDevices to see whether the serial was bound.
 */
package cn.com.dorrovan.hashspace.utils.qrcode;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import cn.com.dorrovan.hashspace.Host;
import cn.com.dorrovan.hashspace.MainActivity;
import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.core.account.DeviceBean;
import cn.com.dorrovan.hashspace.core.account.DeviceSteps;
import cn.com.dorrovan.hashspace.core.repository.UserRepository;
import cn.com.dorrovan.hashspace.core.space.SpaceGuideActivity;
import cn.com.dorrovan.hashspace.network.service.DorroVanHttpService;
import cn.com.dorrovan.hashspace.webview.CommonWebViewActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScanQRCodeJobsTest {

    /**
     * Bind code used by the binding tests; its last part is the serial that setUp and tearDown
     * reset and that the tests look for in the device list.
     */
    private static final String BIND_CODE = "hs://bind?a=AUTH9002/0/0x9002/HS2019000002";

    @Before
    public void freeDevice() throws Exception {
        // Host is reset first, and then the device is freed, so every test starts with
        // HS2019000002 bound to no account.
        Host.newProcess();
        DeviceSteps.resetDevice("HS2019000002");
    }

    @After
    public void freeDeviceAgain() throws Exception {
        // Frees the device again so that a bind made by one test cannot affect the next.
        DeviceSteps.resetDevice("HS2019000002");
    }

    @Test
    public void bindsADeviceFromTheHomeScreen() throws Exception {
        MainActivity home = (MainActivity) Host.login("13700137001");
        // Lets time pass on the home screen before its menu action runs.
        Host.pass(1000);
        home.locationAndCameraTask(); // the space menu's 扫一扫
        ScanQRCodeActivity scan = (ScanQRCodeActivity) Host.awaitNext("the scan screen");
        DeviceSteps.scan(scan, BIND_CODE);
        // the binding settled the account into the device's space (赤焰星, space 2): the home screen turns to it
        Host.waitUntil("the home screen on the device's space", () -> scan.isFinishing()
                && UserRepository.getInstance().getSpace().getSpace_id() == 2);
        // After the bind the pager holds two spaces, and it shows index 1, the second one, which
        // is the device's space.
        ViewPager spaces = home.findViewById(R.id.viewpager);
        assertEquals(2, spaces.getAdapter().getCount());
        assertEquals(1, spaces.getCurrentItem());
        assertEquals("赤焰星", UserRepository.getInstance().getSpace().getSpace_name());
        assertTrue(snsOfMyDevices().contains("HS2019000002"));
    }

    @Test
    public void bindsADeviceFromTheSpaceGuide() throws Exception {
        // This account's login lands on the space guide instead of the home screen, as the next
        // line checks.
        Activity guide = Host.login("13600136001");
        assertEquals(SpaceGuideActivity.class, guide.getClass());
        Host.tap(guide, R.id.btn_scan);
        ScanQRCodeActivity scan = (ScanQRCodeActivity) Host.awaitNext("the scan screen");
        DeviceSteps.scan(scan, BIND_CODE);
        // the new account is settled into the device's space and goes on to the home screen there
        Activity home = Host.awaitNext("the home screen");
        assertEquals(MainActivity.class, home.getClass());
        // Reaching the home screen closes both the scan screen and the guide that opened it.
        assertTrue(scan.isFinishing() && guide.isFinishing());
        assertEquals("赤焰星", UserRepository.getInstance().getSpace().getSpace_name());
        assertTrue(snsOfMyDevices().contains("HS2019000002"));
    }

    @Test
    public void otherCodesBindNoDevice() throws Exception {
        MainActivity home = (MainActivity) Host.login("13700137001");
        // a web address opens in the web view
        home.locationAndCameraTask();
        ScanQRCodeActivity scan = (ScanQRCodeActivity) Host.awaitNext("the scan screen");
        DeviceSteps.scan(scan, "https://h5.example/activity/spring");
        // getNextStartedActivity returns the next intent started from the application, here the
        // web view opened for the scanned address.
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://h5.example/activity/spring", web.getStringExtra("NAME_WEBVIEW_URL"));
        assertTrue(scan.isFinishing());

        // anything else is not a code of the app
        home.locationAndCameraTask();
        scan = (ScanQRCodeActivity) Host.awaitNext("the scan screen");
        DeviceSteps.scan(scan, "HS2019000002");
        // A plain serial is not a code of the app: the dialog's title is 不合法 and its message is
        // the scanned text.
        AlertDialog invalid = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("不合法", shadowOf(invalid).getTitle().toString());
        assertEquals("HS2019000002", shadowOf(invalid).getMessage().toString());
        invalid.dismiss();
        // The scan screen finishes only after the dialog is dismissed and some time has passed.
        Host.pass(100);
        assertTrue(scan.isFinishing());

        // the space guide takes no web address
        Intent guided = new Intent(home, ScanQRCodeActivity.class).putExtra("NAME_IS_FROM_SPACE_GUIDED", true);
        scan = Host.start(ScanQRCodeActivity.class, guided);
        DeviceSteps.scan(scan, "https://h5.example/activity/spring");
        assertEquals("不能识别的二维码", Host.toast());
        assertTrue(scan.isFinishing());
        // No screen was started for the refused address.
        assertNull(Host.next());
        // None of the three kinds of code bound the device.
        assertTrue(!snsOfMyDevices().contains("HS2019000002"));
    }

    @Test
    public void refusesADeviceItCannotBind() throws Exception {
        MainActivity home = (MainActivity) Host.login("13700137001");
        // a device of another account
        home.locationAndCameraTask();
        ScanQRCodeActivity scan = (ScanQRCodeActivity) Host.awaitNext("the scan screen");
        DeviceSteps.scan(scan, "hs://bind?a=AUTH9001/0/0x9001/HS2019000001");
        // The refusal comes only after the server answers, so the test waits for the scan screen
        // to finish before reading the toast.
        Host.waitUntil("the refusal", () -> scan.isFinishing());
        assertEquals("该设备已被其他账户绑定", Host.toast());

        // a device that is switched off
        Host.SERVER.setDeviceOnline("HS2019000002", false);
        try {
            home.locationAndCameraTask();
            ScanQRCodeActivity offline = (ScanQRCodeActivity) Host.awaitNext("the scan screen");
            DeviceSteps.scan(offline, BIND_CODE);
            Host.waitUntil("the device's answer", () -> offline.isFinishing());
            assertEquals("设备离线", Host.toast());
        } finally {
            Host.SERVER.setDeviceOnline("HS2019000002", true);
        }

        // a code that names no device
        home.locationAndCameraTask();
        ScanQRCodeActivity cut = (ScanQRCodeActivity) Host.awaitNext("the scan screen");
        // The code stops after its second part and carries no serial, so it is rejected with a
        // toast, and the test checks this straight after the scan with no wait.
        DeviceSteps.scan(cut, "hs://bind?a=AUTH9002/0");
        assertEquals("二维码无效.", Host.toast());
        assertTrue(cut.isFinishing());

        ArrayList<String> mine = snsOfMyDevices();
        // The list itself is the failure message, so a failed check shows which serials are bound.
        assertTrue(mine.toString(), !mine.contains("HS2019000001") && !mine.contains("HS2019000002"));
    }

    /**
     * Reads the current account's device list through the common API, blocking on its first reply,
     * and collects each device's serial in the order the server lists them.
     */
    private static ArrayList<String> snsOfMyDevices() {
        ArrayList<String> sns = new ArrayList<>();
        for (DeviceBean device : DorroVanHttpService.getCommonApi().getDeviceList().toBlocking().first().getData()) {
            sns.add(device.getDevice_sn());
        }
        return sns;
    }
}
