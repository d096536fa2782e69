package cn.com.dorrovan.hashspace.network.interceptor;

import cn.com.dorrovan.hashspace.utils.AppUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * With a network, a cached response is taken only while it is at most maxCacheSeconds old (0: the
 * request always goes to the server, and its answer updates the cache). Without a network, asks
 * only the local cache, accepting a cached response up to maxCacheSeconds past its expiry.
 */
public class LocalCacheInterceptor implements Interceptor {

    private int maxCacheSeconds;

    public LocalCacheInterceptor(int maxCacheSeconds) {
        this.maxCacheSeconds = maxCacheSeconds;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        CacheControl cacheControl;
        if (AppUtils.isNetworkAvailable()) {
            cacheControl = new CacheControl.Builder()
                    .maxAge(maxCacheSeconds, TimeUnit.SECONDS)
                    .build();
        } else {
            cacheControl = new CacheControl.Builder()
                    .onlyIfCached()
                    .maxStale(maxCacheSeconds, TimeUnit.SECONDS)
                    .build();
        }
        request = request.newBuilder()
                .cacheControl(cacheControl)
                .build();
        return chain.proceed(request);
    }
}
