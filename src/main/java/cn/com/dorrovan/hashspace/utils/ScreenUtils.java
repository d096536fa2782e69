/*
 * Reads the screen height two ways. getRealMetrics gives the full physical height. getMetrics on
 * the activity's display leaves out system decorations such as the navigation bar, so the two
 * values can differ.
 */
package cn.com.dorrovan.hashspace.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtils {

    /**
     * 屏幕的实际高度（px），包含状态栏和导航栏
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * 应用可用的屏幕高度（px），不含导航栏等系统装饰
     */
    public static int getScreenHeightAvailable(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }
}
