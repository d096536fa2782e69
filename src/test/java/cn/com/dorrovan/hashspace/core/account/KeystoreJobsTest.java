/*
 * Robolectric tests of the keystore screen that opens from a device card's key button. Each test
 * opens the device list, waits for the named card and clicks its key button. It then feeds codes
 * in through the scan screen that the keystore screen starts. A scanned keystore is accepted only
 * when its sn matches the opened device. An accepted one is shown, given a time and stored in
 * ObjectBox. A recovery code is answered with a toast.
 */
package cn.com.dorrovan.hashspace.core.account;

import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import io.objectbox.Box;

import cn.com.dorrovan.hashspace.Host;
import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.utils.dao.ObjectBox;
import cn.com.dorrovan.hashspace.utils.qrcode.ScanQRCodeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class KeystoreJobsTest {

    @Before
    public void freshApp() throws Exception {
        // Runs before each test, so each test opens its screens after Host.newProcess rather than
        // from what the other test left.
        Host.newProcess();
    }

    /** The key button of a card on the device list. */
    private static KeystoreActivity openKeystore(String deviceName) {
        DeviceManagementActivity devices = DeviceSteps.openDeviceList("13700137000");
        // The card list fills in after the screen opens, so the card is waited for before anything
        // is clicked on it.
        Host.waitUntil("the device cards", () -> DeviceSteps.card(devices, deviceName) != null);
        Host.pass(600);
        // The card is looked up again here because the wait's lambda keeps no result.
        DeviceSteps.card(devices, deviceName).findViewById(R.id.btn_miyao).performClick();
        // The cast fails with a ClassCastException if the next screen to start is not the keystore
        // screen.
        return (KeystoreActivity) Host.awaitNext("the keystore screen");
    }

    /**
     * Taps the given button on the keystore screen, expects the scan screen next and hands it the
     * code. It returns the scan screen so a caller can check that it closed.
     */
    private static ScanQRCodeActivity scanFrom(KeystoreActivity keystore, int button, String code) throws Exception {
        Host.tap(keystore, button);
        ScanQRCodeActivity scan = (ScanQRCodeActivity) Host.awaitNext("the scan screen");
        DeviceSteps.scan(scan, code);
        return scan;
    }

    @Test
    public void savesAScannedKeystoreAndRestoresTheKeyWithIt() throws Exception {
        KeystoreActivity keystore = openKeystore("HCard-F3");
        // System.nanoTime makes each run's JSON differ, so the stored row read back below can only
        // match if this scan saved it.
        String json = "{\"sn\":\"HS2019000093\",\"address\":\"9093aa00\",\"crypto\":{\"cipher\":\"aes-128-ctr\",\"n\":\""
                + System.nanoTime() + "\"}}";
        ScanQRCodeActivity scan = scanFrom(keystore, R.id.btn_scan, json);
        assertTrue(scan.isFinishing());
        assertEquals(json, ((TextView) keystore.findViewById(R.id.tv_keystore_lite)).getText().toString());
        // The time must read as a four-digit year, then two-digit month and day with their Chinese
        // date characters, then hh:mm:ss.
        assertTrue(((TextView) keystore.findViewById(R.id.tv_time)).getText().toString().matches("\\d{4}年\\d\\d月\\d\\d日 \\d\\d:\\d\\d:\\d\\d"));
        // Rows for this sn can pile up over runs, so they are ordered by id, newest first, and
        // index 0 is the latest save.
        List<Keystore> stored = ObjectBox.get().boxFor(Keystore.class).query().equal(Keystore_.sn, "HS2019000093")
                .orderDesc(Keystore_.id).build().find();
        assertEquals(json, stored.get(0).getKeystore());

        scanFrom(keystore, R.id.btn_output_keystore, "hs://recovery?a=HS2019000093/0x9093");
        // The device answers later, so the toast meaning the private key was restored is waited
        // for instead of read at once.
        Host.waitUntil("the device's answer", () -> "恢复私钥成功".equals(Host.toast()));
    }

    @Test
    public void refusesCodesOfAnotherDevice() throws Exception {
        KeystoreActivity keystore = openKeystore("HCard-F4");
        Box<Keystore> box = ObjectBox.get().boxFor(Keystore.class);
        // The count is taken first, so the check after the two refused scans proves that neither
        // one added a row for this device.
        long stored = box.query().equal(Keystore_.sn, "HS2019000094").build().count();

        scanFrom(keystore, R.id.btn_scan, "{\"sn\":\"HS2019000093\",\"address\":\"9093aa00\"}");
        // A keystore whose sn belongs to another device is refused with the sn-mismatch toast.
        assertEquals("sn不一致，请确定设备sn相同", Host.toast());
        scanFrom(keystore, R.id.btn_scan, "{\"address\":\"9094aa00\"}");
        // A keystore with no sn field at all gets the "sn is empty" toast instead.
        assertEquals("sn为空", Host.toast());
        assertEquals(stored, box.query().equal(Keystore_.sn, "HS2019000094").build().count());

        String json = "{\"sn\":\"HS2019000094\",\"address\":\"9094aa00\"}";
        scanFrom(keystore, R.id.btn_scan, json);
        assertEquals(json, ((TextView) keystore.findViewById(R.id.tv_keystore_lite)).getText().toString());
        // The recovery code names the other device's sn, so after a matching keystore has been
        // accepted it is still refused.
        scanFrom(keystore, R.id.btn_output_keystore, "hs://recovery?a=HS2019000093/0x9093");
        assertEquals("sn不一致", Host.toast());
        // The toast is read again after a pause, so no later success message may replace the
        // refusal.
        Host.pass(1000);
        assertEquals("sn不一致", Host.toast());
    }
}
