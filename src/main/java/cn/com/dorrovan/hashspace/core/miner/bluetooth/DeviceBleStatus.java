package cn.com.dorrovan.hashspace.core.miner.bluetooth;

/**
 * 设备蓝牙返回的错误码. valueOf(int) gives null for a code that has no status here.
 */
public enum DeviceBleStatus {
    ERR_STAR_ID_NOT_MATCH_FIRST(1001),  // 星球 id 不匹配(首次绑定)
    ERR_STAR_ID_NOT_MATCH(1002),        // 星球 id 不匹配
    ERR_SYSTEM_BUDY(1003),              // 系统繁忙
    ERR_CAN_NOT_CONNECT_WIFI(1004),     // 无法连接 WiFi
    ERR_CANNOT_GET_IP_ADDRESS(1005),    // 获取不到 IP 地址
    ERR_WPA_PASSWD_ERROR(1006),         // WiFi 密码错误
    ERR_NOT_FIND_WIFI_CONFIGURE(1007);  // 找不到 WiFi 配置

    private final int code;

    DeviceBleStatus(int code) {
        this.code = code;
    }

    public static DeviceBleStatus valueOf(int code) {
        for (DeviceBleStatus status : values()) {
            if (status.code == code) {
                return status;
            }
        }
        return null;
    }
}
