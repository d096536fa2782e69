/*
 * Shows a long, centred toast built in code. A vertical LinearLayout stacks an icon, a 16 sp title
 * and a smaller 13 sp description, reusing the ToastTools helpers for sizing, styling, background
 * and display. A null context returns before any view is made.
 */
package cn.com.dorrovan.hashspace.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 带图标、标题和说明的长 Toast，视图在代码中创建。
 */
public class ToastToolsByIconDesc {

    public static void showMyToastLone(Context context, String text, String desc, int iconRes) {
        if (context == null) return;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int pad = ToastTools.dp(context, 20);
        layout.setPadding(pad, pad, pad, pad);
        // A 160 dp minimum width leaves room for two lines of text, compared with 120 dp for the
        // icon-only toast.
        layout.setMinimumWidth(ToastTools.dp(context, 160));
        layout.setBackground(ToastTools.createBackground(context));

        ImageView icon = new ImageView(context);
        icon.setImageResource(iconRes);
        layout.addView(icon, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView tvTitle = ToastTools.createTextView(context, text, 16);
        LinearLayout.LayoutParams lpTitle = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Puts a 10 dp gap between the icon and the title.
        lpTitle.topMargin = ToastTools.dp(context, 10);
        layout.addView(tvTitle, lpTitle);

        // The description is smaller and dimmer than the title.
        TextView tvDesc = ToastTools.createTextView(context, desc, 13);
        tvDesc.setTextColor(Color.parseColor("#99FFFFFF"));
        LinearLayout.LayoutParams lpDesc = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Puts a 6 dp gap between the title and the description, tighter than the gap above the
        // title.
        lpDesc.topMargin = ToastTools.dp(context, 6);
        layout.addView(tvDesc, lpDesc);

        ToastTools.showView(context, layout, Toast.LENGTH_LONG);
    }
}
