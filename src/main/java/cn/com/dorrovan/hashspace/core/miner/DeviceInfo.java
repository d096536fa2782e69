/*
 * Holds one device's account, network, token and on-device settings as a Parcelable, so it can be
 * passed between Android components. Most fields are plain get/set pairs. A few helpers derive
 * values: a LAN base URL built from client_lan_ip, a truncated token total, and boolean views of
 * the 1/-1 flag fields. writeToParcel and the Parcel constructor form one wire format: both walk
 * the fields in the same fixed order, and CREATOR calls that constructor to rebuild an instance.
 * Any field added to one of the two must be added at the same position and with the same type in
 * the other.
 */
package cn.com.dorrovan.hashspace.core.miner;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.dorrovan.hashspace.core.miner.etherum.EthereumInfo;
import cn.com.dorrovan.hashspace.core.miner.wallet.DeviceWalletAmountModel;

public class DeviceInfo implements Parcelable {
    private int id;
    private int blocknumber;
    private int active_blocknum;
    private String device_id;
    private String name;
    private String wifi_name;
    private String client_ip;
    private String client_lan_ip;
    private String version;
    private int ucenter_id;
    private int user_id;//所属用户时，用户id
    private int star_id;//如果属于服务商，服务商id
    private int product_id;
    private String address;
    /**
     * Stored as a float, but getToken truncates it to an int and setToken only accepts ints. Among
     * the shown members, only the Parcel constructor can set a fractional value here.
     */
    private float token;
    private int deposit;//抵押代币
    /**
     * Also a float that getTotal_income reads back as a truncated int; getTotalToken adds it
     * before truncating.
     */
    private float total_income;
    private int create_time;
    private int success_time;
    private int update_time;
    private int status;//状态：1添加成功 2添加失败 3异常 4禁用用户中心用户禁用
    private int wifionline;//是否在线（替代device_status）1在线 -1不在线
    private int robotry;//是否是hashspace产品（1是-1不是）
    private int device_lock;//用户锁定（1是-1不是）
    private String url;
    private String host;
    private EthereumInfo ethereum;
    private DeviceWalletAmountModel walletAmount;
    /**
     * Not written by writeToParcel, so after a parcel round trip this reads 0.
     */
    private int device_status;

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
    /**
     * Like device_status, not part of the parcel; a rebuilt copy holds null here.
     */
    private String device_wifi;
    public String getDomain() {
        return "http://" + client_lan_ip + ":8091/";
    }
    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    //-------------------------------------------------------------解锁返回的数据
    private boolean isUnlock;

    public boolean isUnlock() {
        return isUnlock;
    }

    public void setUnlock(boolean unlock) {
        isUnlock = unlock;
    }

    //-------------------------------------------------------------解锁返回的数据
    /**
     * 用户锁定（1是-1不是）
     */
    public int getDevice_lock() {
        return device_lock;
    }

    public void setDevice_lock(int device_lock) {
        this.device_lock = device_lock;
    }

    /**
     * Only the value 1 counts as locked; -1, the default 0 or any other number gives false.
     */
    public boolean isDeviceLock() {
        return device_lock == 1;
    }

    //-------------------------------------------------------------设备唤醒返回的数据
    private int bonus_balance;

    public int getBonus_balance() {
        return bonus_balance;
    }

    public void setBonus_balance(int bonus_balance) {
        this.bonus_balance = bonus_balance;
    }

    private float volume;
    private boolean volumeMute;

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public boolean isVolumeMute() {
        return volumeMute;
    }

    public void setVolumeMute(boolean volumeMute) {
        this.volumeMute = volumeMute;
    }

    private float screenLight;
    private boolean screenPower;

    public float getScreenLight() {
        return screenLight;
    }

    public void setScreenLight(float screenLight) {
        this.screenLight = screenLight;
    }

    public boolean isScreenPower() {
        return screenPower;
    }

    public void setScreenPower(boolean screenPower) {
        this.screenPower = screenPower;
    }

    public DeviceWalletAmountModel getWalletAmount() {
        return walletAmount;
    }

    public void setWalletAmount(DeviceWalletAmountModel walletAmount) {
        this.walletAmount = walletAmount;
    }

    //-------------------------------------------------------------设备唤醒返回的数据
    public EthereumInfo getEthereum() {
        return ethereum;
    }

    public void setEthereum(EthereumInfo ethereum) {
        this.ethereum = ethereum;
    }
    private boolean isChecked;

    /**
     * Adds the float token, the int deposit and the float total_income in float arithmetic, then
     * truncates the sum toward zero once. With token 1.5, deposit 2 and total_income 0.7, the sum
     * 4.2 yields 4. By contrast, getToken() + getDeposit() + getTotal_income() gives 1 + 2 + 0 =
     * 3, because each getter truncates on its own.
     */
    public int getTotalToken() {
        return (int) (token + deposit + total_income);
    }
    public int getSuccess_time() {
        return success_time;
    }

    public void setSuccess_time(int success_time) {
        this.success_time = success_time;
    }

    /**
     * Casts the stored float to int, dropping any fraction, so 12.9 reads as 12.
     */
    public int getTotal_income() {
        return (int) total_income;
    }

    /**
     * Takes an int, so a value set here never carries a fraction.
     */
    public void setTotal_income(int total_income) {
        this.total_income = total_income;
    }

    public int getDeposit() {
        return deposit;
    }

    public void setDeposit(int deposit) {
        this.deposit = deposit;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    /**
     * Same truncation as getTotal_income: a stored 0.99 reads as 0.
     */
    public int getToken() {
        return (int) token;
    }

    public void setToken(int token) {
        this.token = token;
    }

    public String getClient_ip() {
        return client_ip;
    }

    public void setClient_ip(String client_ip) {
        this.client_ip = client_ip;
    }

    public String getClient_lan_ip() {
        return client_lan_ip;
    }

    public void setClient_lan_ip(String client_lan_ip) {
        this.client_lan_ip = client_lan_ip;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getStar_id() {
        return star_id;
    }

    public void setStar_id(int star_id) {
        this.star_id = star_id;
    }

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getUcenter_id() {
        return ucenter_id;
    }

    public void setUcenter_id(int ucenter_id) {
        this.ucenter_id = ucenter_id;
    }

    public int getWifionline() {
        return wifionline;
    }

    public void setWifionline(int wifionline) {
        this.wifionline = wifionline;
    }

    /**
     * True only when wifionline is exactly 1; the default 0 of a fresh instance also reads as
     * offline.
     */
    public boolean isWifionline() {
        return wifionline == 1;
    }

    public int getRobotry() {
        return robotry;
    }

    public void setRobotry(int robotry) {
        this.robotry = robotry;
    }

    /**
     * Only robotry == 1 counts; -1, 0 or any other value is treated as unsupported.
     */
    public boolean isSupported() {
        return this.robotry == 1;
    }

    /**
     * Exact negation of isSupported, so a new instance with robotry 0 is not supported.
     */
    public boolean isNotSupported() {
        return !isSupported();
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getBlocknumber() {
        return blocknumber;
    }

    public void setBlocknumber(int blocknumber) {
        this.blocknumber = blocknumber;
    }

    public int getActive_blocknum() {
        return active_blocknum;
    }

    public void setActive_blocknum(int active_blocknum) {
        this.active_blocknum = active_blocknum;
    }

    public String getWifi_name() {
        return wifi_name;
    }

    public void setWifi_name(String wifi_name) {
        this.wifi_name = wifi_name;
    }


    public DeviceInfo() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only primitives, strings and nested parcelables, with
        // no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is the wire format. The Parcel constructor reads back in exactly
        // this sequence with matching types, and any mismatch shifts every later read. The order
        // differs from the declaration order; for example, bonus_balance sits between token and
        // deposit.
        dest.writeInt(this.id);
        dest.writeInt(this.blocknumber);
        dest.writeInt(this.active_blocknum);
        dest.writeString(this.device_id);
        dest.writeString(this.name);
        dest.writeString(this.wifi_name);
        dest.writeString(this.client_ip);
        dest.writeString(this.client_lan_ip);
        dest.writeString(this.version);
        dest.writeInt(this.ucenter_id);
        dest.writeInt(this.user_id);
        dest.writeInt(this.star_id);
        dest.writeInt(this.product_id);
        dest.writeString(this.address);
        dest.writeFloat(this.token);
        dest.writeInt(this.bonus_balance);
        dest.writeInt(this.deposit);
        dest.writeFloat(this.total_income);
        dest.writeInt(this.create_time);
        dest.writeInt(this.success_time);
        dest.writeInt(this.update_time);
        dest.writeInt(this.status);
        dest.writeInt(this.wifionline);
        dest.writeInt(this.robotry);
        dest.writeInt(this.device_lock);
        dest.writeString(this.url);
        dest.writeString(this.host);
        // Each boolean is stored as byte 1 or 0; the constructor treats any non-zero byte as true.
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
        // writeParcelable records the concrete class name before the object; a null ethereum or
        // walletAmount is written as a null marker and read back as null.
        dest.writeParcelable(this.ethereum, flags);
        dest.writeParcelable(this.walletAmount, flags);
        dest.writeFloat(this.screenLight);
        dest.writeByte(this.screenPower ? (byte) 1 : (byte) 0);
        dest.writeFloat(this.volume);
        dest.writeByte(this.volumeMute ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isUnlock ? (byte) 1 : (byte) 0);
    }

    /**
     * Rebuilds an instance by reading every value in the order writeToParcel wrote it. CREATOR
     * uses it, so the parcel must have been produced by this class's writeToParcel.
     */
    protected DeviceInfo(Parcel in) {
        this.id = in.readInt();
        this.blocknumber = in.readInt();
        this.active_blocknum = in.readInt();
        this.device_id = in.readString();
        this.name = in.readString();
        this.wifi_name = in.readString();
        this.client_ip = in.readString();
        this.client_lan_ip = in.readString();
        this.version = in.readString();
        this.ucenter_id = in.readInt();
        this.user_id = in.readInt();
        this.star_id = in.readInt();
        this.product_id = in.readInt();
        this.address = in.readString();
        this.token = in.readFloat();
        this.bonus_balance = in.readInt();
        this.deposit = in.readInt();
        this.total_income = in.readFloat();
        this.create_time = in.readInt();
        this.success_time = in.readInt();
        this.update_time = in.readInt();
        this.status = in.readInt();
        this.wifionline = in.readInt();
        this.robotry = in.readInt();
        this.device_lock = in.readInt();
        this.url = in.readString();
        this.host = in.readString();
        this.isChecked = in.readByte() != 0;
        // Passing the nested class's own class loader lets readParcelable resolve the class name
        // that writeParcelable stored.
        this.ethereum = in.readParcelable(EthereumInfo.class.getClassLoader());
        this.walletAmount = in.readParcelable(DeviceWalletAmountModel.class.getClassLoader());
        this.screenLight = in.readFloat();
        this.screenPower = in.readByte() != 0;
        this.volume = in.readFloat();
        this.volumeMute = in.readByte() != 0;
        this.isUnlock = in.readByte() != 0;
    }

    /**
     * Required by Parcelable: Android calls createFromParcel to reconstruct a DeviceInfo, and
     * newArray when it needs a typed array.
     */
    public static final Creator<DeviceInfo> CREATOR = new Creator<DeviceInfo>() {
        @Override
        public DeviceInfo createFromParcel(Parcel source) {
            return new DeviceInfo(source);
        }

        @Override
        public DeviceInfo[] newArray(int size) {
            // Every slot starts as null.
            return new DeviceInfo[size];
        }
    };
}
