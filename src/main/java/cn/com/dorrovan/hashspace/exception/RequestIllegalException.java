/*
 * Unchecked error for a rejected request. ErrorMessageFactory.create passes its getMessage()
 * through unchanged, so the detail message is what the user sees.
 */
package cn.com.dorrovan.hashspace.exception;

public class RequestIllegalException extends HcRuntimeException {

  public RequestIllegalException() {
    //empty
  }

  public RequestIllegalException(String detailMessage) {
    super(detailMessage);
  }

  public RequestIllegalException(String detailMessage, Throwable throwable) {
    super(detailMessage, throwable);
  }

  public RequestIllegalException(Throwable throwable) {
    super(throwable);
  }
}
