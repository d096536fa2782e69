package cn.com.dorrovan.hashspace.core.miner.bluetooth;

/**
 * 蓝牙配对结果 (D003). bindAuth is empty when the device is already bound. aesKey and aesIv are the
 * key material the device hands out for the encrypted WiFi exchange on D004.
 */
public class DeviceBlePairAESModel {

    private String bindAuth;
    private String aesKey;
    private String aesIv;

    public String getBindAuth() {
        return bindAuth;
    }

    public String getAesKey() {
        return aesKey;
    }

    public String getAesIv() {
        return aesIv;
    }
}
