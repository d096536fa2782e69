/*
 * Static helper that reads the display's current width in pixels from a context's resources.
 */
package cn.com.dorrovan.hashspace.base.widget.weibogridview.util;

import android.content.Context;

public class Utils {

    /**
     * 屏幕宽度（px）
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
