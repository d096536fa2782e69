/*
 * Builds the packetized byte streams written to a device over BLE for pairing (D003) and WiFi
 * setup (D004), and decodes the device's replies. D004 needs the DeviceBlePairAESModel from the
 * D003 reply: its bindAuth goes into the bound-user object, and its aesKey and aesIv key both the
 * request's encryption and the reply's decryption. Outgoing payloads are Base64 text cut into
 * headed packets by pack. The decode methods expect content already joined, with the headers
 * removed.
 */
package cn.com.dorrovan.hashspace.core.miner.bluetooth;

import android.util.Base64;

import cn.com.dorrovan.hashspace.core.repository.UserRepository;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 与设备的蓝牙通信。
 * <p>
 * 分包格式（收发相同）：每包第 1 个字节是包头，'1' 表示最后一包，'0' 表示后面还有；其余字节是内容，
 * 各包内容按顺序拼起来就是一条完整的消息。发送时每包 19 字节（包头 + 18 字节内容），与
 * BleManager 的 setSplitWriteNum(19) 一致，FastBle 拆包时正好按包的边界拆开。
 * <p>
 * D003 配对：发送 Base64 的 JSON {"ucenter_id"}，设备回复 Base64 的 JSON（BaseMinerBean&lt;DeviceBlePairAESModel&gt;）。
 * D004 设置 WiFi：发送 DeviceBleWifiParam 的 JSON（另加 "bind"：绑定用户），用配对得到的 aesKey / aesIv
 * 做 AES/CBC/PKCS5Padding 加密后再 Base64；设备的回复同样加密（BaseMinerBean&lt;DeviceBleWifiModel&gt;）。
 */
public class DorroVanBleUtils {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final String AES = "AES";
    private static final String AES_TRANSFORMATION = "AES/CBC/PKCS5Padding";

    /**
     * 每包的大小，与 BleManager.setSplitWriteNum(19) 相同
     */
    private static final int PACKET_SIZE = 19;
    private static final byte HEADER_MORE = '0';
    private static final byte HEADER_LAST = '1';

    /**
     * 把收到的 Base64 内容解码成文本
     */
    public static String decodeBase64String(byte[] data) {
        // The packet headers '0' and '1' are Base64 characters too, so data that still holds them
        // would decode to wrong text rather than fail.
        return new String(Base64.decode(data, Base64.DEFAULT), UTF_8);
    }

    /**
     * 把收到的 Base64 密文用配对得到的 AES 密钥解密成文本
     */
    public static String decryptAESString(byte[] data, DeviceBlePairAESModel model) {
        try {
            byte[] encrypted = Base64.decode(data, Base64.DEFAULT);
            Cipher cipher = Cipher.getInstance(AES_TRANSFORMATION);
            // Uses the same key and IV as the D004 request. A key of other than 16, 24 or 32
            // bytes, or an IV of other than 16 bytes, makes init throw, which surfaces as
            // IllegalStateException.
            cipher.init(Cipher.DECRYPT_MODE, getKey(model), getIv(model));
            return new String(cipher.doFinal(encrypted), UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("设备数据解密失败", e);
        }
    }

    /**
     * 蓝牙配对请求（D003），已分包
     */
    public static byte[] getWriteBytesByBlePair() {
        JsonObject pair = new JsonObject();
        pair.addProperty("ucenter_id", UserRepository.getInstance().getAccountId());
        // NO_WRAP keeps newlines out of the payload, where they would otherwise land inside
        // packets.
        byte[] content = Base64.encode(pair.toString().getBytes(UTF_8), Base64.NO_WRAP);
        return pack(content);
    }

    /**
     * 设置设备 WiFi 的请求（D004）：WiFi 名称、密码和绑定用户（账号、配对得到的 bindAuth、新的公钥），
     * AES 加密后 Base64，已分包
     */
    public static byte[] getWriteBytesByBleWifi(DeviceBlePairAESModel model, String ssid, String password) {
        DeviceBleWifiParam.BindUser bindUser = new DeviceBleWifiParam.BindUser();
        bindUser.setUcenter_id(UserRepository.getInstance().getAccountId());
        bindUser.setAuth_key(model.getBindAuth());
        bindUser.setPublic_key(UserRepository.getInstance().getNewPublicKey());

        Gson gson = new Gson();
        JsonObject param = gson.toJsonTree(new DeviceBleWifiParam(ssid, password)).getAsJsonObject();
        // Gson skips null fields by default, so a null bindAuth leaves auth_key out of bind, while
        // an empty one is sent as an empty string.
        param.add("bind", gson.toJsonTree(bindUser));
        try {
            Cipher cipher = Cipher.getInstance(AES_TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, getKey(model), getIv(model));
            byte[] encrypted = cipher.doFinal(param.toString().getBytes(UTF_8));
            return pack(Base64.encode(encrypted, Base64.NO_WRAP));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("WiFi 信息加密失败", e);
        }
    }

    /**
     * 写入设备，FastBle 按 19 字节拆包依次发送
     */
    public static void write(BleDevice bleDevice, String uuidService, String uuidCharacteristic, byte[] data,
                             BleWriteCallback callback) {
        BleManager.getInstance().write(bleDevice, uuidService, uuidCharacteristic, data, callback);
    }

    private static SecretKeySpec getKey(DeviceBlePairAESModel model) {
        // The key bytes are the UTF-8 bytes of the key text, not a decoding of it; a null aesKey
        // throws NullPointerException here.
        return new SecretKeySpec(model.getAesKey().getBytes(UTF_8), AES);
    }

    private static IvParameterSpec getIv(DeviceBlePairAESModel model) {
        return new IvParameterSpec(model.getAesIv().getBytes(UTF_8));
    }

    /**
     * 分包：每包加 1 字节包头，最后一包的包头为 '1'
     */
    private static byte[] pack(byte[] content) {
        int payloadSize = PACKET_SIZE - 1;
        // This is ceiling division with a floor of one packet. 40 bytes give (40 + 17) / 18 = 3
        // packets holding 18, 18 and 4 content bytes, 43 bytes in all; empty content gives one
        // packet holding only '1'.
        int packetCount = Math.max(1, (content.length + payloadSize - 1) / payloadSize);
        byte[] packed = new byte[content.length + packetCount];
        int out = 0;
        for (int i = 0; i < packetCount; i++) {
            int start = i * payloadSize;
            int length = Math.min(payloadSize, content.length - start);
            // Only the last packet gets '1'. Every earlier packet is exactly 19 bytes, so
            // FastBle's 19-byte split starts each written chunk on a header.
            packed[out++] = i == packetCount - 1 ? HEADER_LAST : HEADER_MORE;
            System.arraycopy(content, start, packed, out, length);
            out += length;
        }
        return packed;
    }
}
