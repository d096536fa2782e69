/*
 * Measures each visible child and, unless the parent fixes the size, sizes itself to three of the
 * largest child across. It then centres each child on a circle inside the padding. The largest
 * child side sets both the preferred size and how far the circle is pulled in from the edge, and
 * index i sits at i / count of a full turn.
 */
package cn.com.dorrovan.hashspace.core.space.pop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 把子 View 等分地排在一个圆上（从正上方开始顺时针），用来围绕星球摆放气泡。
 * 每个子 View 占一个固定的位置，隐藏的子 View 也保留它的位置。
 */
public class CircleLayout extends ViewGroup {

    public CircleLayout(Context context) {
        super(context);
    }

    public CircleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxChild = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            maxChild = Math.max(maxChild, Math.max(child.getMeasuredWidth(), child.getMeasuredHeight()));
        }
        // Without an exact size the circle is wide enough for three children across.
        int preferred = maxChild * 3 + getPaddingLeft() + getPaddingRight();
        // resolveSize takes the parent's size when it is exact and caps the preferred size under
        // an at-most limit. Width and height may therefore differ, and onLayout uses the shorter
        // side.
        int width = resolveSize(preferred, widthMeasureSpec);
        int height = resolveSize(preferred, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        int contentW = r - l - getPaddingLeft() - getPaddingRight();
        int contentH = b - t - getPaddingTop() - getPaddingBottom();
        float cx = getPaddingLeft() + contentW / 2f;
        float cy = getPaddingTop() + contentH / 2f;
        int maxChild = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            maxChild = Math.max(maxChild, Math.max(child.getMeasuredWidth(), child.getMeasuredHeight()));
        }
        // Children are centred on the circle, so the radius leaves half a child of room at the
        // edge.
        float radius = Math.max(0, Math.min(contentW, contentH) / 2f - maxChild / 2f);
        double step = 2 * Math.PI / count;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            // Angle 0 is straight up; positive angles go clockwise.
            double angle = i * step;
            int childCx = (int) (cx + radius * Math.sin(angle));
            // Screen y grows downward, hence the minus: with four children, index 1 at a quarter
            // turn lands at (cx + 120, cy), to the right of centre.
            int childCy = (int) (cy - radius * Math.cos(angle));
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Right and bottom are computed as left + w and top + h, so an odd size is not cut
            // short by the halving.
            child.layout(childCx - w / 2, childCy - h / 2, childCx - w / 2 + w, childCy - h / 2 + h);
        }
    }
}
