/*
 * Lays the platform progress bar on its side. The parent sees width and height swapped, and the
 * canvas is rotated so the parent's horizontal fill grows from bottom to top. Measuring is passed
 * through unchanged, so the laid-out box keeps its real size.
 */
package cn.com.dorrovan.hashspace.core.miner;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class VerticalProgressBar extends ProgressBar {

    public VerticalProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public VerticalProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public VerticalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalProgressBar(Context context) {
        super(context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Passing h as width and w as height makes the parent lay its track out along the view's
        // real height, which matches the rotated canvas in onDraw.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Rotating by -90 and then shifting by -getHeight() maps a logical point (x, y) to screen
        // (y, height - x). In a view 100 px tall, logical x = 0 lands on the bottom edge and x =
        // 100 on the top.
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

}
