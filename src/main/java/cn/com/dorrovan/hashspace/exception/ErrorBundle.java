package cn.com.dorrovan.hashspace.exception;

/**
 * Wrapper around Exceptions used to manage errors.
 */
public interface ErrorBundle {
  /**
   * The implementations here return themselves and give a fixed message that is not the detail
   * message.
   */
  Exception getException();

  String getErrorMessage();
}
