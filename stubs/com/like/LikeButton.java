// Stand-in for LikeButton (com.like.LikeButton): a view that draws a heart, filled when liked and
// outlined when not. A tap toggles the liked state and tells the OnLikeListener.
package com.like;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class LikeButton extends View {

    private static final int LIKED_COLOR = Color.parseColor("#FF4F5E");
    private static final int UNLIKED_COLOR = Color.parseColor("#BBBBBB");

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mHeart = new Path();
    private boolean mLiked;
    private OnLikeListener mOnLikeListener;

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    public void setLiked(boolean liked) {
        mLiked = liked;
        invalidate();
    }

    public void setOnLikeListener(OnLikeListener listener) {
        mOnLikeListener = listener;
    }

    /**
     * A tap flips the state and redraws the heart at once. The library's LikeButton also plays its
     * burst animation when the button becomes liked. As in the library, setLiked changes the state
     * without calling the listener.
     */
    private void toggle() {
        mLiked = !mLiked;
        invalidate();
        if (mOnLikeListener != null) {
            if (mLiked) {
                mOnLikeListener.liked(this);
            } else {
                mOnLikeListener.unLiked(this);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float s = Math.min(w, h) * 0.8f;
        if (s <= 0) {
            return;
        }
        float cx = getPaddingLeft() + w / 2;
        float top = getPaddingTop() + (h - s) / 2 + s * 0.25f;
        mHeart.reset();
        mHeart.moveTo(cx, top);
        mHeart.cubicTo(cx - s * 0.1f, top - s * 0.3f, cx - s * 0.5f, top - s * 0.3f, cx - s * 0.5f, top + s * 0.05f);
        mHeart.cubicTo(cx - s * 0.5f, top + s * 0.35f, cx - s * 0.15f, top + s * 0.5f, cx, top + s * 0.72f);
        mHeart.cubicTo(cx + s * 0.15f, top + s * 0.5f, cx + s * 0.5f, top + s * 0.35f, cx + s * 0.5f, top + s * 0.05f);
        mHeart.cubicTo(cx + s * 0.5f, top - s * 0.3f, cx + s * 0.1f, top - s * 0.3f, cx, top);
        mHeart.close();
        mPaint.setColor(mLiked ? LIKED_COLOR : UNLIKED_COLOR);
        mPaint.setStyle(mLiked ? Paint.Style.FILL : Paint.Style.STROKE);
        mPaint.setStrokeWidth(s * 0.08f);
        canvas.drawPath(mHeart, mPaint);
    }
}
