/*
 * Builds a unique .jpg object name from the current millisecond time and a UUID with its hyphens
 * removed.
 */
package cn.com.dorrovan.hashspace.utils;

import java.util.UUID;

public class QiNiuUploadKeyUtils {

    /**
     * 上传到七牛的 jpg 文件名，每次调用都不同，例如 1546300800000_3f2a...e9.jpg
     */
    public static String getKeyForJPG() {
        return System.currentTimeMillis() + "_" + UUID.randomUUID().toString().replace("-", "") + ".jpg";
    }
}
