/*
 * Shows a long, centred toast built in code, with an icon above white text in a vertical
 * LinearLayout. It reuses ToastTools for dp conversion, text styling, the rounded background and
 * display. A null context returns before any view is made.
 */
package cn.com.dorrovan.hashspace.base.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 带图标的长 Toast：上面是图标，下面是文字，视图在代码中创建。
 */
public class ToastToolsByIcon {

    public static void showMyToastLone(Context context, String text, int iconRes) {
        if (context == null) return;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(android.view.Gravity.CENTER);
        int pad = ToastTools.dp(context, 20);
        layout.setPadding(pad, pad, pad, pad);
        // A 120 dp minimum width keeps the box wide even for a short label.
        layout.setMinimumWidth(ToastTools.dp(context, 120));
        layout.setBackground(ToastTools.createBackground(context));

        ImageView icon = new ImageView(context);
        icon.setImageResource(iconRes);
        layout.addView(icon, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView tv = ToastTools.createTextView(context, text, 15);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Puts a 10 dp gap between the icon and the text.
        lp.topMargin = ToastTools.dp(context, 10);
        layout.addView(tv, lp);

        ToastTools.showView(context, layout, Toast.LENGTH_LONG);
    }
}
