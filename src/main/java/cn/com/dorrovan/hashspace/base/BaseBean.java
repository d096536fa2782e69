package cn.com.dorrovan.hashspace.base;

/**
 * 服务端统一返回格式 {code, data, error, msg, trace}. Code 200 is success; any other code is a
 * failure whose text is in error (or msg) and whose detail is in trace.
 */
public class BaseBean<T> {

    private int code;
    private T data;
    private String error;
    private String msg;
    private String trace;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public String getError() {
        return error;
    }

    public String getMsg() {
        return msg;
    }

    public String getTrace() {
        return trace;
    }

    public boolean isSuccessful() {
        return code == 200;
    }

    public boolean isFailed() {
        return !isSuccessful();
    }
}
