package cn.com.dorrovan.hashspace.core.miner.bluetooth;

/**
 * 设置设备 WiFi 的请求 (D004): the WiFi name and password the device should join.
 */
public class DeviceBleWifiParam {

    private String ssid;
    private String password;

    public DeviceBleWifiParam(String ssid, String password) {
        this.ssid = ssid;
        this.password = password;
    }

    /**
     * 绑定用户: the account, the auth key from the QR code and the user's public key. Its JSON is
     * what initMinerSessionValue signs.
     */
    public static class BindUser {

        private String ucenter_id;
        private String auth_key;
        private String public_key;

        public void setUcenter_id(String ucenter_id) {
            this.ucenter_id = ucenter_id;
        }

        public void setAuth_key(String auth_key) {
            this.auth_key = auth_key;
        }

        public void setPublic_key(String public_key) {
            this.public_key = public_key;
        }
    }
}
