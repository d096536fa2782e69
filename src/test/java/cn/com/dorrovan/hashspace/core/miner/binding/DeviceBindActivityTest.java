package cn.com.dorrovan.hashspace.core.miner.binding;

import android.Manifest;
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
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;

import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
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
import cn.com.dorrovan.hashspace.core.miner.DeviceInfo;
import cn.com.dorrovan.hashspace.core.repository.UserRepository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * DeviceBindActivity, the other version's binding (over Bluetooth; the live one binds by QR code),
 * started as its code expects (no extras, the BLE path), with the test playing the device through
 * the FastBle stand-in: scan, pair on D003, send the phone's WiFi on D004 encrypted with the
 * pairing key, and on the device's answer go on to DeviceActivationActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceBindActivityTest {

    private static final String D003 = DeviceBindActivity.CHARACTERISTIC_UUID_PAIR_D003;
    private static final String D004 = DeviceBindActivity.CHARACTERISTIC_UUID_WIFI_AND_BIND_D004;
    private static final String AES_KEY = "0123456789abcdef";
    private static final String AES_IV = "fedcba9876543210";

    @After
    public void outOfRange() {
        BleManager.clearHandIns();
    }

    @Test
    public void pairsSendsTheWifiAndOpensActivation() throws Exception {
        Host.login("13800138000");
        phoneOnWifi("Home-WiFi");
        deviceInRange("HCard-B2", "AA:BB:CC:00:90:02", UserRepository.getInstance().getSpaceId());

        final Activity bind = Host.start(DeviceBindActivity.class, new Intent());
        final RecyclerView list = bind.findViewById(R.id.recycler_view);
        Host.waitUntil("the scan", () -> list.findViewHolderForAdapterPosition(0) != null);
        assertTrue(Host.texts(bind).containsAll(Arrays.asList("附近的设备", "HCard-B2", "AA:BB:CC:00:90:02")));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        final byte[][] pairRequest = new byte[1][];
        Host.waitUntil("the pairing request", () -> (pairRequest[0] = BleManager.takeWritten(D003)).length > 0);
        assertEquals("{\"ucenter_id\":\"1001\"}",
                new String(Base64.decode(unpack(pairRequest[0]), Base64.DEFAULT), StandardCharsets.UTF_8));
        JsonObject pairAnswer = new JsonObject();
        pairAnswer.addProperty("code", 0);
        JsonObject aes = new JsonObject();
        aes.addProperty("bindAuth", "AUTH9002");
        aes.addProperty("aesKey", AES_KEY);
        aes.addProperty("aesIv", AES_IV);
        pairAnswer.add("data", aes);
        send(D003, Base64.encode(pairAnswer.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));

        Host.waitUntil("the WiFi form", () -> bind.findViewById(R.id.layout_miner_wifi_select).getVisibility() == View.VISIBLE);
        assertTrue(Host.texts(bind).containsAll(Arrays.asList("选择设备要连接的 WiFi", "Home-WiFi")));
        Host.type(bind, R.id.et_wifi_password, " star2019 ");
        Host.tap(bind, R.id.btn_connect_miner_wifi);

        JsonObject wifi = new JsonParser().parse(decrypt(unpack(BleManager.takeWritten(D004)))).getAsJsonObject();
        assertEquals("Home-WiFi", wifi.get("ssid").getAsString());
        assertEquals("star2019", wifi.get("password").getAsString());
        assertEquals("1001", wifi.getAsJsonObject("bind").get("ucenter_id").getAsString());
        assertEquals("AUTH9002", wifi.getAsJsonObject("bind").get("auth_key").getAsString());

        JsonObject wifiAnswer = new JsonObject();
        wifiAnswer.addProperty("code", 0);
        JsonObject data = new JsonObject();
        JsonObject device = new JsonObject();
        device.addProperty("device_id", "HS2019000002");
        device.addProperty("name", "HCard-B2");
        device.addProperty("status", ActivationStatusEnum.NOT_ACTIVE.getTypeId());
        data.add("bind", device);
        data.addProperty("ip", "192.168.1.22");
        data.addProperty("domain", "standin");
        wifiAnswer.add("data", data);
        send(D004, encrypt(wifiAnswer.toString()));

        assertTrue(Host.texts(bind).containsAll(Arrays.asList("WiFi设置成功", "设备已联网")));
        Host.pass(2100);
        assertTrue(bind.isFinishing());
        Activity activation = Host.next();
        assertEquals(DeviceActivationActivity.class, activation.getClass());
        DeviceInfo bound = activation.getIntent().getParcelableExtra("NAME_DEVICE_INFO");
        assertEquals("HS2019000002", bound.getDevice_id());
        assertEquals("192.168.1.22", bound.getClient_lan_ip());
        assertTrue(Host.texts(activation).contains("激活矿机"));
    }

    private static void phoneOnWifi(String ssid) {
        Host.allowPermissions();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        WifiManager wifiManager = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(wifiManager).setConnectionInfo(info);
    }

    /** A device in range offering the space's service with the pairing and WiFi characteristics. */
    private static void deviceInRange(String name, String mac, int spaceId) {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(mac);
        shadowOf(device).setName(name);
        BluetoothGattService service = new BluetoothGattService(
                UUID.fromString("0000" + spaceId + "-0000-1000-8000-00805f9b34fb"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (String uuid : new String[]{D003, D004}) {
            service.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString(uuid),
                    BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_WRITE,
                    BluetoothGattCharacteristic.PERMISSION_WRITE));
        }
        BluetoothGatt gatt = ShadowBluetoothGatt.newInstance(device);
        ShadowBluetoothGatt shadowGatt = (ShadowBluetoothGatt) org.robolectric.shadow.api.Shadow.extract(gatt);
        shadowGatt.addDiscoverableService(service);
        gatt.discoverServices();
        BleManager.handInDevice(new BleDevice(device), gatt);
    }

    /** The device answers in packets: a header byte ('1' on the last) and up to 18 bytes. */
    private static void send(String characteristic, byte[] content) {
        for (int start = 0; start < content.length; start += 18) {
            int end = Math.min(content.length, start + 18);
            byte[] packet = new byte[end - start + 1];
            packet[0] = (byte) (end == content.length ? '1' : '0');
            System.arraycopy(content, start, packet, 1, end - start);
            assertTrue(BleManager.handInNotification(characteristic, packet));
        }
        Host.pass(500);
    }

    private static byte[] unpack(byte[] packets) {
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        for (int start = 0; start < packets.length; start += 19) {
            content.write(packets, start + 1, Math.min(packets.length, start + 19) - start - 1);
        }
        return content.toByteArray();
    }

    private static String decrypt(byte[] base64) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(AES_IV.getBytes(StandardCharsets.UTF_8)));
        return new String(cipher.doFinal(Base64.decode(base64, Base64.DEFAULT)), StandardCharsets.UTF_8);
    }

    private static byte[] encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(AES_IV.getBytes(StandardCharsets.UTF_8)));
        return Base64.encode(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }
}
