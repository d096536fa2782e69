package cn.com.dorrovan.hashspace.utils.wifi.bean;

/**
 * 扫描到的 WiFi. level is the signal level as text; sorting puts the strongest signal first.
 */
public class WifiBean implements Comparable<WifiBean> {

    private String wifiName;
    private String level;
    private String state;  //已连接  正在连接  未连接 三种状态
    private String capabilities;

    public String getWifiName() {
        return wifiName;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCapabilities() {
        return capabilities;
    }

    public void setCapabilities(String capabilities) {
        this.capabilities = capabilities;
    }

    @Override
    public int compareTo(WifiBean o) {
        // Higher level first.
        return Integer.compare(Integer.parseInt(o.getLevel()), Integer.parseInt(this.getLevel()));
    }
}
