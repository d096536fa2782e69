package cn.com.dorrovan.hashspace.exception;

/**
 * 服务端错误 (code 500). ErrorMessageFactory shows its detail message as it stands: the server's
 * error text, or its msg when the error is empty.
 */
public class ServerException extends HcRuntimeException {

  public ServerException() {
    //empty
  }

  public ServerException(String detailMessage) {
    super(detailMessage);
  }

  public ServerException(String detailMessage, Throwable throwable) {
    super(detailMessage, throwable);
  }

  public ServerException(Throwable throwable) {
    super(throwable);
  }
}
