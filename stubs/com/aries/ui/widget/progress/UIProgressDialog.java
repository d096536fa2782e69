// Stand-in for UIWidget (com.aries.ui.widget.progress.UIProgressDialog): a loading dialog built
// over android.app.Dialog: a spinning progress bar and an optional message on a dark rounded box.
// A resource id of 0 means "none" (no message, the default spinner, the default corner radius).
package com.aries.ui.widget.progress;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Only NormalBuilder can make one, since the constructor is private; create() sizes every view in
 * density-scaled pixels (20dp padding is 40 px at density 2) and makes the window background
 * transparent so only the rounded box shows.
 */
public class UIProgressDialog extends Dialog {

    private UIProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public UIProgressDialog setDimAmount(float amount) {
        Window window = getWindow();
        if (window != null) {
            window.setDimAmount(amount);
        }
        return this;
    }

    public static class NormalBuilder {

        private final Context mContext;
        private CharSequence mMessage;
        private int mIndeterminateDrawable;
        private int mBackgroundRadiusResource;
        private boolean mCancelable = true;
        private boolean mCanceledOnTouchOutside = true;

        public NormalBuilder(Context context) {
            mContext = context;
        }

        public NormalBuilder setMessage(CharSequence message) {
            mMessage = message;
            return this;
        }

        public NormalBuilder setMessage(int messageRes) {
            // A zero id leaves the message null, so create() adds no text view.
            mMessage = messageRes == 0 ? null : mContext.getText(messageRes);
            return this;
        }

        public NormalBuilder setIndeterminateDrawable(int drawableRes) {
            mIndeterminateDrawable = drawableRes;
            return this;
        }

        public NormalBuilder setBackgroundRadiusResource(int dimenRes) {
            mBackgroundRadiusResource = dimenRes;
            return this;
        }

        public NormalBuilder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public NormalBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            mCanceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public UIProgressDialog create() {
            UIProgressDialog dialog = new UIProgressDialog(mContext);
            float density = mContext.getResources().getDisplayMetrics().density;

            LinearLayout root = new LinearLayout(mContext);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setGravity(Gravity.CENTER);
            int padding = (int) (20 * density);
            root.setPadding(padding, padding, padding, padding);
            root.setMinimumWidth((int) (100 * density));
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.parseColor("#CC000000"));
            background.setCornerRadius(mBackgroundRadiusResource == 0 ? 8 * density
                    : mContext.getResources().getDimension(mBackgroundRadiusResource));
            root.setBackground(background);

            ProgressBar progressBar = new ProgressBar(mContext);
            progressBar.setIndeterminate(true);
            if (mIndeterminateDrawable != 0) {
                progressBar.setIndeterminateDrawable(mContext.getResources().getDrawable(mIndeterminateDrawable));
            }
            int size = (int) (36 * density);
            root.addView(progressBar, new LinearLayout.LayoutParams(size, size));

            if (!TextUtils.isEmpty(mMessage)) {
                TextView message = new TextView(mContext);
                message.setText(mMessage);
                message.setTextColor(Color.WHITE);
                message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                message.setPadding(0, (int) (12 * density), 0, 0);
                root.addView(message);
            }

            dialog.setContentView(root);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.setCancelable(mCancelable);
            dialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
            return dialog;
        }
    }
}
