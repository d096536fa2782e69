package cn.com.dorrovan.hashspace.exception;

import cn.com.dorrovan.hashspace.App;
import cn.com.dorrovan.hashspace.R;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;

import retrofit2.adapter.rxjava.HttpException;

/**
 * Factory used to create error messages from an Exception as a condition.
 */
public class ErrorMessageFactory {

  private ErrorMessageFactory() {
    //empty
  }

  /**
   * Creates a String representing an error message.
   *
   * @param throwable An exception used as a condition to retrieve the correct error message.
   * @return {@link String} an error message.
   */
  public static String create(Throwable throwable) {
    // A null throwable yields an empty string, not null.
    if (throwable == null) { return ""; }
    // This is the result for any type not matched below, and it can be null.
    String message = throwable.getMessage();
    if (throwable instanceof HttpException) {
      message = throwable.getMessage();
    } else if (throwable instanceof SocketException
        || throwable instanceof UnknownHostException
        || throwable instanceof UnknownServiceException) {
      // Socket, host-lookup and service failures all show the localized no-network text.
      message = App.getInstance().getString(R.string.no_network);
    } else if (throwable instanceof SocketTimeoutException) {
      message = "timeout";
    } else if (throwable instanceof NetworkConnectionException) {
      // The message must not be null here. A message naming Gson's JsonSyntaxException becomes a
      // parse error. Anything else is treated as no network.
      message = throwable.getMessage().contains("com.google.gson.JsonSyntaxException") ? "Json parsing error"
          : App.getInstance().getString(R.string.no_network);
    } else if (throwable instanceof RequestIllegalException
        || throwable instanceof FansBalanceNotEnoughException) {
      message = throwable.getMessage();
    } else if (throwable instanceof ErrorBundle) {
      // This is checked last, so an ErrorBundle's fixed text is used only when no earlier branch
      // matched.
      message = ((ErrorBundle) throwable).getErrorMessage();
    }
    return message;
  }
}
