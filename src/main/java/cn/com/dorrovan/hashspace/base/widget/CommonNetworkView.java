/*
 * View that starts hidden and forwards taps on its action button to one optional listener. With
 * has_radius set in XML, it loads the bj2 drawable into its bj image through Glide with center
 * cropping.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class CommonNetworkView extends RelativeLayout {

    private OnButtonActionListener mOnButtonActionListener;

    public CommonNetworkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_common_network_view, this);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CommonNetworkView);
        boolean hasRadius = ta.getBoolean(R.styleable.CommonNetworkView_has_radius, false);
        // When has_radius is false, the default, the bj image keeps whatever the layout gives it.
        if (hasRadius) {
            ImageView bj = (ImageView) findViewById(R.id.bj);
            Glide.with(this)
                    .load(R.drawable.bj2)
                    .apply(new RequestOptions().centerCrop())
                    .into(bj);
        }
        ta.recycle();

        TextView btn_action = (TextView) findViewById(R.id.btn_action);
        // Clicks arrive through OnContinuousClickListener's onContinuousClick; with no listener
        // registered they are ignored.
        btn_action.setOnClickListener(new OnContinuousClickListener() {
            @Override
            public void onContinuousClick(View v) {
                if (mOnButtonActionListener == null) return;
                mOnButtonActionListener.onClick();
            }
        });
        setVisibility(GONE);
    }

    public void show() {
        if (getVisibility() == VISIBLE) return;
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * Same effect as hide.
     */
    public void dismiss() {
        setVisibility(GONE);
    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    public void addOnButtonActionListner(OnButtonActionListener listener) {
        this.mOnButtonActionListener = listener;
    }

    public interface OnButtonActionListener {
        void onClick();
    }
}
