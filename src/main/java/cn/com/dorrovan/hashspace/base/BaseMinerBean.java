package cn.com.dorrovan.hashspace.base;

/**
 * 矿机(设备)接口返回格式 {code, message, data, error}. It is used both for the device API reached
 * over HTTP and for the replies read over Bluetooth. Code 0 is success.
 */
public class BaseMinerBean<T> {

    private static final int CODE_SUCCESS = 0;
    /**
     * The device is not connected, so the request could not reach it (离线或异常状态).
     */
    private static final int CODE_CLIENT_OFFLINE = 503;

    private int code;
    private String message;
    private T data;
    private String error;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public String getError() {
        return error;
    }

    public boolean isSuccessful() {
        return code == CODE_SUCCESS;
    }

    public boolean isFailed() {
        return !isSuccessful();
    }

    public boolean isClientOffline() {
        return code == CODE_CLIENT_OFFLINE;
    }
}
