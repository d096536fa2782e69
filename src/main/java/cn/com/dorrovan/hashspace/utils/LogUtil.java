/*
 * Logs an error message with its stack trace under one fixed tag; a null message prints as "null".
 */
package cn.com.dorrovan.hashspace.utils;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "HashSpace";

    /**
     * 输出错误日志和异常堆栈
     */
    public static void e(Throwable throwable, String message) {
        Log.e(TAG, String.valueOf(message), throwable);
    }
}
