/*
 * Shows toasts whose view is built in code: white centred text on a translucent black rounded box,
 * placed in the middle of the screen. The public overloads choose short or long duration and
 * resolve string resources, then call show. show styles the text and passes it to showView. The
 * package-level helpers createTextView, createBackground, showView and dp are also used by the
 * icon toast classes.
 */
package cn.com.dorrovan.hashspace.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 居中显示的深色圆角 Toast，视图在代码中创建。
 */
public class ToastTools {

    public static void showMyToast(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showMyToast(Context context, int resId) {
        show(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showMyToastLone(Context context, String text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    public static void showMyToastLone(Context context, int resId) {
        show(context, context.getString(resId), Toast.LENGTH_LONG);
    }

    /**
     * Returns before building anything when the context is null. The padding is 20 dp left and
     * right and 12 dp top and bottom, converted with dp.
     */
    private static void show(Context context, String text, int duration) {
        if (context == null) return;
        TextView tv = createTextView(context, text, 15);
        int padH = dp(context, 20);
        int padV = dp(context, 12);
        tv.setPadding(padH, padV, padH, padV);
        tv.setBackground(createBackground(context));
        showView(context, tv, duration);
    }

    static void showView(Context context, View view, int duration) {
        // The Toast is created on the application context, while its view was created with the
        // caller's context.
        Toast toast = new Toast(context.getApplicationContext());
        toast.setView(view);
        toast.setDuration(duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Only colour, size and gravity are set here, so callers can still override things like the
     * colour, as the description toast does.
     */
    static TextView createTextView(Context context, String text, int sizeSp) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    /**
     * 70% opaque black with 8 dp corners.
     */
    static GradientDrawable createBackground(Context context) {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#b3000000"));
        bg.setCornerRadius(dp(context, 8));
        return bg;
    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel by adding 0.5 before truncating; e.g.
     * 15 dp at density 1.5 gives 22.5 + 0.5 = 23.
     */
    static int dp(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
