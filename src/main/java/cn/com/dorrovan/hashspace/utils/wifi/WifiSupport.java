/*
 * Static WiFi queries that each fetch the WifiManager anew and handle its absence. Scan results
 * fall back to an empty list, connection info to null, and the enabled check to false.
 */
package cn.com.dorrovan.hashspace.utils.wifi;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * WiFi 开关、扫描结果和信号强度
 */
public class WifiSupport {

    private static WifiManager getWifiManager(Context context) {
        // The service is taken from the application context rather than the passed one, so the
        // manager is not tied to a single screen.
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * WiFi 是否打开
     */
    public static boolean isOpenWifi(Context context) {
        WifiManager wifiManager = getWifiManager(context);
        return wifiManager != null && wifiManager.isWifiEnabled();
    }

    /**
     * 最近一次扫描到的 WiFi 列表
     */
    public static List<ScanResult> getWifiScanResult(Context context) {
        WifiManager wifiManager = getWifiManager(context);
        List<ScanResult> results = wifiManager == null ? null : wifiManager.getScanResults();
        // The result is never null, so callers can iterate it without checking.
        return results == null ? new ArrayList<ScanResult>() : results;
    }

    /**
     * 去掉没有名字的 WiFi，同名的只保留信号最强的一个，顺序按名字第一次出现的位置
     */
    public static List<ScanResult> noSameName(List<ScanResult> oldScanResults) {
        Map<String, ScanResult> byName = new LinkedHashMap<>();
        if (oldScanResults != null) {
            for (ScanResult result : oldScanResults) {
                if (TextUtils.isEmpty(result.SSID)) {
                    continue;
                }
                ScanResult kept = byName.get(result.SSID);
                // A later entry with the same SSID replaces the kept one only when its level is
                // strictly higher, and it keeps the first slot. For example, A(-70), B(-60),
                // A(-50) yields A(-50), B(-60).
                if (kept == null || result.level > kept.level) {
                    byName.put(result.SSID, result);
                }
            }
        }
        return new ArrayList<>(byName.values());
    }

    /**
     * 信号强度（dBm）换算成 0~4 格，数值越大信号越好
     */
    public static int getLevel(int rssi) {
        // The thresholds step every 11 dBm. For example, -60 fails -55 but passes -66, giving 3;
        // anything below -88 gives 0.
        if (rssi >= -55) {
            return 4;
        } else if (rssi >= -66) {
            return 3;
        } else if (rssi >= -77) {
            return 2;
        } else if (rssi >= -88) {
            return 1;
        }
        return 0;
    }

    /**
     * 当前连接的 WiFi 信息
     */
    public static WifiInfo getConnectedWifiInfo(Context context) {
        WifiManager wifiManager = getWifiManager(context);
        return wifiManager == null ? null : wifiManager.getConnectionInfo();
    }
}
