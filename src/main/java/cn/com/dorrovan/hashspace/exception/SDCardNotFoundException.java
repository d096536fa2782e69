/*
 * Unchecked error for a missing or unusable SD card. Because it is an ErrorBundle,
 * ErrorMessageFactory.create shows the fixed Chinese warning from getErrorMessage instead of any
 * constructor message, and getException returns the instance itself.
 */
package cn.com.dorrovan.hashspace.exception;

/**
 * SD卡不存在或不可用
 */
public class SDCardNotFoundException extends HcRuntimeException implements ErrorBundle {

  public SDCardNotFoundException() {
    //empty
  }

  public SDCardNotFoundException(String detailMessage) {
    super(detailMessage);
  }

  public SDCardNotFoundException(String detailMessage, Throwable throwable) {
    super(detailMessage, throwable);
  }

  public SDCardNotFoundException(Throwable throwable) {
    super(throwable);
  }

  @Override
  public Exception getException() {
    return this;
  }

  @Override
  public String getErrorMessage() {
    return "SD卡不可用，部分功能将无法使用";
  }
}
