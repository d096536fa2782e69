/*
 * Parses an HTML string into styled text, using the legacy-mode overload on API 24 and above and
 * the older one-argument call below that.
 */
package cn.com.dorrovan.hashspace.utils;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

public class HtmlCompat {

    /**
     * 解析 HTML 文本，各系统版本结果一致（旧版的解析方式）
     */
    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String source) {
        // A null source is parsed as the empty string.
        if (source == null) {
            source = "";
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(source);
    }
}
