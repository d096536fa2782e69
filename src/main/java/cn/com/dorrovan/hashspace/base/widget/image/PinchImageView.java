/*
 * Draws the drawable through a matrix built from two parts. A base matrix fits the picture centred
 * into the padded area. An outer matrix holds the user's zoom and pan. applyMatrix joins the two,
 * shifts the outer matrix so the picture stays in view, and sets the image matrix. Touches feed a
 * ScaleGestureDetector, which zooms from 1× to 4× of the fitted size, and a GestureDetector, which
 * handles dragging while zoomed, double taps and single taps. Changing the drawable or the view
 * size resets both matrices.
 */
package cn.com.dorrovan.hashspace.base.widget.image;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放的图片：图片先居中完整显示，双指缩放（1 到 4 倍），放大后可拖动，双击在 1 倍和 2 倍之间切换。
 */
public class PinchImageView extends ImageView {

    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    /**
     * Fits the picture into the view (centre inside, scaled up when smaller).
     */
    private final Matrix mBaseMatrix = new Matrix();
    /**
     * The user's zoom and pan on top of the base matrix.
     */
    private final Matrix mOuterMatrix = new Matrix();
    /**
     * Scratch objects reused on every frame, so applying a matrix allocates nothing.
     */
    private final Matrix mDrawMatrix = new Matrix();
    private final RectF mRect = new RectF();
    private final float[] mValues = new float[9];

    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public PinchImageView(Context context) {
        this(context, null);
    }

    public PinchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The MATRIX scale type is needed for setImageMatrix to take effect.
        super.setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The detector's factor is relative to the previous event, so the successive calls
                // multiply together.
                scaleBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down makes the detector keep following the gesture, so later
                // scrolls and taps are reported.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // No panning during a pinch or at 1×, where the picture already fits and
                // applyMatrix would centre it again.
                if (mScaleDetector.isInProgress() || getOuterScale() <= 1f) {
                    return false;
                }
                // distanceX and distanceY are the previous position minus the current one, so they
                // are negated to move the picture with the finger.
                mOuterMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // When zoomed in, a double tap goes back to the fitted view. At 1× it zooms to 2×
                // around the tapped point.
                if (getOuterScale() > 1f) {
                    mOuterMatrix.reset();
                    applyMatrix();
                } else {
                    scaleBy(DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Fires only once the double-tap timeout has passed, and forwards the tap to any
                // OnClickListener.
                return performClick();
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView's constructor may call this before the fields exist.
        if (mOuterMatrix != null) {
            reset();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        reset();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        reset();
    }

    private void reset() {
        mOuterMatrix.reset();
        mBaseMatrix.reset();
        Drawable d = getDrawable();
        int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        int vh = getHeight() - getPaddingTop() - getPaddingBottom();
        // Leaves the base matrix as identity until the view has a size and the drawable reports
        // positive dimensions. Drawables without an intrinsic size return -1.
        if (d != null && vw > 0 && vh > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            // For example, a 2000×1000 picture in a 1000×1000 area is scaled by 0.5 to 1000×500
            // and moved down 250 px.
            mBaseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, vw, vh), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    private float getOuterScale() {
        mOuterMatrix.getValues(mValues);
        // Reading MSCALE_X gives the zoom because the outer matrix only receives uniform scales
        // and translations.
        return mValues[Matrix.MSCALE_X];
    }

    private void scaleBy(float factor, float focusX, float focusY) {
        float current = getOuterScale();
        // Clamps the resulting zoom to [1, 4] and scales by just the remaining ratio. At 3× with
        // factor 2, the target 6 is clamped to 4, so it scales by 4/3. At 1.5× with factor 0.5, it
        // scales by 1/1.5 back to 1.
        float target = Math.max(1f, Math.min(current * factor, MAX_SCALE));
        float real = target / current;
        mOuterMatrix.postScale(real, real, focusX, focusY);
        applyMatrix();
    }

    /**
     * Keeps the picture on screen: a side smaller than the view is centred, a larger side may not
     * show a gap at its edges.
     */
    private void applyMatrix() {
        Drawable d = getDrawable();
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            mDrawMatrix.set(mBaseMatrix);
            mDrawMatrix.postConcat(mOuterMatrix);
            mRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            mDrawMatrix.mapRect(mRect);
            float vw = getWidth() - getPaddingLeft() - getPaddingRight();
            float vh = getHeight() - getPaddingTop() - getPaddingBottom();
            float dx = 0;
            float dy = 0;
            // Each axis is handled on its own. A narrower picture is centred: with width 600, left
            // 100 and view 1000, dx = 200 − 100 = 100. A wider picture only has gaps closed: with
            // left 50, dx = −50.
            if (mRect.width() <= vw) {
                dx = (vw - mRect.width()) / 2 - mRect.left;
            } else if (mRect.left > 0) {
                dx = -mRect.left;
            } else if (mRect.right < vw) {
                dx = vw - mRect.right;
            }
            if (mRect.height() <= vh) {
                dy = (vh - mRect.height()) / 2 - mRect.top;
            } else if (mRect.top > 0) {
                dy = -mRect.top;
            } else if (mRect.bottom < vh) {
                dy = vh - mRect.bottom;
            }
            if (dx != 0 || dy != 0) {
                // The correction also goes into the outer matrix, so the next gesture starts from
                // the corrected position.
                mOuterMatrix.postTranslate(dx, dy);
                mDrawMatrix.postTranslate(dx, dy);
            }
            setImageMatrix(mDrawMatrix);
        } else {
            setImageMatrix(mBaseMatrix);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // While zoomed in, a parent pager must not steal the drag.
        if (getParent() != null) {
            // The parent may intercept only a single-finger touch at 1×, so a pager can still
            // swipe when the picture is not zoomed.
            getParent().requestDisallowInterceptTouchEvent(getOuterScale() > 1f
                    || event.getPointerCount() > 1);
        }
        // Always consumes the event, so this view receives the whole gesture, including later
        // moves and the up event.
        return true;
    }
}
