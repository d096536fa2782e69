/*
 * Counts the displayed number from a start value to a target over one second, slowing towards the
 * end. BigDecimal keeps the decimal digits exact. The one-argument setNumberString takes the
 * current text as its start. The two-argument form either sets the text at once or runs a
 * ValueAnimator whose updates write the values in between. Only one animator is kept: each new
 * call, and detaching from the window, first ends the previous one, which leaves its target text
 * shown.
 */
package cn.com.dorrovan.hashspace.base.widget.anim;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 数字滚动的 TextView：setNumberString 时从旧数字渐变到新数字。
 * 关闭动画或文字不是数字时直接显示新文字。
 */
public class NumberAnimTextView extends TextView {

    private static final long DURATION = 1000;

    private boolean isEnableAnim = true;
    private ValueAnimator mAnimator;

    public NumberAnimTextView(Context context) {
        super(context);
    }

    public NumberAnimTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberAnimTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setEnableAnim(boolean enableAnim) {
        isEnableAnim = enableAnim;
    }

    /**
     * 从当前显示的数字（不是数字时从 0）滚动到 number
     */
    public void setNumberString(String number) {
        // A running animation is finished first, so the new one starts from its target.
        endAnimation();
        String current = getText() == null ? "" : getText().toString();
        // Text that is not a number starts the count from "0", so going from "--" to "100" counts
        // up from zero.
        setNumberString(parse(current) == null ? "0" : current, number);
    }

    /**
     * 从 numberStart 滚动到 numberEnd
     */
    public void setNumberString(String numberStart, String numberEnd) {
        endAnimation();
        final BigDecimal start = parse(numberStart);
        final BigDecimal end = parse(numberEnd);
        // Skips the animation and shows numberEnd unchanged when animation is off, either side
        // does not parse, or both are numerically equal, such as "5" and "5.00".
        if (!isEnableAnim || start == null || end == null || start.compareTo(end) == 0) {
            setText(numberEnd);
            return;
        }
        // The running value keeps as many decimals as the target, e.g. "12.50" counts in
        // hundredths and "300" in whole numbers.
        final int scale = Math.max(end.scale(), 0);
        final BigDecimal diff = end.subtract(start);
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(DURATION);
        mAnimator.setInterpolator(new DecelerateInterpolator());
        final String finalText = numberEnd;
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                // The last frame writes numberEnd exactly as given, so formatting such as trailing
                // zeros or surrounding spaces ends up on screen.
                if (fraction >= 1f) {
                    setText(finalText);
                    return;
                }
                // Converting through Float.toString avoids the long binary expansion of a float.
                // For example, start 10, end 20 and fraction 0.5 give 10 + 10 × 0.5 = 15.0, shown
                // as "15".
                BigDecimal value = start.add(diff.multiply(new BigDecimal(Float.toString(fraction))));
                // DOWN truncates towards zero, so 14.99 at scale 0 shows "14".
                setText(value.setScale(scale, RoundingMode.DOWN).toPlainString());
            }
        });
        // Shows the start value right away, at the target's scale, before the first frame runs.
        setText(start.setScale(scale, RoundingMode.DOWN).toPlainString());
        mAnimator.start();
    }

    private static BigDecimal parse(String text) {
        if (text == null) {
            return null;
        }
        try {
            // Trimming accepts surrounding spaces. BigDecimal also accepts exponent forms such as
            // "1E+3".
            return new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * end() jumps to the last frame, so the text shows the target number.
     */
    private void endAnimation() {
        if (mAnimator != null) {
            // The field is cleared before end(), so anything that runs during end() sees no
            // running animator. end() delivers the final frame, which writes the target text.
            ValueAnimator animator = mAnimator;
            mAnimator = null;
            animator.end();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Ending here leaves the target number shown and stops updates to a detached view.
        endAnimation();
        super.onDetachedFromWindow();
    }
}
