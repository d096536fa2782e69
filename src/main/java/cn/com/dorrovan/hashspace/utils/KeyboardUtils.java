/*
 * Hides the soft keyboard by passing a window token to the input method service, taken from the
 * focused view or from the decor view when nothing has focus.
 */
package cn.com.dorrovan.hashspace.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    /**
     * 收起软键盘。context 是页面时从当前获得焦点的控件（没有则从页面的根布局）收起
     */
    public static void hideKeyboard(Context context) {
        // Any non-Activity context, including null, is ignored, because there is no window to take
        // a token from.
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
