/*
 * Static helpers over the application context and Android services: starting activities with
 * extras and data, checking connectivity and memory class, reading the package version, building
 * highlighted Spanned text, and converting dp. Methods that take no Context use App.getInstance().
 * That lets code with no Context at hand call them, such as the cache interceptor that calls
 * isNetworkAvailable.
 */
package cn.com.dorrovan.hashspace.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.Locale;

import cn.com.dorrovan.hashspace.App;
import cn.com.dorrovan.hashspace.network.ApiDomain;

/**
 * 应用级的常用工具：页面跳转、网络状态、版本信息、高亮文本等。
 */
public class AppUtils {

    /**
     * 高亮文字的颜色，与消息里昵称的颜色一致
     */
    private static final String HIGHLIGHT_COLOR = "#2FCDC1";

    /**
     * 每个应用可用堆内存（MB）低于这个值的机型按容易 OOM 处理
     */
    private static final int OOM_MEMORY_CLASS_MB = 128;

    /**
     * 跳转页面，bundle 作为 extras 带过去（可为 null）
     */
    public static void startActivity(Context context, Class<?> cls, Bundle bundle) {
        startActivity(context, cls, bundle, null);
    }

    /**
     * 跳转页面，bundle 作为 extras，uri 作为 data（都可为 null）
     */
    public static void startActivity(Context context, Class<?> cls, Bundle bundle, Uri uri) {
        // No FLAG_ACTIVITY_NEW_TASK is added, so context should be an Activity; the platform
        // rejects a start from a non-Activity context without that flag.
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (uri != null) {
            intent.setData(uri);
        }
        context.startActivity(intent);
    }

    /**
     * 当前是否有可用网络
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) App.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A network that exists but is still connecting counts as unavailable.
        return info != null && info.isConnected();
    }

    /**
     * 当前没有可用网络
     */
    public static boolean isNetworkUnavailable() {
        return !isNetworkAvailable();
    }

    /**
     * 内存较小、解码 APNG 动画容易 OOM 的机型：系统标记为低内存设备，或单个应用可用堆内存不足 128MB
     */
    public static boolean isOOMDeviceModel() {
        ActivityManager am = (ActivityManager) App.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        // For example, a 96 MB memory class returns true even when the device is not flagged as
        // low RAM.
        return am.isLowRamDevice() || am.getMemoryClass() < OOM_MEMORY_CLASS_MB;
    }

    /**
     * 系统语言是否为中文
     */
    public static boolean isZh(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        // Only the language is checked, so zh_CN and zh_TW both count.
        return locale != null && "zh".equals(locale.getLanguage());
    }

    /**
     * 当前应用的版本名，取不到时返回空串
     */
    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        // versionName is null when the manifest sets none, and that case also becomes the empty
        // string.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * 当前应用的版本号，取不到时返回 0
     */
    public static int getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo() {
        Context context = App.getInstance();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 标题原样显示，内容高亮，例如 "星主：" + 高亮的星主名字
     */
    public static Spanned getHighlightHtmlByTitle(String title, String content) {
        // String.valueOf turns null into the text "null". htmlEncode escapes both parts, so only
        // the added font tag is read as markup.
        return HtmlCompat.fromHtml(TextUtils.htmlEncode(String.valueOf(title))
                + "<font color=\"" + HIGHLIGHT_COLOR + "\">"
                + TextUtils.htmlEncode(String.valueOf(content)) + "</font>");
    }

    /**
     * 服务端的文案用 &lt;em&gt;...&lt;/em&gt; 标出要高亮的部分，这里换成高亮颜色显示
     */
    public static Spanned getHighlightHtml(String html) {
        if (html == null) {
            html = "";
        }
        // Every em pair is replaced. The rest of the server text goes to fromHtml as it is, so any
        // other tags in it are read as markup too.
        String colored = html.replace("<em>", "<font color=\"" + HIGHLIGHT_COLOR + "\">")
                .replace("</em>", "</font>");
        return HtmlCompat.fromHtml(colored);
    }

    /**
     * 哈希对应的哈希图地址（存放在文件服务器上）
     */
    public static String getHashImageUrl(String hash) {
        return ApiDomain.QINIU_DOMAIN + "/hash/" + hash + ".png";
    }

    /**
     * 显示用的名字，没有名字时显示“匿名居民”
     */
    public static String getAliasName(String name) {
        // isEmpty covers null and ""; a name made only of spaces is shown as it is.
        if (TextUtils.isEmpty(name)) {
            return "匿名居民";
        }
        return name;
    }

    /**
     * dp 转 px
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds half up for positive values: 5 dp at density 1.5 is 7.5, which becomes
        // 8.0 and casts to 8.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 在主线程执行，已在主线程时直接执行
     */
    public static void runOnUiThread(Runnable runnable) {
        // On the main thread the runnable runs synchronously, before this method returns. From any
        // other thread it is queued and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
