package cn.com.dorrovan.hashspace.exception;

/**
 * 网络请求失败. NetCacheInterceptor wraps any failure of a request in it, with the request url (no
 * query) as the detail message and the failure as the cause.
 */
public class NetworkConnectionException extends HcRuntimeException {

  public NetworkConnectionException() {
    //empty
  }

  public NetworkConnectionException(String detailMessage) {
    super(detailMessage);
  }

  public NetworkConnectionException(String detailMessage, Throwable throwable) {
    super(detailMessage, throwable);
  }

  public NetworkConnectionException(Throwable throwable) {
    super(throwable);
  }
}
