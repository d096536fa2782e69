/*
 * Unchecked file system error that also implements ErrorBundle. ErrorMessageFactory.create
 * therefore ignores any message passed to a constructor and shows the fixed Chinese text from
 * getErrorMessage, and getException returns the instance itself.
 */
package cn.com.dorrovan.hashspace.exception;

/**
 * 文件系统错误
 */
public class FileSystemErrorException extends HcRuntimeException implements ErrorBundle {

  public FileSystemErrorException() {
    //empty
  }

  public FileSystemErrorException(String detailMessage) {
    super(detailMessage);
  }

  public FileSystemErrorException(String detailMessage, Throwable throwable) {
    super(detailMessage, throwable);
  }

  public FileSystemErrorException(Throwable throwable) {
    super(throwable);
  }

  @Override
  public Exception getException() {
    return this;
  }

  @Override
  public String getErrorMessage() {
    return "文件系统出错，请重启设备。";
  }
}
