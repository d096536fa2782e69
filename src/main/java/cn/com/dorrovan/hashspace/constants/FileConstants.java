package cn.com.dorrovan.hashspace.constants;

import cn.com.dorrovan.hashspace.App;

import java.io.File;

public final class FileConstants {

    /**
     * OkHttp 本地缓存目录, in the app's cache folder. Read once, when the HTTP service is first built.
     */
    public static final String HTTP_CACHE_PATH = App.getInstance().getCacheDir().getAbsolutePath()
            + File.separator + "http_cache";
}
