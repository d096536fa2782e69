/*
 * Unchecked base type for the app's exceptions. Its four constructors pass message and cause
 * straight to RuntimeException, so throwing it needs no throws clause.
 */
package cn.com.dorrovan.hashspace.exception;

/**
 * 异常基类
 */
public class HcRuntimeException extends RuntimeException {

  public HcRuntimeException() {
    //empty
  }

  public HcRuntimeException(String detailMessage) {
    super(detailMessage);
  }

  public HcRuntimeException(String detailMessage, Throwable throwable) {
    super(detailMessage, throwable);
  }

  public HcRuntimeException(Throwable throwable) {
    super(throwable);
  }
}
