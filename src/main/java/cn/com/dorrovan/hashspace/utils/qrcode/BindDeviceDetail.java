package cn.com.dorrovan.hashspace.utils.qrcode;

/**
 * 设备详情 from the device's device/details, as the device names its fields.
 */
public class BindDeviceDetail {

    private String ip;
    private String deviceSerialNumber;
    private String deviceName;
    private String address;

    public String getIp() {
        return ip;
    }

    public String getDeviceSerialNumber() {
        return deviceSerialNumber;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getAddress() {
        return address;
    }
}
