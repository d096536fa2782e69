/*
 * Networking helpers used by the services: a singleton holding a plain OkHttpClient with 60-second
 * timeouts, Rx observables that make blocking GET calls on it, and static request rewriters.
 * redirectToServerSetting and getQiniuConfiguration both read the hashspace.server system property
 * through getServerSetting, so one setting retargets both API calls and uploads.
 * addCommonHeaderToRequest stamps version, device and account details from UserRepository and
 * AppConstants onto a copy of a request. It builds the User-Agent from build, screen and
 * network-type information.
 */
package cn.com.dorrovan.hashspace.network.util;

import android.content.Context;
import android.text.TextUtils;

import cn.com.dorrovan.hashspace.App;
import cn.com.dorrovan.hashspace.constants.AppConstants;
import cn.com.dorrovan.hashspace.core.repository.UserRepository;
import cn.com.dorrovan.hashspace.utils.AppUtils;
import cn.com.dorrovan.hashspace.utils.NetworkUtil;
import cn.com.dorrovan.hashspace.utils.SizeUtil;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import rx.Observable;
import rx.Subscriber;

public class DorroVanHttpClient {

    private HttpLoggingInterceptor debugLoggingInterceptor;
    private OkHttpClient defaultOkHttpClient;

    private DorroVanHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectTimeout(60L, TimeUnit.SECONDS)
                .writeTimeout(60L, TimeUnit.SECONDS)
                .readTimeout(60L, TimeUnit.SECONDS);
        debugLoggingInterceptor = new HttpLoggingInterceptor();
        debugLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        defaultOkHttpClient = builder.build();
    }

    /*** 线程安全的懒加载初始化单例**/
    private static class DorroVanHttpClientHandler {
        public static final DorroVanHttpClient INSTANCE = new DorroVanHttpClient();
    }

    public static DorroVanHttpClient getInstance() {
        return DorroVanHttpClientHandler.INSTANCE;
    }

    public OkHttpClient getDefaultOkHttpClient() {
        return defaultOkHttpClient;
    }

    public Observable<Response> sendGetRequest(final String url) {
        // Nothing is sent until subscription, and execute() blocks the subscribing thread. Each
        // subscription issues a new request. Only IOException is routed to onError. The open
        // Response is handed downstream, so its body must be closed by the subscriber.
        return Observable.create(new Observable.OnSubscribe<Response>() {
            @Override
            public void call(Subscriber<? super Response> subscriber) {
                try {
                    Request request = new Request.Builder().url(url).get().build();
                    Response response = defaultOkHttpClient.newCall(request).execute();
                    subscriber.onNext(response);
                    subscriber.onCompleted();
                } catch (IOException e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    public Observable<Response> sendGetRequest(final String url, final Headers headers) {
        // A null headers argument falls back to the header-less overload rather than passing null
        // to Request.Builder.headers.
        if (headers == null) {
            return sendGetRequest(url);
        }
        return Observable.create(new Observable.OnSubscribe<Response>() {
            @Override
            public void call(Subscriber<? super Response> subscriber) {
                try {
                    // headers(...) replaces every header on the builder with the given set.
                    Request request = new Request.Builder().url(url).headers(headers).get().build();
                    Response response = defaultOkHttpClient.newCall(request).execute();
                    subscriber.onNext(response);
                    subscriber.onCompleted();
                } catch (IOException e) {
                    subscriber.onError(e);
                }
            }
        });
    }


    /**
     * 系统属性 hashspace.server（如 http://127.0.0.1:8080）设置时，请求改发到该服务器（协议、主机、端口），路径不变；
     * 未设置时请求照原样发出。
     */
    public static Request redirectToServerSetting(Request request) {
        HttpUrl server = getServerSetting();
        if (server == null) {
            return request;
        }
        HttpUrl url = request.url().newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build();
        return request.newBuilder().url(url).build();
    }

    /**
     * 七牛上传的配置：设置了 hashspace.server 时上传到该服务器
     */
    public static Configuration getQiniuConfiguration() {
        HttpUrl server = getServerSetting();
        if (server == null) {
            return new Configuration.Builder().build();
        }
        return new Configuration.Builder().useHttps(false)
                .zone(new FixedZone(new String[]{server.host() + ":" + server.port()})).build();
    }

    private static HttpUrl getServerSetting() {
        String server = System.getProperty("hashspace.server");
        // HttpUrl.parse returns null for a value it cannot parse, such as one without an http or
        // https scheme, so a malformed setting behaves as if unset.
        return server == null ? null : HttpUrl.parse(server);
    }

    /**
     * 统一 添加公共请求头
     */
    public static Request addCommonHeaderToRequest(Request request) {
        Request.Builder newRequest = request.newBuilder();
        // addHeader appends rather than replaces, so the old User-Agent is removed first to leave
        // a single value.
        newRequest.removeHeader("User-Agent");
        newRequest.addHeader("User-Agent", getCustomUserAgent());
        newRequest.addHeader("Connection", "close");
        newRequest.addHeader("os-version", "Android");
        newRequest.addHeader("app-version", AppUtils.getVersionName());
        String accountId = UserRepository.getInstance().getAccountId();
        // Each account field is sent only when non-empty; a missing value omits the header rather
        // than sending it blank.
        if (!TextUtils.isEmpty(accountId)) {
            newRequest.addHeader("account-id", accountId);
        }
        String accountSecret = UserRepository.getInstance().getAccountSecret();
        if (!TextUtils.isEmpty(accountSecret)) {
            newRequest.addHeader("account-secret", accountSecret);
        }
        String residentId = UserRepository.getInstance().getResidentIdStr();
        if (!TextUtils.isEmpty(residentId)) {
            newRequest.addHeader("resident-id", residentId);
        }
        String spaceId = UserRepository.getInstance().getSpaceIdStr();
        if (!TextUtils.isEmpty(spaceId)) {
            newRequest.addHeader("space-id", spaceId);
        }
        // st and sign are sent together, gated only on the sign being non-empty.
        if (!TextUtils.isEmpty(AppConstants.MINER_SESSION_SIGN)) {
            newRequest.addHeader("st", String.valueOf(AppConstants.MINER_SESSION_ST));
            newRequest.addHeader("sign", AppConstants.MINER_SESSION_SIGN);
        }
        return newRequest.build();
    }


    private static String getCustomUserAgent() {
        String androidModel = "";
        try {
            // The model is URL-encoded so spaces and non-ASCII characters do not appear raw in the
            // header, e.g. "Pixel 5" becomes "Pixel+5". If encoding throws, the model stays empty.
            androidModel = URLEncoder.encode(android.os.Build.MODEL, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        int width = SizeUtil.getScreenWidth();
        int height = SizeUtil.getScreenHeight();
        float dpi = SizeUtil.getDensityDpi();
        // Produces hashii/<versionName>-<versionCode>
        // (<manufacturer>/<model>,<width>/<height>/<dpi>,Android <release>) net/<networkType>. dpi
        // is a float, so it prints with a decimal point, e.g. 480.0.
        return "hashii/" + AppUtils.getVersionName() + "-" + AppUtils.getVersionCode() + " (" + android.os.Build.MANUFACTURER + "/" + androidModel + "," + width + "/" + height + "/" + dpi + ",Android " + android.os.Build.VERSION.RELEASE + ") net/" + NetworkUtil.getNetworkType(App.getInstance());
    }

    /**
     * Starts with the caller's package name instead of the hashii tag and omits the manufacturer
     * and screen size. It reads the network type from the given context rather than the
     * application.
     */
    public static String getUserAgent(Context context) {
        String androidModel = "";
        try {
            androidModel = URLEncoder.encode(android.os.Build.MODEL, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String pkgName = context.getPackageName();
        String version = AppUtils.getVersionName();
        return pkgName + "/" + version + " (" + androidModel + ",Android " + android.os.Build.VERSION.RELEASE + ") net/" + NetworkUtil.getNetworkType(context);
    }

}
