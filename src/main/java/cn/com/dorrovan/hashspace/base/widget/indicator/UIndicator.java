/*
 * Draws one dot per page of an attached ViewPager, with the current page's dot solid white and the
 * others translucent. attachToViewPager adds a page listener that updates the current index and
 * redraws. It also adds a data observer on the adapter the pager has at that moment, which
 * recounts pages through refresh. refresh reads the count and the current item, hides this view
 * and an optional background view when there are fewer than two pages, and asks for layout and
 * redraw. Measuring assumes a horizontal row, but drawing uses a column when the content area is
 * taller than it is wide.
 */
package cn.com.dorrovan.hashspace.base.widget.indicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager 的圆点指示器：每页一个点，当前页的点高亮。
 * 比宽更高时竖排，否则横排。少于两页时指示器（和它的背景 View）隐藏。
 */
public class UIndicator extends View {

    private final Paint mNormalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private final float mSpacing;

    private ViewPager mViewPager;
    private PagerAdapter mAdapter;
    private View mBackgroundView;
    private int mCount;
    private int mCurrent;

    private final ViewPager.OnPageChangeListener mPageChangeListener =
            new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    mCurrent = position;
                    invalidate();
                }
            };

    private final DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            refresh();
        }
    };

    public UIndicator(Context context) {
        this(context, null);
    }

    public UIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // The dot radius is 3 dp. The spacing of 8 dp is the gap between the edges of neighbouring
        // dots.
        mRadius = 3 * density;
        mSpacing = 8 * density;
        mNormalPaint.setColor(Color.parseColor("#66FFFFFF"));
        mSelectedPaint.setColor(Color.WHITE);
    }

    public void attachToViewPager(ViewPager viewPager) {
        attachToViewPager(viewPager, null);
    }

    /**
     * @param backgroundView 指示器后面的背景，跟指示器一起显示或隐藏，可以为 null
     */
    public void attachToViewPager(ViewPager viewPager, View backgroundView) {
        // A second attach (for example after the adapter was replaced) drops the old hooks first.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
        }
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
            mAdapter = null;
        }
        mViewPager = viewPager;
        mBackgroundView = backgroundView;
        // A null pager leaves nothing attached. refresh then counts 0 pages and hides the
        // indicator.
        if (viewPager == null) {
            refresh();
            return;
        }
        viewPager.addOnPageChangeListener(mPageChangeListener);
        // Only the adapter present now is observed, since mAdapter is assigned nowhere else. A
        // later adapter takes effect after another attachToViewPager.
        mAdapter = viewPager.getAdapter();
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataSetObserver);
        }
        refresh();
    }

    private void refresh() {
        // For example, a single page gives mCount 1, so both this view and the background view
        // become GONE.
        mCount = mAdapter == null ? 0 : mAdapter.getCount();
        mCurrent = mViewPager == null ? 0 : mViewPager.getCurrentItem();
        int visibility = mCount > 1 ? VISIBLE : GONE;
        setVisibility(visibility);
        if (mBackgroundView != null) {
            mBackgroundView.setVisibility(visibility);
        }
        // A layout pass is needed because the measured width depends on the page count.
        requestLayout();
        invalidate();
    }

    private float dotsLength() {
        // For example, 4 dots at density 2 have radius 6 px and spacing 16 px, giving 4 × 12 + 3 ×
        // 16 = 96 px.
        return mCount <= 0 ? 0 : mCount * 2 * mRadius + (mCount - 1) * mSpacing;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wrap content is a horizontal row of all dots, plus padding.
        int w = (int) Math.ceil(dotsLength()) + getPaddingLeft() + getPaddingRight();
        // The height is one dot diameter plus vertical padding.
        int h = (int) Math.ceil(2 * mRadius) + getPaddingTop() + getPaddingBottom();
        // resolveSize keeps this wrap size within any exact or at-most limit from the parent.
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCount <= 0) {
            return;
        }
        float contentW = getWidth() - getPaddingLeft() - getPaddingRight();
        float contentH = getHeight() - getPaddingTop() - getPaddingBottom();
        // The orientation follows the content box, so a square or wide view draws a row.
        boolean vertical = contentH > contentW;
        float length = dotsLength();
        float step = 2 * mRadius + mSpacing;
        // The row (or column) of dots is centred in the view.
        float startX;
        float startY;
        if (vertical) {
            startX = getPaddingLeft() + contentW / 2;
            // The start is the first dot's centre in a centred column. With content height 200 and
            // length 96, the top edge is at 52 and the first centre at 58, plus top padding.
            startY = getPaddingTop() + (contentH - length) / 2 + mRadius;
        } else {
            startX = getPaddingLeft() + (contentW - length) / 2 + mRadius;
            startY = getPaddingTop() + contentH / 2;
        }
        for (int i = 0; i < mCount; i++) {
            // Successive dot centres are one diameter plus the spacing apart.
            float x = vertical ? startX : startX + i * step;
            float y = vertical ? startY + i * step : startY;
            // Only the dot whose index equals mCurrent uses the selected paint.
            canvas.drawCircle(x, y, mRadius, i == mCurrent ? mSelectedPaint : mNormalPaint);
        }
    }
}
