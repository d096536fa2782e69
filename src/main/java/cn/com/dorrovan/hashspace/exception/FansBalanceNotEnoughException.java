/*
 * Unchecked error whose getMessage() ErrorMessageFactory.create returns as the user text. The
 * no-argument form gives null, and a cause-only form gives the cause's toString().
 */
package cn.com.dorrovan.hashspace.exception;

public class FansBalanceNotEnoughException extends HcRuntimeException {

  public FansBalanceNotEnoughException() {
    //empty
  }

  public FansBalanceNotEnoughException(String detailMessage) {
    super(detailMessage);
  }

  public FansBalanceNotEnoughException(String detailMessage, Throwable throwable) {
    super(detailMessage, throwable);
  }

  public FansBalanceNotEnoughException(Throwable throwable) {
    super(throwable);
  }
}
