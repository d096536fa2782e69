/*
 * Adds the common headers and a cache-control directive to each request that goes to the network,
 * then rewrites the response's Cache-Control header so the OkHttp cache stores it. The stored
 * lifetime depends on whether AppUtils reports a network at that moment. Any failure, including
 * one from the chain, is rethrown as NetworkConnectionException with the request URL, minus its
 * query string.
 */
package cn.com.dorrovan.hashspace.network.interceptor;

import cn.com.dorrovan.hashspace.exception.NetworkConnectionException;
import cn.com.dorrovan.hashspace.network.service.DorroVanHttpService;
import cn.com.dorrovan.hashspace.network.util.DorroVanHttpClient;
import cn.com.dorrovan.hashspace.utils.AppUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class NetCacheInterceptor implements Interceptor {

    private int maxCacheSeconds;

    public NetCacheInterceptor(int maxCacheSeconds) {
        this.maxCacheSeconds = maxCacheSeconds;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        try {
            // maxStale of 0 means a cached copy older than maxCacheSeconds is not acceptable for
            // this request.
            CacheControl cacheControl = new CacheControl.Builder()
                    .maxAge(maxCacheSeconds, TimeUnit.SECONDS)
                    .maxStale(0, TimeUnit.SECONDS)
                    .build();
            Request request;
            request = chain.request();
            request = DorroVanHttpClient.addCommonHeaderToRequest(request);
            request = request.newBuilder()
                    .cacheControl(cacheControl)
                    .build();
            Response response = chain.proceed(request);
            if (AppUtils.isNetworkAvailable()) {
                return response.newBuilder()
                        .header("Cache-Control", "public, max-age=" + DorroVanHttpService.DEFAULT_CACHE_MAX_SECONDS)
                        .build();
            } else {
                return response.newBuilder()
                        .header("Cache-Control", "public, only-if-cached, max-stale=" + Integer.MAX_VALUE)
                        .build();
            }
        } catch (Throwable e) {
            // query(null) drops every query parameter, so parameter values never appear in the
            // exception.
            throw new NetworkConnectionException(chain.request().url().newBuilder().query(null).build().toString(), e);
        }
    }
}
