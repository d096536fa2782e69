/*
 * Loading overlay that plays an animated PNG read from the app's assets, shows optional tips text
 * and draws a dimming or transparent background, starting hidden. show and hide only toggle
 * visibility.
 */
package cn.com.dorrovan.hashspace.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.utils.TextViewUtils;

import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.github.penfeizhou.animation.loader.AssetStreamLoader;

public class CommonLoadingView extends RelativeLayout {
    private final ImageView iv_loading;


    public CommonLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_common_loading, this);
        iv_loading = (ImageView)findViewById(R.id.iv_loading);
        // If the layout has no iv_loading view the constructor stops here and none of the
        // attributes below are applied.
        if (iv_loading == null) {
            return;
        }
        AssetStreamLoader streamLoader = new AssetStreamLoader(getContext(),
                "apng/apng_loading.png");
        try {
            APNGDrawable drawable2 = new APNGDrawable(streamLoader);
            iv_loading.setImageDrawable(drawable2);

        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        TextView tvTips = (TextView)findViewById(R.id.tv_tips);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CommonLoadingView);

        String text = ta.getString(R.styleable.CommonLoadingView_text);
        // Null or empty text leaves the tips view as the layout defines it.
        if (!TextUtils.isEmpty(text)) {
            TextViewUtils.setTextAndVisibility(tvTips, text);
        }

        // has_black_bk defaults to true, so the container is dimmed unless the attribute is false;
        // #b3000000 is black at alpha 0xb3 (179 of 255, about 70%), while #00000000 is fully
        // transparent.
        boolean hasBk = ta.getBoolean(R.styleable.CommonLoadingView_has_black_bk, true);
        RelativeLayout rl_container = (RelativeLayout) findViewById(R.id.rl_container);
        if (hasBk) {
            rl_container.setBackgroundColor(Color.parseColor("#b3000000"));
        } else {
            rl_container.setBackgroundColor(Color.parseColor("#00000000"));
        }

        ta.recycle();
        setVisibility(GONE);
    }

    public void show() {
        if (getVisibility() == VISIBLE) return;
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
