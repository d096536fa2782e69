/*
 * Returns the screen width and height in pixels, read fresh from the given context's display
 * metrics on every call.
 */
package cn.com.dorrovan.hashspace.utils.share;

import android.content.Context;

/**
 * 手机屏幕尺寸（px）
 */
public class PhoneUtil {

    /**
     * 屏幕宽度
     */
    public static int getPhoneWid(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕高度
     */
    public static int getPhoneHei(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
