/*
 * Sets a TextView's text and marks it GONE when the text is null or empty, so it takes up no
 * layout space.
 */
package cn.com.dorrovan.hashspace.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

public class TextViewUtils {

    /**
     * 设置文字，有内容时显示，没有内容时隐藏
     */
    public static void setTextAndVisibility(TextView textView, CharSequence text) {
        textView.setText(text);
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
