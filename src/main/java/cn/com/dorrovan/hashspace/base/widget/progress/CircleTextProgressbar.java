/*
 * A TextView that draws a countdown ring behind its own text and counts down once per second.
 * Progress is whole seconds, capped at getMaxProgress(), which comes from the ring's duration.
 * start() posts the tick task on the view's own message queue; each tick lowers progress by one,
 * redraws, tells the listener and posts itself again until it reaches zero. onDraw paints the
 * fill, the outline and the remaining arc, then lets TextView draw the text on top. Detaching
 * cancels the pending tick, and reattaching restarts it if the countdown was still running.
 */
package cn.com.dorrovan.hashspace.base.widget.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 画在 TextView 上的倒计时圆环。
 * 圆环一圈代表 {@link #setTimeMillis(long)} 的时长，进度按整秒计，每秒减一，
 * 减到 0 停止；每次变化都回调 {@link OnCountdownProgressListener#onProgress(int, int)}。
 */
public class CircleTextProgressbar extends TextView {

    /**
     * The default ring lasts 60 seconds, so it covers 60 steps until setTimeMillis changes it.
     */
    private static final long DEFAULT_TIME_MILLIS = 60 * 1000;
    /**
     * One progress unit: it is both the delay between ticks and the divisor that turns
     * milliseconds into steps.
     */
    private static final long STEP_MILLIS = 1000;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();

    private int mProgressColor = Color.WHITE;
    private int mOutLineColor = Color.parseColor("#33FFFFFF");
    private int mInCircleColor = Color.TRANSPARENT;
    /**
     * Both widths are in pixels; the constructor sets them from screen density, and only the
     * progress width has a setter.
     */
    private int mProgressLineWidth;
    private int mOutLineWidth;

    private long mTimeMillis = DEFAULT_TIME_MILLIS;
    /**
     * Seconds left on the ring, from 0 to timeMillis / 1000.
     */
    private int mProgress;
    private int mListenerWhat;
    private OnCountdownProgressListener mCountdownProgressListener;
    /**
     * True while the tick chain should continue; onAttachedToWindow reads it to resume after a
     * detach.
     */
    private boolean isRunning;

    private final Runnable mProgressChangeTask = new Runnable() {
        @Override
        public void run() {
            // Drops any other queued copy of this task, so at most one tick chain is pending on
            // the view.
            removeCallbacks(this);
            // Clamped at zero, so a tick that arrives after setProgress(0) still ends the run: the
            // listener gets 0 and the task is not posted again.
            mProgress = Math.max(0, mProgress - 1);
            invalidate();
            if (mCountdownProgressListener != null) {
                mCountdownProgressListener.onProgress(mListenerWhat, mProgress);
            }
            // The task posts itself again only while seconds remain, and that is what ends the
            // chain; from progress 3 the listener sees 2, 1 and 0 over three seconds.
            if (mProgress > 0) {
                postDelayed(this, STEP_MILLIS);
            } else {
                isRunning = false;
            }
        }
    };

    public CircleTextProgressbar(Context context) {
        this(context, null);
    }

    public CircleTextProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Defaults scale with density: at density 3 the progress line is 6 px and the outline 3
        // px; at density 0.75 the progress line truncates to 1 px and the outline is kept at 1 px.
        float density = context.getResources().getDisplayMetrics().density;
        mProgressLineWidth = (int) (2 * density);
        mOutLineWidth = (int) Math.max(1, density);
    }

    public interface OnCountdownProgressListener {
        /**
         * @param what     设置监听时传入的标记
         * @param progress 剩余秒数，0 表示结束
         */
        void onProgress(int what, int progress);
    }

    public void setProgressColor(int color) {
        mProgressColor = color;
        invalidate();
    }

    public void setOutLineColor(int color) {
        mOutLineColor = color;
        invalidate();
    }

    public void setInCircleColor(int color) {
        mInCircleColor = color;
        invalidate();
    }

    /**
     * @param width 进度线宽，像素
     */
    public void setProgressLineWidth(int width) {
        mProgressLineWidth = width;
        invalidate();
    }

    /**
     * 圆环一圈代表的时长
     */
    public void setTimeMillis(long timeMillis) {
        // A duration under one step is raised to one step, which keeps getMaxProgress() at 1 or
        // more.
        mTimeMillis = Math.max(STEP_MILLIS, timeMillis);
        // Shortening the ring clips the current progress, so the arc never sweeps past a full
        // circle.
        mProgress = Math.min(mProgress, getMaxProgress());
        invalidate();
    }

    /**
     * @param progress 剩余秒数，超出一圈时按一圈算
     */
    public void setProgress(int progress) {
        // Clamped into 0..max: with the 60-second default, 75 becomes 60 and -3 becomes 0.
        mProgress = Math.max(0, Math.min(progress, getMaxProgress()));
        invalidate();
    }

    public void setCountdownProgressListener(int what, OnCountdownProgressListener listener) {
        mListenerWhat = what;
        mCountdownProgressListener = listener;
    }

    /**
     * 从当前进度开始倒计时
     */
    public void start() {
        // Clearing first means that calling start() twice does not double the tick rate; at zero
        // progress nothing is posted and the listener is not called.
        removeCallbacks(mProgressChangeTask);
        if (mProgress <= 0) {
            isRunning = false;
            return;
        }
        isRunning = true;
        // The first tick comes a full second after start, so the ring shows the starting value for
        // that second.
        postDelayed(mProgressChangeTask, STEP_MILLIS);
    }

    /**
     * 进度回到一整圈后重新倒计时
     */
    public void reStart() {
        // Fills the ring to getMaxProgress() before start(), so the restart always has something
        // to count down.
        mProgress = getMaxProgress();
        invalidate();
        start();
    }

    /**
     * 停止倒计时并清空圆环
     */
    public void destroy() {
        // A run that reaches zero calls the listener, but destroy() does not.
        removeCallbacks(mProgressChangeTask);
        isRunning = false;
        mProgress = 0;
        invalidate();
    }

    private int getMaxProgress() {
        // Integer division drops partial seconds: 90500 ms gives 90 steps.
        return (int) (mTimeMillis / STEP_MILLIS);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The ring fits the shorter side; before layout the size is 0 and only the text is drawn.
        float size = Math.min(getWidth(), getHeight());
        if (size > 0) {
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            float lineWidth = Math.max(mProgressLineWidth, mOutLineWidth);
            // Inset by half the wider stroke so no stroke spills past the view: a 100 px view with
            // a 6 px line gets a radius of 47.
            float radius = size / 2f - lineWidth / 2f;

            // The fill is painted first so that the outline and the arc sit on top of it.
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mInCircleColor);
            canvas.drawCircle(cx, cy, radius, mPaint);

            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(mOutLineWidth);
            mPaint.setColor(mOutLineColor);
            canvas.drawCircle(cx, cy, radius, mPaint);

            int max = getMaxProgress();
            if (mProgress > 0 && max > 0) {
                // The arc starts at twelve o'clock and shrinks anticlockwise as seconds pass.
                mPaint.setStrokeWidth(mProgressLineWidth);
                mPaint.setColor(mProgressColor);
                mPaint.setStrokeCap(Paint.Cap.ROUND);
                mArcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
                // The sweep is the remaining fraction of 360 degrees: 30 of 60 seconds gives 180.
                canvas.drawArc(mArcRect, -90, 360f * mProgress / max, false, mPaint);
            }
        }
        // The text is drawn over the ring.
        super.onDraw(canvas);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the pending tick keeps the runnable from firing on a detached view; isRunning
        // stays set so the countdown can resume.
        removeCallbacks(mProgressChangeTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A countdown stopped by detaching goes on when the view comes back.
        if (isRunning) {
            // start() posts with a fresh one-second delay, so time spent detached is not counted
            // down.
            start();
        }
    }
}
