// Stand-in for CircleIndicator (me.relex.circleindicator.CircleIndicator2): a row of dots, one
// per page of a RecyclerView that pages with a SnapHelper; the dot of the snapped page is solid.
package me.relex.circleindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.util.AttributeSet;
import android.view.View;

public class CircleIndicator2 extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDotSize;
    private final float mDotGap;

    private RecyclerView mRecyclerView;
    private SnapHelper mSnapHelper;
    private int mCount;
    private int mSelected = -1;

    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            updateSelected();
        }
    };

    private final RecyclerView.AdapterDataObserver mAdapterDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateCount();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateCount();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateCount();
        }
    };

    public CircleIndicator2(Context context) {
        this(context, null);
    }

    /**
     * Styled attributes in attrs are ignored here, so dot size and gap are fixed at 5dp and 8dp;
     * the library reads dot size, margin and drawables from them.
     */
    public CircleIndicator2(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mDotSize = 5 * density;
        mDotGap = 8 * density;
    }

    public void attachToRecyclerView(RecyclerView recyclerView, SnapHelper snapHelper) {
        if (mRecyclerView != null) {
            mRecyclerView.removeOnScrollListener(mScrollListener);
        }
        mRecyclerView = recyclerView;
        mSnapHelper = snapHelper;
        recyclerView.addOnScrollListener(mScrollListener);
        mSelected = -1;
        updateCount();
    }

    public RecyclerView.AdapterDataObserver getAdapterDataObserver() {
        return mAdapterDataObserver;
    }

    private void updateCount() {
        RecyclerView.Adapter adapter = mRecyclerView == null ? null : mRecyclerView.getAdapter();
        int count = adapter == null ? 0 : adapter.getItemCount();
        if (count != mCount) {
            mCount = count;
            requestLayout();
        }
        updateSelected();
        invalidate();
    }

    private void updateSelected() {
        int selected = mCount > 0 ? 0 : -1;
        RecyclerView.LayoutManager layoutManager = mRecyclerView == null ? null : mRecyclerView.getLayoutManager();
        if (layoutManager != null && mSnapHelper != null) {
            View snapView = mSnapHelper.findSnapView(layoutManager);
            if (snapView != null) {
                selected = layoutManager.getPosition(snapView);
            }
        }
        if (selected != mSelected) {
            mSelected = selected;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) Math.ceil(mCount * mDotSize + Math.max(0, mCount - 1) * mDotGap)
                + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(mDotSize) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mCount <= 0) {
            return;
        }
        float rowWidth = mCount * mDotSize + (mCount - 1) * mDotGap;
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2 + mDotSize / 2;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < mCount; i++) {
            // Dots are painted directly, solid white or half-transparent white, with no animation,
            // unlike the library, which shows each dot as a child view animated on selection.
            mPaint.setColor(i == mSelected ? Color.WHITE : Color.argb(128, 255, 255, 255));
            canvas.drawCircle(x, y, mDotSize / 2, mPaint);
            x += mDotSize + mDotGap;
        }
    }
}
