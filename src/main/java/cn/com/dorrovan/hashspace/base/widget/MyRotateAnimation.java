package cn.com.dorrovan.hashspace.base.widget;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * 无限旋转动画。每次调用都返回新的动画对象，同一个动画不能同时给两个 View 使用。
 */
public class MyRotateAnimation {

    /**
     * One full turn takes this many milliseconds when no duration is given.
     */
    private static final long DEFAULT_DURATION = 2000;

    private static volatile MyRotateAnimation instance;

    private MyRotateAnimation() {
    }

    public static MyRotateAnimation getInstance() {
        if (instance == null) {
            synchronized (MyRotateAnimation.class) {
                if (instance == null) {
                    instance = new MyRotateAnimation();
                }
            }
        }
        return instance;
    }

    /**
     * 顺时针旋转，一圈 2 秒
     */
    public Animation getAnimation() {
        return getAnimation(DEFAULT_DURATION);
    }

    /**
     * 顺时针旋转
     *
     * @param duration 转一圈的毫秒数
     */
    public Animation getAnimation(long duration) {
        return create(0f, 360f, duration);
    }

    /**
     * 逆时针旋转，一圈 2 秒
     */
    public Animation getAnimationByAnticlockwise() {
        return create(360f, 0f, DEFAULT_DURATION);
    }

    private Animation create(float fromDegrees, float toDegrees, long duration) {
        // Rotates around the view's own centre.
        RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(duration);
        // A linear interpolator keeps the speed constant, so the turns join without a pause.
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        animation.setFillAfter(true);
        return animation;
    }
}
