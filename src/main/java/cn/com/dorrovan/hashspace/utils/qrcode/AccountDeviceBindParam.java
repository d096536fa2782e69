/*
 * Bind request holder with snake_case String fields and setters only. Each field stays null until
 * it is set, and nothing in this class reads the values back.
 */
package cn.com.dorrovan.hashspace.utils.qrcode;

/**
 * Request body of account/device/bind: the account and the scanned device's details.
 */
public class AccountDeviceBindParam {

    private String account_id;
    private String device_ip;
    private String device_sn;
    private String device_name;
    private String device_address;

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public void setDevice_ip(String device_ip) {
        this.device_ip = device_ip;
    }

    public void setDevice_sn(String device_sn) {
        this.device_sn = device_sn;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public void setDevice_address(String device_address) {
        this.device_address = device_address;
    }
}
