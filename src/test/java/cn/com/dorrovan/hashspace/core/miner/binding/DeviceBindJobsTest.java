/*
 * Drives DeviceBindActivity's Bluetooth binding against Robolectric shadows and a BleManager the
 * test feeds with devices, GATT services and notifications. phone sets up an enabled Bluetooth
 * adapter and GPS, a phone joined to Farm-WiFi, and two scan results. deviceInRange hands in a
 * device whose service UUID carries a space id. Each test opens the screen as a resident of space
 * 1. pairWith taps a device, reads the pairing request off D003 and answers in Base64 JSON with an
 * AES key and IV. wifiRequest decrypts what the app wrote to D004, and wifiAnswer replies
 * encrypted the same way. BleManager's handed-in state is cleared before and after each test.
 */
package cn.com.dorrovan.hashspace.core.miner.binding;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Base64;
import android.view.KeyEvent;
import android.widget.Spinner;

import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import cn.com.dorrovan.hashspace.Host;
import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.core.account.DeviceSteps;
import cn.com.dorrovan.hashspace.core.miner.DeviceInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test walks the screen from the device list through pairing to the Wi-Fi form; the first
 * ends on the activation screen, the second on refusals.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceBindJobsTest {

    /**
     * The characteristic UUIDs are taken from DeviceBindActivity itself, so the test writes and
     * listens where the app does.
     */
    private static final String D003 = DeviceBindActivity.CHARACTERISTIC_UUID_PAIR_D003;
    private static final String D004 = DeviceBindActivity.CHARACTERISTIC_UUID_WIFI_AND_BIND_D004;
    /**
     * Key and IV are 16 ASCII bytes each, as AES-128 in CBC mode needs. They reach the app in the
     * pairing reply, and the test uses them in aes to read and answer the Wi-Fi exchange.
     */
    private static final String AES_KEY = "0123456789abcdef";
    private static final String AES_IV = "fedcba9876543210";

    @Before
    public void phone() throws Exception {
        Host.newProcess();
        BleManager.clearHandIns();
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Both the Bluetooth adapter and the GPS provider are switched on before the screen
        // starts.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiInfo connected = ShadowWifiInfo.newInstance();
        // Farm-WiFi is the network the phone is on; Office-WiFi is only scanned. The tests rely on
        // this both for the form's first choice and for the mismatch refusal.
        shadowOf(connected).setSSID("Farm-WiFi");
        shadowOf(wifi).setConnectionInfo(connected);
        shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("Office-WiFi", "00:11:22:33:44:01", "[WPA2-PSK-CCMP][ESS]", -70, 2437),
                ShadowScanResult.newInstance("Farm-WiFi", "00:11:22:33:44:02", "[WPA2-PSK-CCMP][ESS]", -50, 2412)));
    }

    @After
    public void noDevice() {
        BleManager.clearHandIns();
    }

    /** A device in range that offers the pairing and Wi-Fi characteristics under the space's service. */
    private static void deviceInRange(String name, String mac, int spaceId) {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(mac);
        shadowOf(device).setName(name);
        BluetoothGattService service = new BluetoothGattService(
                UUID.fromString("0000" + spaceId + "-0000-1000-8000-00805f9b34fb"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (String uuid : new String[]{D003, D004}) {
            // Both characteristics allow write and notify: the app writes requests and the device
            // answers by notification on the same UUID.
            service.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString(uuid),
                    BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                    BluetoothGattCharacteristic.PERMISSION_WRITE));
        }
        BluetoothGatt gatt = ShadowBluetoothGatt.newInstance(device);
        shadowOf(gatt).addDiscoverableService(service);
        // Services are discovered on the shadow GATT before the device is handed to BleManager.
        gatt.discoverServices();
        BleManager.handInDevice(new BleDevice(device), gatt);
    }

    /** What the app wrote, without the packet headers. */
    private static byte[] written(String uuid) {
        byte[] packets = BleManager.takeWritten(uuid);
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        // Written packets are read as 19 bytes with a one-byte header, so 18 content bytes each.
        // For 40 bytes written, starts 0, 19 and 38 give 18, 18 and 1 content bytes.
        for (int start = 0; start < packets.length; start += 19) {
            content.write(packets, start + 1, Math.min(19, packets.length - start) - 1);
        }
        return content.toByteArray();
    }

    /** The device notifies the content in packets of 20 bytes: a header ('0' more, '1' last) and 19 bytes. */
    private static void notifyApp(String uuid, byte[] content) {
        // For 40 content bytes, ends are 19, 38 and 40. That gives packets of 20, 20 and 3 bytes,
        // and only the last has header '1'. Each packet must be accepted, and 100 ms then pass for
        // the app to act.
        for (int start = 0; start < content.length; start += 19) {
            int end = Math.min(content.length, start + 19);
            byte[] packet = new byte[end - start + 1];
            packet[0] = (byte) (end == content.length ? '1' : '0');
            System.arraycopy(content, start, packet, 1, end - start);
            assertTrue(BleManager.handInNotification(uuid, packet));
        }
        Host.pass(100);
    }

    private static byte[] aes(int mode, byte[] data) throws Exception {
        // With PKCS5 padding, the cipher text is the plain length rounded up to the next multiple
        // of 16: 20 bytes become 32, and 16 become 32.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(AES_IV.getBytes(StandardCharsets.UTF_8)));
        return cipher.doFinal(data);
    }

    /** The device answers the pairing request on D003 (Base64 JSON); an empty bindAuth: bound to someone else. */
    private static JSONObject pairWith(DeviceBindActivity bind, String deviceName, String bindAuth) throws Exception {
        DeviceSteps.tapText(bind, deviceName);
        // A one-slot array lets the lambda store what it read. The wait polls written(D003) until
        // the app has sent a non-empty request.
        final byte[][] request = new byte[1][];
        Host.waitUntil("the pairing request", () -> (request[0] = written(D003)).length > 0);
        String reply = "{\"code\":0,\"message\":\"success\",\"data\":{\"bindAuth\":\"" + bindAuth + "\",\"aesKey\":\""
                + AES_KEY + "\",\"aesIv\":\"" + AES_IV + "\"}}";
        // The reply is Base64 without line breaks. The request is decoded only after the reply is
        // sent, so the test answers first and the caller inspects afterwards.
        notifyApp(D003, Base64.encode(reply.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        return new JSONObject(new String(Base64.decode(request[0], Base64.DEFAULT), StandardCharsets.UTF_8));
    }

    /** The Wi-Fi request the app wrote to D004 (AES with the pairing's key, then Base64). */
    private static JSONObject wifiRequest() throws Exception {
        final byte[][] request = new byte[1][];
        Host.waitUntil("the Wi-Fi request", () -> (request[0] = written(D004)).length > 0);
        // The reverse of what the app sent: Base64 decode, then AES decrypt with the pairing's key
        // and IV, then parse as JSON.
        return new JSONObject(new String(aes(Cipher.DECRYPT_MODE, Base64.decode(request[0], Base64.DEFAULT)), StandardCharsets.UTF_8));
    }

    private static void wifiAnswer(String json) throws Exception {
        notifyApp(D004, Base64.encode(aes(Cipher.ENCRYPT_MODE, json.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP));
    }

    private static DeviceBindActivity openBinding() {
        Host.login("13700137000"); // a resident of space 1: devices of space 1 answer
        DeviceBindActivity bind = Host.start(DeviceBindActivity.class, new Intent());
        // The list header shows once the screen has started its device search.
        Host.waitUntil("the devices found", () -> Host.texts(bind).contains("附近的设备"));
        return bind;
    }

    @Test
    public void pairsOverBluetoothAndSetsTheDevicesWifi() throws Exception {
        deviceInRange("HCard-F5", "AA:BB:CC:00:90:95", 1);
        // A device offering space 3's service must not be listed for a resident of space 1.
        deviceInRange("HCard-X9", "AA:BB:CC:00:90:99", 3); // a device of another space
        DeviceBindActivity bind = openBinding();
        Host.waitUntil("the device found", () -> Host.texts(bind).contains("HCard-F5"));
        assertFalse(Host.texts(bind).contains("HCard-X9"));

        // The pairing request names the signed-in account's ucenter_id, 1091.
        assertEquals("1091", pairWith(bind, "HCard-F5", "AUTH9095").getString("ucenter_id"));
        Host.waitUntil("the Wi-Fi form", () -> Host.texts(bind).contains("选择设备要连接的 WiFi"));
        Spinner wifiNames = bind.findViewById(R.id.spinner);
        assertEquals("Farm-WiFi", wifiNames.getSelectedItem()); // the phone's own Wi-Fi comes first
        // The password is typed with spaces around it; the request must carry it trimmed, as
        // farm-pass-123.
        Host.type(bind, R.id.et_wifi_password, " farm-pass-123 ");
        Host.tap(bind, R.id.btn_connect_miner_wifi);
        // The progress text is on screen right after the tap, before the device answers.
        assertTrue(Host.texts(bind).contains("正在为设备设置Wi-Fi…"));

        JSONObject wifi = wifiRequest();
        assertEquals("Farm-WiFi", wifi.getString("ssid"));
        assertEquals("farm-pass-123", wifi.getString("password"));
        assertEquals("1091", wifi.getJSONObject("bind").getString("ucenter_id"));
        assertEquals("AUTH9095", wifi.getJSONObject("bind").getString("auth_key"));
        // The bind block repeats the pairing's ucenter_id and auth key and adds a public key in
        // PEM form.
        assertTrue(wifi.getJSONObject("bind").getString("public_key").startsWith("-----BEGIN PUBLIC KEY-----"));

        // the device joined the Wi-Fi and is bound, not yet activated
        wifiAnswer("{\"code\":0,\"message\":\"success\",\"data\":{\"ip\":\"192.168.1.95\",\"domain\":\"miner.example\","
                + "\"bind\":{\"id\":9095,\"device_id\":\"HS2019000095\",\"name\":\"HCard-F5\",\"ucenter_id\":1091,\"status\":0}}}");
        Host.waitUntil("the success dialog", () -> Host.texts(bind).contains("WiFi设置成功"));
        // A status 0 bind answer leads to the success dialog, then the activation screen, and the
        // binding screen finishes.
        Activity activation = Host.awaitNext("the activation screen");
        assertEquals(DeviceActivationActivity.class, activation.getClass());
        assertTrue(bind.isFinishing());
        DeviceInfo info = activation.getIntent().getParcelableExtra("NAME_DEVICE_INFO");
        assertEquals("HS2019000095", info.getDevice_id());
        assertEquals("192.168.1.95", info.getClient_lan_ip());
        assertTrue(Host.texts(activation).contains("激活矿机"));
        // Back is consumed on the activation screen: onKeyDown returns true and the screen keeps
        // running.
        assertTrue(activation.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(activation.isFinishing());
    }

    @Test
    public void refusalsOnTheWay() throws Exception {
        deviceInRange("HCard-B7", "AA:BB:CC:00:90:97", 1);
        deviceInRange("HCard-F6", "AA:BB:CC:00:90:96", 1);
        DeviceBindActivity bind = openBinding();
        Host.waitUntil("the devices found", () -> Host.texts(bind).contains("HCard-B7") && Host.texts(bind).contains("HCard-F6"));

        // a device bound to another account gives no bind key
        pairWith(bind, "HCard-B7", "");
        Host.waitUntil("the refusal", () -> Host.texts(bind).contains("该设备已被其他账号绑定"));
        // The refusal dialog's OK button is found in its window and clicked, which returns to the
        // device list.
        DeviceSteps.inWindow(bind, R.id.btn_ok).performClick();
        Host.waitUntil("the device list again", () -> Host.texts(bind).contains("HCard-F6"));

        pairWith(bind, "HCard-F6", "AUTH9096");
        Host.waitUntil("the Wi-Fi form", () -> Host.texts(bind).contains("选择设备要连接的 WiFi"));
        // the device must join the Wi-Fi the phone is on
        Spinner wifiNames = bind.findViewById(R.id.spinner);
        // Choosing a network other than the phone's gives a toast naming Farm-WiFi. Nothing
        // reaches D004.
        wifiNames.setSelection(indexOf(wifiNames, "Office-WiFi"));
        Host.pass(100);
        Host.type(bind, R.id.et_wifi_password, "office-pass");
        Host.tap(bind, R.id.btn_connect_miner_wifi);
        assertEquals("请与手机WIFI保持一致：Farm-WiFi", Host.toast());
        assertEquals(0, BleManager.takeWritten(D004).length);

        // a wrong password
        wifiNames.setSelection(indexOf(wifiNames, "Farm-WiFi"));
        Host.pass(100);
        Host.tap(bind, R.id.btn_connect_miner_wifi);
        // The password field keeps office-pass from before, and it is sent once the networks
        // match.
        assertEquals("office-pass", wifiRequest().getString("password"));
        // Code 1006 gives the password error and leaves the Wi-Fi form in place; no new activity
        // starts.
        wifiAnswer("{\"code\":1006,\"message\":\"wpa passwd error\",\"data\":null}");
        Host.waitUntil("the password refusal", () -> Host.texts(bind).contains("WiFi密码错误，请重新输入"));
        assertTrue(Host.texts(bind).contains("选择设备要连接的 WiFi"));
        assertNull(Host.next());
    }

    private static int indexOf(Spinner spinner, String name) {
        // Matches spinner items by equality with the name and throws if no item matches, so a
        // missing scan result fails the test here.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (name.equals(spinner.getItemAtPosition(i))) {
                return i;
            }
        }
        throw new AssertionError("no " + name + " to choose");
    }
}
