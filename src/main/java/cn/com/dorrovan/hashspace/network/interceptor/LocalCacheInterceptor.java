package cn.com.dorrovan.hashspace.network.interceptor;

import cn.com.dorrovan.hashspace.utils.AppUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Without a network, asks only the local cache, accepting a cached response up to maxStaleSeconds
 * past its expiry. With a network the request goes to the server (a cached response is not reused)
 * and its answer refreshes the cache.
 */
public class LocalCacheInterceptor implements Interceptor {

    private int maxStaleSeconds;

    public LocalCacheInterceptor(int maxStaleSeconds) {
        this.maxStaleSeconds = maxStaleSeconds;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!AppUtils.isNetworkAvailable()) {
            CacheControl cacheControl = new CacheControl.Builder()
                    .onlyIfCached()
                    .maxStale(maxStaleSeconds, TimeUnit.SECONDS)
                    .build();
            request = request.newBuilder()
                    .cacheControl(cacheControl)
                    .build();
        } else {
            request = request.newBuilder()
                    .cacheControl(CacheControl.FORCE_NETWORK)
                    .build();
        }
        return chain.proceed(request);
    }
}
