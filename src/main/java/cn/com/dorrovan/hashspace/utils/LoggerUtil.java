/*
 * Thin wrappers over android.util.Log that share one tag. Every message passes through
 * String.valueOf, so null prints as "null". The json method pretty-prints object or array text
 * with a two-space indent before logging it at debug level.
 */
package cn.com.dorrovan.hashspace.utils;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统一的日志输出，tag 固定为 "HashSpace"
 */
public class LoggerUtil {

    private static final String TAG = "HashSpace";
    private static final int JSON_INDENT = 2;

    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void i(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    /**
     * throwable 可以为 null，此时只输出 message
     */
    public static void e(String message, Throwable throwable) {
        Log.e(TAG, String.valueOf(message), throwable);
    }

    /**
     * 格式化输出 JSON，不是合法 JSON 时原样输出
     */
    public static void json(String json) {
        if (json == null) {
            Log.d(TAG, "null");
            return;
        }
        // Text is parsed only if it starts with { or [ after trimming. Anything else, and any JSON
        // that fails to parse, is logged trimmed but otherwise unchanged.
        String text = json.trim();
        try {
            if (text.startsWith("{")) {
                text = new JSONObject(text).toString(JSON_INDENT);
            } else if (text.startsWith("[")) {
                text = new JSONArray(text).toString(JSON_INDENT);
            }
        } catch (JSONException e) {
            // 不是合法 JSON，原样输出
        }
        Log.d(TAG, text);
    }
}
