/*
 * Reads display metrics from the application's resources on every call, so the values follow the
 * current configuration.
 */
package cn.com.dorrovan.hashspace.utils;

import android.util.DisplayMetrics;

import cn.com.dorrovan.hashspace.App;

/**
 * 屏幕尺寸与单位换算，使用应用的显示参数
 */
public class SizeUtil {

    private static DisplayMetrics getDisplayMetrics() {
        return App.getInstance().getResources().getDisplayMetrics();
    }

    /**
     * 屏幕宽度（px）
     */
    public static int getScreenWidth() {
        return getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕高度（px）
     */
    public static int getScreenHeight() {
        return getDisplayMetrics().heightPixels;
    }

    /**
     * 屏幕密度（dpi）
     */
    public static int getDensityDpi() {
        return getDisplayMetrics().densityDpi;
    }

    /**
     * dp 转 px
     */
    public static int dp2px(float dp) {
        // Adding 0.5 before the int cast rounds to nearest for positive values; for example, 10dp
        // at density 2.75 gives 27.5 + 0.5 = 28px.
        return (int) (dp * getDisplayMetrics().density + 0.5f);
    }
}
