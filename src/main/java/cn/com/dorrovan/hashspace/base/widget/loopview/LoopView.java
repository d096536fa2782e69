/*
 * A wheel picker that draws text rows around a centre band marked by two lines. mOffset holds the
 * scroll position in pixels, and row n is centred when the offset is n × itemHeight. Drags move
 * the offset directly. A fling starts the OverScroller, and mScrollTask steps it once per frame.
 * When a drag ends or a fling runs out, settle scrolls to the nearest row. When that finishes, the
 * offset is pinned to the row and the listener receives the index. mState records the phase so the
 * task knows whether to settle again or finish. In loop mode the offset is unbounded and rows wrap
 * by modulo; otherwise it is clamped to the first and last rows.
 */
package cn.com.dorrovan.hashspace.base.widget.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器。选中项显示在中间两条线之间，上下各显示两项。
 * 拖动或快速滑动后自动停在最近的一项，并回调 {@link OnItemSelectedListener#onItemSelected(int)}。
 * 默认首尾相接循环滚动，{@link #setNotLoop()} 后停在首项和末项。
 */
public class LoopView extends View {

    /**
     * Rows shown at once; odd, so the selected row sits in the middle.
     */
    private static final int VISIBLE_COUNT = 5;
    /**
     * The phases of the wheel. IDLE is at rest, DRAGGING follows the finger, FLINGING runs the
     * scroller freely, and SETTLING is the short scroll onto a row.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_DRAGGING = 1;
    private static final int STATE_FLINGING = 2;
    private static final int STATE_SETTLING = 3;

    private final Paint mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mOuterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector mGestureDetector;
    private final OverScroller mScroller;
    /**
     * 2.5 times the 16 sp text height. It is used for measuring until onSizeChanged spreads the
     * real height over the visible rows.
     */
    private final float mDefaultItemHeight;

    private List<String> mItems = new ArrayList<>();
    private boolean isLoop = true;
    private OnItemSelectedListener mListener;
    private int mIndex;

    private float mItemHeight;
    /**
     * Scroll position in pixels: the selected row is offset / itemHeight. In loop mode it may
     * run past the list and is wrapped when drawn.
     */
    private float mOffset;
    private int mState = STATE_IDLE;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                context.getResources().getDisplayMetrics());
        mDefaultItemHeight = textSize * 2.5f;
        mItemHeight = mDefaultItemHeight;
        mCenterPaint.setColor(Color.WHITE);
        mCenterPaint.setTextSize(textSize * 1.1f);
        mCenterPaint.setTextAlign(Paint.Align.CENTER);
        mOuterPaint.setColor(Color.parseColor("#80FFFFFF"));
        mOuterPaint.setTextSize(textSize);
        mOuterPaint.setTextAlign(Paint.Align.CENTER);
        mLinePaint.setColor(Color.parseColor("#33FFFFFF"));
        mLinePaint.setStrokeWidth(Math.max(1f, context.getResources().getDisplayMetrics().density));
        mScroller = new OverScroller(context);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch stops any fling or settle so the finger catches the wheel. An
                // interrupted settle never calls the listener.
                mScroller.forceFinished(true);
                removeCallbacks(mScrollTask);
                mState = STATE_DRAGGING;
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                mState = STATE_DRAGGING;
                // distanceY is positive when the finger moves up, which raises the offset and
                // brings later rows towards the centre.
                mOffset = clampOffset(mOffset + distanceY);
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // In loop mode the bounds are half the int range, so a fling effectively never
                // hits them. Otherwise it stops at the first and last rows.
                int min = isLoop ? Integer.MIN_VALUE / 2 : 0;
                int max = isLoop ? Integer.MAX_VALUE / 2 : (int) maxOffset();
                // The velocity is negated because an upward fling, which has negative velocity,
                // should raise the offset.
                mScroller.fling(0, (int) mOffset, 0, (int) -velocityY, 0, 0, min, max);
                mState = STATE_FLINGING;
                removeCallbacks(mScrollTask);
                postOnAnimation(mScrollTask);
                return true;
            }
        });
    }

    public void setNotLoop() {
        isLoop = false;
        // Leaving loop mode pulls an offset that had run past the list back into the row range.
        mOffset = clampOffset(mOffset);
        invalidate();
    }

    public void setItems(List<String> items) {
        // The caller's list object is stored as given. The kept index is computed against the new
        // list, so row 7 with a new list of 5 items wraps to 2.
        mItems = items == null ? new ArrayList<String>() : items;
        // The selected position is kept when it still exists in the new list.
        setCurrentPosition(getSelectedItem());
    }

    /**
     * 直接选中 position（不回调监听）
     */
    public void setCurrentPosition(int position) {
        // Stops any scrolling and sets IDLE, so a pending task neither settles nor calls the
        // listener.
        mScroller.forceFinished(true);
        removeCallbacks(mScrollTask);
        mState = STATE_IDLE;
        int size = mItems.size();
        // Out-of-range positions are clamped, not wrapped: 9 in a list of 5 selects 4, and -1
        // selects 0.
        if (size == 0) {
            position = 0;
        } else if (position < 0) {
            position = 0;
        } else if (position >= size) {
            position = size - 1;
        }
        mOffset = position * mItemHeight;
        invalidate();
    }

    /**
     * @return 当前选中项的位置
     */
    public int getSelectedItem() {
        int size = mItems.size();
        if (size == 0) {
            return 0;
        }
        // Rounds to the nearest row and then wraps. An offset of 2.6 rows gives 3, and in loop
        // mode −1 row with 5 items gives 4.
        return wrap(Math.round(mOffset / mItemHeight), size);
    }

    public void setListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    /**
     * 保存调用方确认过的位置，和滚轮当前位置无关
     */
    public void setIndex(int index) {
        // This value has no effect on the wheel's position or drawing.
        mIndex = index;
    }

    public int getIndex() {
        return mIndex;
    }

    private static int wrap(int position, int size) {
        // Java's % keeps the sign of the dividend, so −7 % 5 is −2, which is shifted to 3.
        int p = position % size;
        return p < 0 ? p + size : p;
    }

    private float maxOffset() {
        // An empty list gives 0 rather than a negative bound.
        return Math.max(0, (mItems.size() - 1) * mItemHeight);
    }

    private float clampOffset(float offset) {
        if (isLoop) {
            return offset;
        }
        return Math.max(0, Math.min(offset, maxOffset()));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items, touches get the default View handling and the wheel does not scroll.
        if (mItems.isEmpty()) {
            return super.onTouchEvent(event);
        }
        // The detector runs first, so an up event that ends in a fling has already set FLINGING
        // before the check below.
        boolean handled = mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && getParent() != null) {
            // Keeps a scrolling parent from taking the drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Only a plain drag settles here. A fling settles later, when its scroller finishes.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && mState == STATE_DRAGGING) {
            settle();
        }
        return handled || super.onTouchEvent(event);
    }

    /**
     * Scrolls to the nearest row; the listener is called when it gets there.
     */
    private void settle() {
        // Rounds to the nearest row. With a 100 px row, an offset of 240 targets 200 and 260
        // targets 300. In non-loop mode the result is then clamped.
        float target = Math.round(mOffset / mItemHeight) * mItemHeight;
        target = clampOffset(target);
        // The scroll works in whole pixels over 200 ms, starting from the rounded offset.
        mScroller.startScroll(0, Math.round(mOffset), 0, Math.round(target - mOffset), 200);
        mState = STATE_SETTLING;
        removeCallbacks(mScrollTask);
        postOnAnimation(mScrollTask);
    }

    /**
     * One animation frame of a fling or settle; it posts itself again until the wheel rests.
     */
    private final Runnable mScrollTask = new Runnable() {
        @Override
        public void run() {
            if (mScroller.computeScrollOffset()) {
                // In non-loop mode, clampOffset keeps each scroller position within the rows.
                mOffset = clampOffset(mScroller.getCurrY());
                invalidate();
                postOnAnimation(this);
                return;
            }
            // A fling rarely stops exactly on a row, so it is followed by a settle.
            if (mState == STATE_FLINGING) {
                settle();
            } else if (mState == STATE_SETTLING) {
                mState = STATE_IDLE;
                int selected = getSelectedItem();
                // The offset is pinned to the row so the next drag starts from a whole row.
                mOffset = selected * mItemHeight;
                invalidate();
                if (mListener != null) {
                    mListener.onItemSelected(selected);
                }
            }
        }
    };

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height fits 5 default rows plus padding. The width is only the suggested minimum, so
        // the parent's constraints normally decide it.
        int height = resolveSize((int) (mDefaultItemHeight * VISIBLE_COUNT)
                + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int contentH = h - getPaddingTop() - getPaddingBottom();
        if (contentH <= 0) {
            return;
        }
        // The rows share the height; the selection stays on the same row.
        int selected = getSelectedItem();
        // For example, 500 px of content gives 100 px rows.
        mItemHeight = contentH / (float) VISIBLE_COUNT;
        // Keeps the same row selected under the new row height.
        mOffset = selected * mItemHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = mItems.size();
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float half = mItemHeight / 2;
        // The two lines sit half a row above and half a row below the centre, framing the selected
        // row.
        canvas.drawLine(getPaddingLeft(), centerY - half, getWidth() - getPaddingRight(), centerY - half, mLinePaint);
        canvas.drawLine(getPaddingLeft(), centerY + half, getWidth() - getPaddingRight(), centerY + half, mLinePaint);
        if (size == 0) {
            return;
        }
        // base is the row at or above the offset, and fraction is how far past it, from 0 up to
        // one row. An offset of 250 with 100 px rows gives base 2 and fraction 50, so row 2 is
        // drawn 50 px above the centre.
        int base = (int) Math.floor(mOffset / mItemHeight);
        float fraction = mOffset - base * mItemHeight;
        int halfCount = VISIBLE_COUNT / 2;
        // k runs from −3 to 3, one row beyond the visible count on each side, so rows sliding in
        // at the edges are drawn.
        for (int k = -halfCount - 1; k <= halfCount + 1; k++) {
            int position = base + k;
            // Without looping, positions outside the list are left blank. With looping, they wrap
            // round.
            if (!isLoop && (position < 0 || position >= size)) {
                continue;
            }
            String text = mItems.get(wrap(position, size));
            // A null entry leaves an empty row.
            if (text == null) {
                continue;
            }
            float y = centerY + k * mItemHeight - fraction;
            float distance = Math.abs(y - centerY);
            // Skips rows more than 3 row heights from the centre.
            if (distance > (halfCount + 1) * mItemHeight) {
                continue;
            }
            // Only the row within half a row of the centre uses the larger centre paint.
            Paint paint = distance < half ? mCenterPaint : mOuterPaint;
            // Rows fade out towards the top and bottom edges.
            int alpha = (int) (255 * Math.max(0.2f, 1f - distance / ((halfCount + 1) * mItemHeight)));
            // setAlpha replaces the alpha in the paint colour, so outer rows are capped at 0x80
            // while the centre row can reach 255.
            int baseAlpha = paint == mCenterPaint ? 255 : 0x80;
            paint.setAlpha(Math.min(baseAlpha, alpha));
            Paint.FontMetrics fm = paint.getFontMetrics();
            // The ascent is negative and the descent positive, so subtracting their average
            // centres the glyphs vertically on y.
            float baseline = y - (fm.ascent + fm.descent) / 2;
            canvas.drawText(text, centerX, baseline, paint);
        }
    }
}
