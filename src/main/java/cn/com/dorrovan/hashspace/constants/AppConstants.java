/*
 * Holds app-wide values: URL scheme prefixes, fixed ids, and three mutable statics (pixel scale,
 * session sign and timestamp) that any caller may overwrite at run time.
 */
package cn.com.dorrovan.hashspace.constants;

public final class AppConstants {

    public static final int LAST = -1;
    public static final String KNOWN_SCHEME = "hashii://";
    public static final String HTTP_SCHEME = "http://";
    public static final String HTTPS_SCHEME = "https://";
    public static int PIXELS_SCALE = 2;
    public static final int APP_ID = 10000;
    public static final String WX_APP_ID = "WX_APP_ID_PLACEHOLDER";
    public static String MINER_SESSION_SIGN = "";
    public static long MINER_SESSION_ST = 0;
}
