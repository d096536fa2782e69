/*
 * Empty-state view configured from XML attributes: tips text, an optional action button and an
 * icon, starting hidden. Clicks on the button are forwarded to a single listener set through
 * addOnButtonActionListner.
 */
package cn.com.dorrovan.hashspace.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.widget.dialog.OnContinuousClickListener;

public class CommonEmptyView extends RelativeLayout {

    private OnButtonActionListener mOnButtonActionListener;

    public CommonEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_common_empty_view, this);

        TextView tvTips = (TextView)findViewById(R.id.tv_tips);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CommonEmptyView);

        String text = ta.getString(R.styleable.CommonEmptyView_text);
        // Without a text attribute the tips keep whatever the layout defines.
        if (text != null) {
            tvTips.setText(text);
        }

        boolean hasButton = ta.getBoolean(R.styleable.CommonEmptyView_has_button, false);
        TextView btn_action = (TextView) findViewById(R.id.btn_action);
        if (hasButton) {
            btn_action.setOnClickListener(new OnContinuousClickListener() {
                @Override
                public void onContinuousClick(View v) {
                    // The listener may be set after construction; with none set, clicks are
                    // ignored.
                    if (mOnButtonActionListener == null) return;
                    mOnButtonActionListener.onClick();
                }
            });
            btn_action.setVisibility(VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            btn_action.setVisibility(INVISIBLE);
        }

        // Falls back to the img_empty_view drawable when img_src is not set.
        int iconRes = ta.getResourceId(R.styleable.CommonEmptyView_img_src, R.drawable.img_empty_view);
        ImageView iv_icon = (ImageView) findViewById(R.id.iv_icon);
        iv_icon.setImageResource(iconRes);

        // Recycled after the last read; the TypedArray must not be used afterwards.
        ta.recycle();
        setVisibility(GONE);
    }

    public void show() {
        // Already visible: nothing to do, so repeated calls leave the visibility untouched.
        if (getVisibility() == VISIBLE) return;
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void addOnButtonActionListner(OnButtonActionListener listener) {
        this.mOnButtonActionListener = listener;
    }

    public interface OnButtonActionListener {
        void onClick();
    }
}
