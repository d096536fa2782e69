/*
 * Fetches the WifiManager once at construction from the application context, then answers whether
 * WiFi is off and which network is connected.
 */
package cn.com.dorrovan.hashspace.utils.wifi;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import cn.com.dorrovan.hashspace.App;

/**
 * 手机当前 WiFi 的状态
 */
public class WifiUtils {

    private final WifiManager mWifiManager;

    public WifiUtils() {
        mWifiManager = (WifiManager) App.getInstance().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * WiFi 没有打开
     */
    public boolean isWifiDisable() {
        // A missing WifiManager counts as disabled.
        return mWifiManager == null || !mWifiManager.isWifiEnabled();
    }

    /**
     * 当前连接的 WiFi 名称（去掉系统返回的双引号），取不到时为空串
     */
    public String getConnectedSSID() {
        if (mWifiManager == null) {
            return "";
        }
        WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
        if (wifiInfo == null || wifiInfo.getSSID() == null) {
            return "";
        }
        String ssid = wifiInfo.getSSID();
        // Android wraps a UTF-8 SSID in double quotes, so "Home" becomes Home. The length check
        // matters for a lone quote character, which both starts and ends with a quote;
        // substring(1, 0) would throw for it.
        if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }
}
