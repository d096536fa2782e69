/*
 * Shows a floating pop that fades in, bobs up and down and hands its SpacePop to PopImageView for
 * the picture. For pop type 1 it runs a CountDownTimer to the pop's end time. Each tick writes an
 * HH:MM:SS label, turns the pop red under two hours and starts the circular ring for the last
 * minute. The timer field is shared by setSpacePop, getCountDownTime and onDetachedFromWindow, and
 * each of them cancels a running timer before going on. When the count ends, the view stops
 * animating and becomes invisible.
 */
package cn.com.dorrovan.hashspace.core.space.pop;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.widget.progress.CircleTextProgressbar;
import cn.com.dorrovan.hashspace.utils.TimeUtil;

public class PopCustomView extends LinearLayout {

    private View container;
    private PopImageView iv_pop;
    private TextView tv_countdown;
    /**
     * Circular ring that is only started during the last minute of a type-1 countdown.
     */
    private CircleTextProgressbar tv_five_wide;
    /**
     * The single running countdown; each type-1 setSpacePop replaces it with a new one rather than
     * reusing it.
     */
    private CountDownTimer timer;
    /**
     * 1权益 2token 3盲盒 4购买X
     */
    private int mPopType;

    public PopCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_custom_pop, this);
        container = findViewById(R.id.container);
        iv_pop = findViewById(R.id.iv_pop);

        tv_countdown = findViewById(R.id.tv_countdown);

        tv_five_wide = findViewById(R.id.tv_five_wide);

        // A color int of 0 is fully transparent, so the ring stays unseen until a countdown gives
        // it the red progress color.
        tv_five_wide.setProgressColor(0);

        tv_five_wide.setOutLineColor(0);

        tv_five_wide.setInCircleColor(0);
        tv_five_wide.setProgressLineWidth(5);

    }

    /**
     * Every call makes the view visible, restarts the bob animation and reloads the picture; types
     * other than 1 cancel any earlier countdown and hide its label and ring.
     */
    public void setSpacePop(SpacePop spacePop) {
        setVisibility(VISIBLE);
        startAnimation(shakeAnimationUpDown(2));
        iv_pop.setSpacePop(spacePop);
        mPopType = spacePop.getPop_type();
        if (mPopType == 1) { // 权益道具
            // The difference is treated as seconds, since getCountDownTime multiplies it by 1000.
            getCountDownTime(spacePop.getEnd_time() - TimeUtil.getNowUnixTimeStamp());
        } else {
            if (timer != null)
                timer.cancel();
            tv_countdown.setVisibility(GONE);
            tv_five_wide.destroy();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling here stops ticks from touching the views after the pop leaves the window.
        if (timer != null)
            timer.cancel();
        super.onDetachedFromWindow();
    }

    /**
     * Cancelling first means a repeated call never leaves two timers writing the same label.
     */
    private void getCountDownTime(long sec) {
        if (timer != null)
            timer.cancel();
        tv_five_wide.destroy();
        timer = new CountDownTimer(sec * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Example: 7,325,000 ms left gives day 0, hour 2, minute 2 and second 5, shown as
                // 02:02:05. Products like 24 * 3600 * 1000 = 86,400,000 fit in an int, and
                // multiplying by the long day keeps the rest in long.
                long day = millisUntilFinished / (24 * 3600 * 1000);
                long hour = (millisUntilFinished - day * (24 * 3600 * 1000)) / (3600 * 1000);
                long minute = (millisUntilFinished - day * (24 * 3600 * 1000) - hour * (3600 * 1000)) / (60 * 1000);
                long second = (millisUntilFinished
                        - day * (24 * 3600 * 1000)
                        - hour * (3600 * 1000)
                        - minute * (60 * 1000)) / 1000;
                // zero-padding prefixes for hour, minute and second
                String hourPad = hour < 10 ? "0" : "";
                String minutePad = minute < 10 ? "0" : "";
                String secondPad = second < 10 ? "0" : "";
                try {
                    // mPopType is checked again on every tick, so if the view has since been given
                    // another type, the timer cancels itself and hides its views.
                    if (mPopType != 1) {
                        if (timer != null)
                            timer.cancel();
                        tv_countdown.setVisibility(GONE);
                        tv_five_wide.destroy();
                        return;
                    }
                    // With a day or more left, the label is hidden and the colors and ring are
                    // left as they are.
                    if (day > 0) {
                        tv_countdown.setVisibility(GONE);
                        return;
                    }
                    tv_countdown.setVisibility(VISIBLE);
                    // Below two hours the background and label turn red, and nothing in this class
                    // turns them back.
                    if (day == 0 && hour < 2) {
                        iv_pop.changeRedBackground();
                        tv_countdown.setTextColor(Color.parseColor("#D34848"));
                    }
                    // Only the tick that reads exactly 00:01:00 starts the ring for 59 s; if no
                    // tick lands on that value, the ring is not started here.
                    if (second == 0 && day == 0 && hour == 0 && minute == 1) {
                        tv_five_wide.setProgressColor(Color.parseColor("#D34848"));
                        tv_five_wide.setTimeMillis(59000);
                        tv_five_wide.setCountdownProgressListener(1, progressListener);
                        tv_five_wide.reStart();
                    }

                    tv_countdown.setText(
                            hourPad + "" + hour
                                    + ":" +
                                    minutePad + "" + minute
                                    + ":" +
                                    secondPad + "" + second
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFinish() {
                tv_countdown.setText("00:00:00");
                // clearAnimation stops the endless shake, and INVISIBLE keeps the view's layout
                // space, unlike GONE.
                clearAnimation();
                setVisibility(INVISIBLE);
            }
        };
        timer.start();
        // With under a minute left at the start, onTick never reaches the 00:01:00 case, so the
        // ring is started here from sec instead.
        if (sec < 60) {
            tv_five_wide.setProgressColor(Color.parseColor("#D34848"));
            tv_five_wide.setProgress((int) sec);
            tv_five_wide.setCountdownProgressListener(1, progressListener);
            tv_five_wide.start();
        }

    }

    /**
     * This initializer runs at construction, before any countdown can use the listener; when the
     * ring reaches 0, the label shows 00:00:00 at once rather than waiting for onFinish.
     */
    private CircleTextProgressbar.OnCountdownProgressListener progressListener =
            new CircleTextProgressbar.OnCountdownProgressListener() {
                @Override
                public void onProgress(int what, int progress) {
                    if (progress == 0) {
                        tv_countdown.setText("00:00:00");
                    }
                }

            };

    /**
     * Public hooks to restart a shake from outside, for example after onFinish has cleared the
     * animation.
     */
    public void startAnimationUpDown() {
        startAnimation(shakeAnimationUpDown(2));
    }

    public void startAnimationLeftRight() {
        startAnimation(shakeAnimationLeftRight(10));
    }

    /**
     * The 1 s fade-in runs once. The ±5 px vertical shake repeats forever, and cycleTimes 2 over
     * 8000 ms gives a 4 s cycle.
     */
    public static AnimationSet shakeAnimationUpDown(int cycleTimes) {
        // Passing false keeps each child's own interpolator, so the CycleInterpolator shapes only
        // the translation and not the fade.
        AnimationSet animationSet = new AnimationSet(false);
        Animation translateAnimation = new TranslateAnimation(0, 0, -5, 5);
        translateAnimation.setInterpolator(new CycleInterpolator(cycleTimes));
        translateAnimation.setDuration(8000);
        translateAnimation.setRepeatCount(Animation.INFINITE);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(1000);
        // fillAfter keeps the final alpha of 1 once the fade has ended.
        animationSet.setFillAfter(true);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(translateAnimation);
        return animationSet;
    }

    /**
     * cycleTimes 10 over 3000 ms gives one 300 ms swing cycle.
     */
    public static Animation shakeAnimationLeftRight(int cycleTimes) {
        // Moves x between -5 and +5 px and leaves y at 0.
        Animation translateAnimation = new TranslateAnimation(-5, 5, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(cycleTimes));
        translateAnimation.setDuration(3000);
        translateAnimation.setRepeatCount(Animation.INFINITE);
        return translateAnimation;
    }
}
