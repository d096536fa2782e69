/*
 * A LinearLayoutManager whose programmatic smooth scrolls use a slower scroller; layout and
 * dragging stay as in the parent.
 */
package cn.com.dorrovan.hashspace.base.widget.recyclerbanner;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/**
 * 轮播用的 LinearLayoutManager：smoothScrollToPosition 比默认慢，翻一页看得清。
 */
public class RvBannerLayoutManager extends LinearLayoutManager {

    /**
     * Milliseconds per inch of scrolling; LinearSmoothScroller's own value is 25.
     */
    private static final float MILLISECONDS_PER_INCH = 150f;

    public RvBannerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A new scroller for each call, aimed at the requested position; only its speed differs
        // from the default.
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // This returns milliseconds per pixel: at 480 dpi it is 0.3125, so a 1080 px page
                // takes about 338 ms, against about 56 ms with the default of 25.
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
