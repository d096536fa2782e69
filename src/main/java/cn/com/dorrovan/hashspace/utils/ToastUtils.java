/*
 * Shows Android toast messages by two routes. The overloads taking a Context build a platform
 * Toast directly, return silently when the context is null, and resolve resource ids through that
 * context. The context-free overloads pass the App singleton to the ToastTools, ToastToolsByIcon
 * and ToastToolsByIconDesc helpers, which do the display, so they can be called from code that
 * holds no Context.
 */
package cn.com.dorrovan.hashspace.utils;

import android.content.Context;
import android.widget.Toast;

import cn.com.dorrovan.hashspace.App;
import cn.com.dorrovan.hashspace.base.widget.ToastTools;
import cn.com.dorrovan.hashspace.base.widget.ToastToolsByIcon;
import cn.com.dorrovan.hashspace.base.widget.ToastToolsByIconDesc;

public class ToastUtils {

    public static void showText(Context context, String str) {
        if (context == null) return;
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, CharSequence text) {
        if (context == null) return;
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 短Toast
     *
     * @param context    句柄
     * @param id_message 显示的文字(string里面的资源)
     */
    public static void showToast(Context context, int id_message) {
        if (context == null) return;
        // The id is resolved through the given context before the Toast is built, so an id that is
        // not a string resource fails here.
        Toast.makeText(context, context.getString(id_message), Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, CharSequence text, int duration) {
        if (context == null) return;
        // The duration goes to Toast unchanged; Toast.LENGTH_SHORT is 0 and LENGTH_LONG is 1,
        // matching the convention noted on the next overload.
        Toast.makeText(context, text, duration).show();
    }

    /**
     * @param context    句柄
     * @param id_message 显示的文字(string里面的资源)
     * @param duration   显示的长度 (1长 0短)
     */
    public static void showToast(Context context, int id_message, int duration) {
        if (context == null) return;
        Toast.makeText(context, context.getString(id_message), duration).show();
    }

    public static void showToast(String str) {
        ToastTools.showMyToast(App.getInstance(), str);
    }

    public static void showToast(int messages) {
        ToastTools.showMyToast(App.getInstance(), messages);
    }

    /**
     * The long variants call the helper's showMyToastLone method rather than showMyToast.
     */
    public static void showToastLong(String str) {
        ToastTools.showMyToastLone(App.getInstance(), str);
    }

    public static void showToastLong(int messages) {
        ToastTools.showMyToastLone(App.getInstance(), messages);
    }

    /**
     * The icon resource id is handed to the helper together with the text.
     */
    public static void showToastIcon(String str, int iconRes) {
        ToastToolsByIcon.showMyToastLone(App.getInstance(), str, iconRes);
    }

    public static void showToastIconDesc(String str, String desc, int iconRes) {
        ToastToolsByIconDesc.showMyToastLone(App.getInstance(), str, desc, iconRes);
    }

}
