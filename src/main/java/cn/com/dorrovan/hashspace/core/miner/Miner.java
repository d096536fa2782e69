/*
 * Models a single miner: identity, network addresses, token and income figures, block heights,
 * timestamps and a numeric robot status code. It is Parcelable so it can be passed between Android
 * components. The nested OSRobot enum turns the os_robot code into a label resource, an icon and a
 * colour string. isMinerWorking and getDomain derive values from the fields. writeToParcel and the
 * Parcel constructor share one fixed field order, which here follows the declaration order and
 * ends with the isBuyMiner flag.
 */
package cn.com.dorrovan.hashspace.core.miner;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.dorrovan.hashspace.R;

public class Miner implements Parcelable {
    private int id;
    /**
     * 设备id
     */
    private String device_id;
    /**
     * 设备SN码
     */
    private String sn;
    /**
     * 设备名称
     */
    private String name;
    /**
     * WIFI名称
     */
    private String ssid;
    /**
     * 客户端IP
     */
    private String client_ip;
    /**
     * 局域网客户端IP
     */
    private String client_lan_ip;
    /**
     * 用户中心ID
     */
    private int ucenter_id;
    /**
     * 用户id
     */
    private int user_id;
    /**
     * 服务商id
     */
    private int star_id;
    /**
     * 矿机地址
     */
    private String address;
    /**
     * 日奖池
     */
    private int daily_reward_pool;
    /**
     * 代币抵押数
     */
    private int deposit_amount;
    /**
     * 累计收益
     */
    private double total_income;
    /**
     * 日收益
     */
    private double daily_income;
    /**
     * 代币
     */
    private double token;
    /**
     * 激活高度
     */
    private int active_blocknum;
    /**
     * 区块高度
     */
    private int block_number;
    /**
     * 系统版本信息
     */
    private String os_version;
    /**
     * 硬件相关状态信息
     */
    private String os_watch;
    /**
     * 机器人状态 (OSRobot)(0=未激活;1=激活中;2=挖矿中;4=休息中;6=离线)
     */
    private int os_robot;
    /**
     * 锁定状态
     */
    private int lockout;
    /**
     * 创建时间 时间戳
     */
    private long create_time;
    /**
     * 激活时间 时间戳
     */
    private long success_time;
    /**
     * 更新时间 时间戳
     */
    private long update_time;
    /**
     * 状态
     */
    private int status;

    // 是否为新购买矿机（本地变量）
    private boolean isBuyMiner;

    public boolean isBuyMiner() {
        return isBuyMiner;
    }

    public void setBuyMiner(boolean buyMiner) {
        isBuyMiner = buyMiner;
    }

    /**
     * Each constant pairs an os_robot code with a string resource id, a drawable id and a hex
     * colour string. UN_ACTIVATION and OFFLINE share one icon and colour; the other three share
     * another.
     */
    public enum OSRobot {
        UN_ACTIVATION(0, R.string.not_activation, R.drawable.ic_miner_stop, "#FF5E70"),
        IN_ACTIVATION(1, R.string.activating, R.drawable.ic_miner_working, "#A1DF67"),
        IN_MINING(2, R.string.mining, R.drawable.ic_miner_working, "#A1DF67"),
        REST(4, R.string.resting, R.drawable.ic_miner_working, "#A1DF67"),
        OFFLINE(6, R.string.offline, R.drawable.ic_miner_stop, "#FF5E70");

        /**
         * Enum constructors are implicitly private; the arguments are stored as given, with no
         * range checks.
         */
        private OSRobot(int typeId, int typeNameId, int resId, String colorValue) {
            this.typeId = typeId;
            this.typeNameId = typeNameId;
            this.resId = resId;
            this.colorValue = colorValue;
        }

        private final String colorValue;
        private int typeId;
        private int typeNameId;
        private final int resId;

        public int getTypeId() {
            return typeId;
        }

        /**
         * Returns the string resource id, not text; resolve it through a Context or Resources to
         * get the label.
         */
        public int getTypeName() {
            return typeNameId;
        }

        public int getResId() {
            return resId;
        }

        public String getColorValue() {
            return colorValue;
        }

        /**
         * Scans the five constants in order for a matching typeId. Any code without a constant,
         * such as 3, 5 or -1, falls back to REST rather than null. Callers therefore never need a
         * null check, but an unknown status is displayed with REST's label, icon and colour.
         */
        public static OSRobot fromTypeId(int typeId) {
            OSRobot[] values = OSRobot.values();
            for (OSRobot type : values) {
                if (type.typeId == typeId) {
                    return type;
                }
            }
            // default
            return REST;
        }
    }


    public String getDomain() {
        return "http://" + client_lan_ip + ":8091";
    }

    /**
     * True only for code 2 (IN_MINING). Activating (1) and resting (4) count as not working, even
     * though they share IN_MINING's icon.
     */
    public boolean isMinerWorking() {
        return os_robot == OSRobot.IN_MINING.getTypeId();
    }

    /**
     * Leaves every field at its default: os_robot is 0, which fromTypeId maps to UN_ACTIVATION,
     * and all strings are null.
     */
    public Miner() {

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

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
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

    public int getUcenter_id() {
        return ucenter_id;
    }

    public void setUcenter_id(int ucenter_id) {
        this.ucenter_id = ucenter_id;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getDaily_reward_pool() {
        return daily_reward_pool;
    }

    public void setDaily_reward_pool(int daily_reward_pool) {
        this.daily_reward_pool = daily_reward_pool;
    }

    public int getDeposit_amount() {
        return deposit_amount;
    }

    public void setDeposit_amount(int deposit_amount) {
        this.deposit_amount = deposit_amount;
    }

    public double getTotal_income() {
        return total_income;
    }

    public void setTotal_income(double total_income) {
        this.total_income = total_income;
    }

    public double getDaily_income() {
        return daily_income;
    }

    public void setDaily_income(double daily_income) {
        this.daily_income = daily_income;
    }

    public double getToken() {
        return token;
    }

    public void setToken(double token) {
        this.token = token;
    }

    public int getActive_blocknum() {
        return active_blocknum;
    }

    public void setActive_blocknum(int active_blocknum) {
        this.active_blocknum = active_blocknum;
    }

    public int getBlock_number() {
        return block_number;
    }

    public void setBlock_number(int block_number) {
        this.block_number = block_number;
    }

    public String getOs_version() {
        return os_version;
    }

    public void setOs_version(String os_version) {
        this.os_version = os_version;
    }

    public String getOs_watch() {
        return os_watch;
    }

    public void setOs_watch(String os_watch) {
        this.os_watch = os_watch;
    }

    public int getOs_robot() {
        return os_robot;
    }

    public void setOs_robot(int os_robot) {
        this.os_robot = os_robot;
    }

    public int getLockout() {
        return lockout;
    }

    public void setLockout(int lockout) {
        this.lockout = lockout;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public long getSuccess_time() {
        return success_time;
    }

    public void setSuccess_time(long success_time) {
        this.success_time = success_time;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries only primitives and strings, with no file
        // descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes fields in declaration order. The Parcel constructor must read the same types in
        // the same order; otherwise every value after the first mismatch is misread.
        dest.writeInt(this.id);
        dest.writeString(this.device_id);
        dest.writeString(this.sn);
        dest.writeString(this.name);
        dest.writeString(this.ssid);
        dest.writeString(this.client_ip);
        dest.writeString(this.client_lan_ip);
        dest.writeInt(this.ucenter_id);
        dest.writeInt(this.user_id);
        dest.writeInt(this.star_id);
        dest.writeString(this.address);
        dest.writeInt(this.daily_reward_pool);
        dest.writeInt(this.deposit_amount);
        // Income and token figures travel as doubles and must be read back with readDouble.
        dest.writeDouble(this.total_income);
        dest.writeDouble(this.daily_income);
        dest.writeDouble(this.token);
        dest.writeInt(this.active_blocknum);
        dest.writeInt(this.block_number);
        dest.writeString(this.os_version);
        dest.writeString(this.os_watch);
        dest.writeInt(this.os_robot);
        dest.writeInt(this.lockout);
        // Timestamps are longs here, unlike the int times in DeviceInfo, so they take eight bytes
        // each in the parcel.
        dest.writeLong(this.create_time);
        dest.writeLong(this.success_time);
        dest.writeLong(this.update_time);
        dest.writeInt(this.status);
        // isBuyMiner is parcelled as byte 1 or 0, so a locally set flag survives when the Miner is
        // passed on.
        dest.writeByte(this.isBuyMiner ? (byte) 1 : (byte) 0);
    }

    /**
     * Mirror of writeToParcel, used by CREATOR; any non-zero final byte restores isBuyMiner as
     * true.
     */
    protected Miner(Parcel in) {
        this.id = in.readInt();
        this.device_id = in.readString();
        this.sn = in.readString();
        this.name = in.readString();
        this.ssid = in.readString();
        this.client_ip = in.readString();
        this.client_lan_ip = in.readString();
        this.ucenter_id = in.readInt();
        this.user_id = in.readInt();
        this.star_id = in.readInt();
        this.address = in.readString();
        this.daily_reward_pool = in.readInt();
        this.deposit_amount = in.readInt();
        this.total_income = in.readDouble();
        this.daily_income = in.readDouble();
        this.token = in.readDouble();
        this.active_blocknum = in.readInt();
        this.block_number = in.readInt();
        this.os_version = in.readString();
        this.os_watch = in.readString();
        this.os_robot = in.readInt();
        this.lockout = in.readInt();
        this.create_time = in.readLong();
        this.success_time = in.readLong();
        this.update_time = in.readLong();
        this.status = in.readInt();
        this.isBuyMiner = in.readByte() != 0;
    }

    /**
     * Parcelable entry point: createFromParcel delegates to the protected constructor, and
     * newArray returns an array of nulls.
     */
    public static final Creator<Miner> CREATOR = new Creator<Miner>() {
        @Override
        public Miner createFromParcel(Parcel source) {
            return new Miner(source);
        }

        @Override
        public Miner[] newArray(int size) {
            return new Miner[size];
        }
    };
}
