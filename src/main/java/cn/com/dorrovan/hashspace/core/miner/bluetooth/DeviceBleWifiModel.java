package cn.com.dorrovan.hashspace.core.miner.bluetooth;

import cn.com.dorrovan.hashspace.core.miner.DeviceInfo;

/**
 * 设置设备 WiFi 的结果 (D004): the bound device, its LAN address and the domain it reached.
 */
public class DeviceBleWifiModel {

    private DeviceInfo bind;
    private String ip;
    private String domain;

    public DeviceInfo getBind() {
        return bind;
    }

    public String getIp() {
        return ip;
    }

    public String getDomain() {
        return domain;
    }
}
