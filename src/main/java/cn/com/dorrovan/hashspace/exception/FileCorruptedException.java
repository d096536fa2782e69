/*
 * Unchecked HcRuntimeException for corrupted files. ErrorMessageFactory.create has no branch for
 * it, so it falls through to the raw getMessage().
 */
package cn.com.dorrovan.hashspace.exception;

/**
 * 文件损坏异常
 */
public class FileCorruptedException extends HcRuntimeException {

  public FileCorruptedException() {
    //empty
  }

  public FileCorruptedException(String detailMessage) {
    super(detailMessage);
  }

  public FileCorruptedException(String detailMessage, Throwable throwable) {
    super(detailMessage, throwable);
  }

  public FileCorruptedException(Throwable throwable) {
    super(throwable);
  }
}
