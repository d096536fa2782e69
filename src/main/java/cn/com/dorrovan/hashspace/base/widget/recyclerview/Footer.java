/*
 * Footer list item holding loading text.
 */
package cn.com.dorrovan.hashspace.base.widget.recyclerview;

import android.text.TextUtils;

public class Footer {
    String loadingText;

    public String getLoadingText() {
        // Null and empty both yield "", so callers never receive null.
        if (TextUtils.isEmpty(loadingText)) {
            return "";
        }
        return loadingText;
    }

    public void setLoadingText(String loadingText) {
        this.loadingText = loadingText;
    }
}
