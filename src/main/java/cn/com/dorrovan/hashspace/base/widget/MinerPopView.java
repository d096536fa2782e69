/*
 * Draws a translucent speech bubble behind its child views: a rounded rectangle with a small
 * triangle centred beneath it, pointing down. The constructor converts sizes to pixels, reserves
 * the arrow's height as bottom padding and enables drawing. onDraw then rebuilds one path each
 * time from the current width and height.
 */
package cn.com.dorrovan.hashspace.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 精灵头顶的气泡。圆角矩形加底部居中的小三角，内容由布局里的子 View 提供。
 */
public class MinerPopView extends FrameLayout {

    /**
     * Reused on every draw to avoid allocating during drawing.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();
    private final float mRadius;
    private final float mArrowHeight;

    public MinerPopView(Context context) {
        this(context, null);
    }

    public MinerPopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are in dp converted to pixels. At density 2, the radius is 16 px and the arrow
        // height 12 px.
        mRadius = 8 * density;
        mArrowHeight = 6 * density;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.parseColor("#b3000000"));
        // Children are laid out above the arrow.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(),
                getPaddingBottom() + (int) mArrowHeight);
        // ViewGroups skip onDraw unless told otherwise.
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // Nothing is drawn until the view is wider than 0 and taller than the arrow.
        if (w <= 0 || h <= mArrowHeight) {
            return;
        }
        float bodyBottom = h - mArrowHeight;
        mRect.set(0, 0, w, bodyBottom);
        mPath.reset();
        mPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
        float cx = w / 2;
        // The triangle's base is twice the arrow height. With a 12 px arrow and a 200 px width,
        // the base runs from 88 to 112 at bodyBottom and the tip sits at (100, h).
        mPath.moveTo(cx - mArrowHeight, bodyBottom);
        mPath.lineTo(cx, h);
        mPath.lineTo(cx + mArrowHeight, bodyBottom);
        mPath.close();
        canvas.drawPath(mPath, mPaint);
        // Children are drawn after onDraw, so the bubble stays behind them.
        super.onDraw(canvas);
    }
}
