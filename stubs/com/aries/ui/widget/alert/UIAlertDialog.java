// Stand-in for UIWidget (com.aries.ui.widget.alert.UIAlertDialog): an iOS-style alert built over
// android.app.Dialog: title, message, and a row of cancel/confirm buttons under a thin divider.
// A button click calls its listener and then closes the dialog.
package com.aries.ui.widget.alert;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The builder only stores its settings, and create() lays out the whole view tree in code, scaling
 * each size by screen density (270dp minimum width, 44dp buttons, dividers of at least one pixel).
 * It leaves out an empty title or message, adds the divider and button row only when some button
 * text is set, and applies cancel flags that default to true.
 */
public class UIAlertDialog extends Dialog {

    private UIAlertDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public UIAlertDialog setDimAmount(float amount) {
        Window window = getWindow();
        if (window != null) {
            window.setDimAmount(amount);
        }
        return this;
    }

    public static class DividerIOSBuilder {

        private final Context mContext;
        private CharSequence mTitle;
        private CharSequence mMessage;
        private CharSequence mPositiveText;
        private DialogInterface.OnClickListener mPositiveListener;
        private CharSequence mNegativeText;
        private DialogInterface.OnClickListener mNegativeListener;
        private int mMinHeight;
        private boolean mCancelable = true;
        private boolean mCanceledOnTouchOutside = true;

        public DividerIOSBuilder(Context context) {
            mContext = context;
        }

        public DividerIOSBuilder setTitle(CharSequence title) {
            mTitle = title;
            return this;
        }

        public DividerIOSBuilder setTitle(int titleRes) {
            return setTitle(mContext.getText(titleRes));
        }

        public DividerIOSBuilder setMessage(CharSequence message) {
            mMessage = message;
            return this;
        }

        public DividerIOSBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            mPositiveText = text;
            mPositiveListener = listener;
            return this;
        }

        public DividerIOSBuilder setPositiveButton(int textRes, DialogInterface.OnClickListener listener) {
            return setPositiveButton(mContext.getText(textRes), listener);
        }

        public DividerIOSBuilder setNegativeButton(int textRes, DialogInterface.OnClickListener listener) {
            mNegativeText = mContext.getText(textRes);
            mNegativeListener = listener;
            return this;
        }

        public DividerIOSBuilder setMinHeight(int minHeight) {
            mMinHeight = minHeight;
            return this;
        }

        public DividerIOSBuilder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public DividerIOSBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            mCanceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public UIAlertDialog create() {
            final UIAlertDialog dialog = new UIAlertDialog(mContext);
            float density = mContext.getResources().getDisplayMetrics().density;
            int dividerColor = Color.parseColor("#DDDDDD");

            LinearLayout root = new LinearLayout(mContext);
            root.setOrientation(LinearLayout.VERTICAL);
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.WHITE);
            background.setCornerRadius(12 * density);
            root.setBackground(background);
            root.setMinimumWidth((int) (270 * density));
            root.setMinimumHeight(mMinHeight);

            LinearLayout texts = new LinearLayout(mContext);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setGravity(Gravity.CENTER);
            int padding = (int) (20 * density);
            texts.setPadding(padding, padding, padding, padding);
            if (!TextUtils.isEmpty(mTitle)) {
                TextView title = new TextView(mContext);
                title.setText(mTitle);
                title.setTextColor(Color.BLACK);
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                title.setTypeface(Typeface.DEFAULT_BOLD);
                title.setGravity(Gravity.CENTER);
                texts.addView(title);
            }
            if (!TextUtils.isEmpty(mMessage)) {
                TextView message = new TextView(mContext);
                message.setText(mMessage);
                message.setTextColor(Color.parseColor("#333333"));
                message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                message.setGravity(Gravity.CENTER);
                message.setPadding(0, (int) (8 * density), 0, 0);
                texts.addView(message);
            }
            root.addView(texts, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

            if (mPositiveText != null || mNegativeText != null) {
                View line = new View(mContext);
                line.setBackgroundColor(dividerColor);
                root.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        Math.max(1, (int) (0.5f * density))));

                LinearLayout buttons = new LinearLayout(mContext);
                buttons.setOrientation(LinearLayout.HORIZONTAL);
                if (mNegativeText != null) {
                    buttons.addView(button(dialog, mNegativeText, mNegativeListener, DialogInterface.BUTTON_NEGATIVE,
                            Color.parseColor("#999999")), new LinearLayout.LayoutParams(0, (int) (44 * density), 1));
                }
                if (mNegativeText != null && mPositiveText != null) {
                    View split = new View(mContext);
                    split.setBackgroundColor(dividerColor);
                    buttons.addView(split, new LinearLayout.LayoutParams(Math.max(1, (int) (0.5f * density)),
                            LinearLayout.LayoutParams.MATCH_PARENT));
                }
                if (mPositiveText != null) {
                    buttons.addView(button(dialog, mPositiveText, mPositiveListener, DialogInterface.BUTTON_POSITIVE,
                            Color.parseColor("#007AFF")), new LinearLayout.LayoutParams(0, (int) (44 * density), 1));
                }
                root.addView(buttons);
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

        private TextView button(final UIAlertDialog dialog, CharSequence text,
                                final DialogInterface.OnClickListener listener, final int which, int color) {
            TextView button = new TextView(mContext);
            button.setText(text);
            button.setTextColor(color);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            button.setGravity(Gravity.CENTER);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                    dialog.dismiss();
                }
            });
            return button;
        }
    }
}
