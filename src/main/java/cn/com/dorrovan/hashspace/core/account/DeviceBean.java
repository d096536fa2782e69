/*
 * Holds one device's record, with a getter and setter for each field and an extra isSelected flag
 * for selection state. It implements Serializable, so an instance can go wherever a Serializable
 * is accepted, such as a Bundle extra. Every field is a primitive or a String, so default
 * serialization covers the whole object.
 */
package cn.com.dorrovan.hashspace.core.account;

import java.io.Serializable;

public class DeviceBean implements Serializable {
    private int device_id;
    private int account_id;
    private String device_name;
    private String device_address;
    private String device_mac;
    private String device_wifi;
    /**
     * device_status accepts any int; no status values are defined or checked here.
     */
    private int device_status;
    private String device_sn;
    /**
     * The three time fields are ints with a maximum of 2147483647. A seconds count such as
     * 1700000000 fits, but a millisecond count such as 1700000000000 would exceed the range.
     */
    private int bind_time;
    private int create_time;
    private int update_time;
    /**
     * miner_num and space_num read 0 when the source data never sets them.
     */
    private int miner_num;
    private int space_num;

    /**
     * isSelected is not transient, so it is serialized along with the device fields, and a copy
     * passed between screens keeps its selection state.
     */
    private boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * The setter name drops the "is" prefix, matching the isSelected getter in the usual boolean
     * property naming pattern.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getDevice_id() {
        return device_id;
    }

    public void setDevice_id(int device_id) {
        this.device_id = device_id;
    }

    public String getDevice_address() {
        return device_address;
    }

    public void setDevice_address(String device_address) {
        this.device_address = device_address;
    }

    public int getAccount_id() {
        return account_id;
    }

    public void setAccount_id(int account_id) {
        this.account_id = account_id;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getDevice_mac() {
        return device_mac;
    }

    public void setDevice_mac(String device_mac) {
        this.device_mac = device_mac;
    }

    public String getDevice_wifi() {
        return device_wifi;
    }

    public void setDevice_wifi(String device_wifi) {
        this.device_wifi = device_wifi;
    }

    public int getDevice_status() {
        return device_status;
    }

    public void setDevice_status(int device_status) {
        this.device_status = device_status;
    }

    public String getDevice_sn() {
        return device_sn;
    }

    public void setDevice_sn(String device_sn) {
        this.device_sn = device_sn;
    }

    public int getBind_time() {
        return bind_time;
    }

    public void setBind_time(int bind_time) {
        this.bind_time = bind_time;
    }

    public int getCreate_time() {
        return create_time;
    }

    public void setCreate_time(int create_time) {
        this.create_time = create_time;
    }

    public int getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(int update_time) {
        this.update_time = update_time;
    }

    public int getMiner_num() {
        return miner_num;
    }

    public void setMiner_num(int miner_num) {
        this.miner_num = miner_num;
    }

    public int getSpace_num() {
        return space_num;
    }

    public void setSpace_num(int space_num) {
        this.space_num = space_num;
    }
}
