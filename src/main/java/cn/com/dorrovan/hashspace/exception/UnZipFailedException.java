/*
 * Unchecked error for a failed unzip. ErrorMessageFactory.create has no branch for it, so its raw
 * getMessage() is shown, which is null for the no-argument form.
 */
package cn.com.dorrovan.hashspace.exception;

public class UnZipFailedException extends HcRuntimeException {

  public UnZipFailedException() {
    //empty
  }

  public UnZipFailedException(String detailMessage) {
    super(detailMessage);
  }

  public UnZipFailedException(String detailMessage, Throwable throwable) {
    super(detailMessage, throwable);
  }

  public UnZipFailedException(Throwable throwable) {
    super(throwable);
  }
}
