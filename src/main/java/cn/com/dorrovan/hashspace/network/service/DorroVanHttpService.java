/*
 * Builds and holds the Retrofit interfaces for the two backends, sharing one Gson that keeps JSON
 * arrays and objects as raw text when the target field is a String. A lazily created singleton
 * sets up a plain client with 60-second timeouts for commonApi and mineDeviceApi. getCacheApi
 * instead builds a fresh client on each call, stacking the redirect, local-cache and network-cache
 * interceptors over one shared disk cache. Every client passes requests through
 * DorroVanHttpClient.redirectToServerSetting, so the hashspace.server system property retargets
 * all of them.
 */
package cn.com.dorrovan.hashspace.network.service;

import cn.com.dorrovan.hashspace.constants.FileConstants;
import cn.com.dorrovan.hashspace.network.api.CommonApi;
import cn.com.dorrovan.hashspace.network.api.MineDeviceApi;
import cn.com.dorrovan.hashspace.network.interceptor.LocalCacheInterceptor;
import cn.com.dorrovan.hashspace.network.interceptor.NetCacheInterceptor;
import cn.com.dorrovan.hashspace.network.util.DorroVanHttpClient;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class DorroVanHttpService {

    /**
     * 14 days in seconds (1209600); NetCacheInterceptor writes it as max-age on responses received
     * while a network is available.
     */
    public static int DEFAULT_CACHE_MAX_SECONDS = 60 * 60 * 24 * 14;
    public static int DEFAULT_CACHE_SECONDS = 60 * 60 * 24 * 1;

    private CommonApi commonApi;
    private MineDeviceApi mineDeviceApi;
    private CommonApi commonUpdateCacheApi;
    private Gson forceChangeToString = null;

    /**
     * Shared by every client that getCacheApi builds, so all of them read and write one 200 MB
     * (209715200-byte) directory.
     */
    private static final Cache OKHTTP_LOCAL_CACHE = new Cache(new File(FileConstants.HTTP_CACHE_PATH), 200 * 1024 * 1024L);

    private DorroVanHttpService() {
        // Strings may arrive as JSON arrays or objects; keep them as their raw JSON text
        forceChangeToString = new GsonBuilder()
                .serializeNulls()
                .registerTypeAdapter(String.class, (JsonDeserializer<String>) (json, typeOfT, context) ->
                        (!json.isJsonArray() && !json.isJsonObject()) ? json.getAsString() : json.toString())
                .create();

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(forceChangeToString))
                .baseUrl("https://api.service-a.example/v2/");
        retrofitBuilder.client(new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectTimeout(60L, TimeUnit.SECONDS)
                .readTimeout(60L, TimeUnit.SECONDS)
                .writeTimeout(60L, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // Headers are added before the redirect, so the rewritten request keeps
                        // them.
                        Request request = chain.request();
                        request = DorroVanHttpClient.addCommonHeaderToRequest(request);
                        return chain.proceed(DorroVanHttpClient.redirectToServerSetting(request));
                    }
                }).build());
        this.commonApi = retrofitBuilder.build().create(CommonApi.class);
        // The same builder and client are reused: only the base URL changes, so mineDeviceApi
        // keeps the converter, call adapter and interceptor set for commonApi.
        retrofitBuilder.baseUrl("http://service-b.example");
        this.mineDeviceApi = retrofitBuilder.build().create(MineDeviceApi.class);
    }

    /**
     * 线程安全的懒加载初始化单例
     **/
    private static class DorroVanHttpServiceHandler {
        public static final DorroVanHttpService INSTANCE = new DorroVanHttpService();
    }

    public static DorroVanHttpService getInstance() {
        return DorroVanHttpServiceHandler.INSTANCE;
    }


    public static CommonApi getCommonApi() {
        return getInstance().commonApi;
    }

    public static MineDeviceApi getMinerApi() {
        return getInstance().mineDeviceApi;
    }


    /**
     * Lazily created cache API with a max age of 0 seconds.
     */
    public static CommonApi getUpdateCacheApi() {
        if (getInstance().commonUpdateCacheApi == null) {
            getInstance().commonUpdateCacheApi = getCacheApi(0);
        }
        return getInstance().commonUpdateCacheApi;
    }

    /**
     * Builds an API whose responses go through the local HTTP cache for the given number of seconds.
     */
    public static CommonApi getCacheApi(int maxCacheSeconds) {
        // A new Retrofit and OkHttpClient are made on every call; only the disk cache and the Gson
        // instance are shared between them.
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(getInstance().forceChangeToString))
                .baseUrl("https://api.service-a.example/v2/");
        retrofitBuilder.client(new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(DorroVanHttpClient.redirectToServerSetting(chain.request())))
                .addInterceptor(new LocalCacheInterceptor(maxCacheSeconds))
                .addNetworkInterceptor(new NetCacheInterceptor(maxCacheSeconds))
                .cache(OKHTTP_LOCAL_CACHE)
                .build());
        return retrofitBuilder.build().create(CommonApi.class);
    }

}
