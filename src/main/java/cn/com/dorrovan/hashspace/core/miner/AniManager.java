/*
 * Plays flying-view animations on transparent full-screen layers added over an activity's window.
 * Each run creates a layer on the decor view, places the view in it using margins taken from a
 * start location, and moves it with translate animations toward an end location. It then removes
 * the layer and reports begin and end through AnimListener. setAnim does the move in one stage.
 * startAnim launches three debris icons 100 ms apart, each rising with setAnim1 and then falling
 * with setAnim2, so the listener hears three begins and three ends. mListener must be set before
 * any animation starts, because the callbacks call it directly.
 */
package cn.com.dorrovan.hashspace.core.miner;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.dorrovan.hashspace.R;

/**
 * 动画处理类
 */
public class AniManager {

    /**
     * Layer used by setAnim; startAnim uses its own local layers and only clears this field.
     */
    private ViewGroup anim_mask_layout;//动画层
    AnimListener mListener;
    /**
     * Duration in milliseconds of the single-stage move and of the rise stages; setTime changes
     * it.
     */
    private long time = 350;

    public void setOnAnimListener(AnimListener listener) {
        this.mListener = listener;
    }

    /**
     * 将执行动画的View添加到动画层
     */
    private View addViewToAnimLayout(final ViewGroup vg, final View view,
                                     int[] location) {
        // The margins only take effect because the caller has already added the view to the
        // LinearLayout layer. Location (100, 800) puts the view's top-left corner 100 px right and
        // 800 px down within the layer.
        int x = location[0];
        int y = location[1];
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setLayoutParams(lp);

        return view;
    }

    /**
     * 创建动画层
     */
    private ViewGroup createAnimLayout(Activity act) {
        // The layer is added straight onto the decor view and fills it, so it sits above the
        // activity content. Each call adds a new layer, and every layer gets the same id.
        ViewGroup rootView = (ViewGroup) act.getWindow().getDecorView();
        LinearLayout animLayout = new LinearLayout(act);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        animLayout.setId(Integer.MAX_VALUE);

        //加入透明背景
        animLayout.setBackgroundResource(android.R.color.transparent);

        rootView.addView(animLayout);
        return animLayout;
    }

    /**
     * 点击后动画效果
     */
    public void setAnim(Activity act, final View v, int[] start_location, int[] end_location) {
        // The reference is replaced by a new layer on every call.
        anim_mask_layout = null;
        anim_mask_layout = createAnimLayout(act);
        anim_mask_layout.addView(v);
        final View view = addViewToAnimLayout(anim_mask_layout, v,
                start_location);

        // Offsets are relative to the start position, with x moved 20 px further right; start
        // (100, 800) and end (300, 200) give x = 220 and y = -600.
        int x = end_location[0] - start_location[0] + 20;
        int y = end_location[1] - start_location[1];

        //横向移动动画
        TranslateAnimation translateAnimationX = new TranslateAnimation(0,
                x, 0, 0);
        translateAnimationX.setInterpolator(new LinearInterpolator());
        // Animation.ABSOLUTE is the constant 0, so as a repeat count it makes the move play once.
        translateAnimationX.setRepeatCount(Animation.ABSOLUTE);
        translateAnimationX.setFillAfter(true);
        //纵向移动动画
        TranslateAnimation translateAnimationY = new TranslateAnimation(0,
                0, 0, y);
        // Linear horizontal motion combined with accelerating vertical motion bends the path into
        // a curve.
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(Animation.ABSOLUTE);
        translateAnimationX.setFillAfter(true);
        // false lets each child keep its own interpolator instead of sharing the set's
        // interpolator.
        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);
        set.addAnimation(translateAnimationY);
        set.addAnimation(translateAnimationX);
        // A duration set on the set applies to both child animations.
        set.setDuration(time);// 动画的执行时间
        view.startAnimation(set);
        // 动画监听事件
        set.setAnimationListener(new Animation.AnimationListener() {
            // 动画的开始
            @Override
            public void onAnimationStart(Animation animation) {
                v.setVisibility(View.VISIBLE);
                mListener.setAnimBegin(AniManager.this);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            // 动画的结束
            @Override
            public void onAnimationEnd(Animation animation) {
                // Hidden before removal, because the set does not keep its end transform and the
                // view would otherwise be drawn back at its start position.
                v.setVisibility(View.GONE);
                removeAnimLayout(v);
                mListener.setAnimEnd(AniManager.this);
            }
        });
    }

    /**
     * Duration in milliseconds of the falling stage in setAnim2.
     */
    private long time2 = 500;

    //错开时间执行三次动画
    public void startAnim(Activity act, final View v, final int[] start_location, final int[] end_location) {
        // Three separate icons, each placed later in its own layer, so they can fly at the same
        // time.
        final ImageView img1 = new ImageView(act);
        img1.setImageResource(R.drawable.ic_mine_debris_core);

        final ImageView img2 = new ImageView(act);
        img2.setImageResource(R.drawable.ic_mine_debris_core);

        final ImageView img3 = new ImageView(act);
        img3.setImageResource(R.drawable.ic_mine_debris_core);

        anim_mask_layout = null;
        // All three layers are added to the window now, before any icon starts.
        final ViewGroup anim_mask_layout1 = createAnimLayout(act);
        final ViewGroup anim_mask_layout2 = createAnimLayout(act);
        final ViewGroup anim_mask_layout3 = createAnimLayout(act);

        // Handlers bind to the calling thread's looper, so the delayed starts at 1, 100 and 200 ms
        // run on that thread, and that thread must have a looper.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                setAnim1(img1, start_location, end_location, anim_mask_layout1);
            }
        }, 1);

        Handler handler2 = new Handler();
        handler2.postDelayed(new Runnable() {
            public void run() {
                setAnim1(img2, start_location, end_location, anim_mask_layout2);
            }
        }, 100);
        handler2 = new Handler();
        handler2.postDelayed(new Runnable() {
            public void run() {
                setAnim1(img3, start_location, end_location, anim_mask_layout3);
            }
        }, 200);

    }

    //子动画第一步向上移动
    public void setAnim0(View v, int[] start_location, int[] end_location, ViewGroup anim_mask_layout) {
        anim_mask_layout.addView(v);
        final View view = addViewToAnimLayout(anim_mask_layout, v,
                start_location);

        ObjectAnimator objectAnimator = new ObjectAnimator();
        // Animates the view's translationY property from 0 up to -200 and holds it there, over
        // time milliseconds.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", 0, -200, -200);
        animator.setDuration(time);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                v.setVisibility(View.VISIBLE);
                mListener.setAnimBegin(AniManager.this);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Waits 500 ms at the top before the fall begins.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // These use the method's end_location. The local array declared below
                        // receives the view's current translation, which is then cleared, and is
                        // passed to setAnim2 as the fall's start.
                        int x = end_location[0] - start_location[0] + 20;
                        int y = end_location[1] - start_location[1];
                        int[] end_location = {(int) v.getTranslationX(), (int) v.getTranslationY()};
                        // Translation is cleared because setAnim2's TranslateAnimation starts from
                        // the saved values itself; keeping both would double the upward offset.
                        v.setTranslationX(0f);
                        v.setTranslationY(0f);
                        setAnim2(v, end_location, new int[]{x, y});
                    }
                }, 500);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    //子动画第一步向上移动
    public void setAnim1(final View v, final int[] start_location, final int[] end_location, ViewGroup anim_mask_layout) {
        anim_mask_layout.addView(v);
        final View view = addViewToAnimLayout(anim_mask_layout, v,
                start_location);

        //向上移动的动画
        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, -200);
        translateAnimationY.setInterpolator(new LinearInterpolator());
        translateAnimationY.setRepeatCount(Animation.ABSOLUTE);
        translateAnimationY.setFillAfter(true);
        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);
        set.addAnimation(translateAnimationY);
        set.setDuration(time);// 动画的执行时间
        view.startAnimation(set);
        // 动画监听事件
        final int[] end_location1 = {0, -200};
        set.setAnimationListener(new Animation.AnimationListener() {
            // 动画的开始
            public void onAnimationStart(Animation animation) {
                v.setVisibility(View.VISIBLE);
                // Begin is reported here and end is reported in setAnim2, once per icon.
                mListener.setAnimBegin(AniManager.this);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            // 动画的结束
            @Override
            public void onAnimationEnd(Animation animation) {
                //第一个子动画执行完后，从上移后的位置开始第二个子动画
                int x = end_location[0] - start_location[0] + 20;
                int y = end_location[1] - start_location[1];
                // Uses the same offsets as setAnim: start (100, 800) and end (300, 200) make the
                // fall run from (0, -200) to (220, -600), relative to the placed position.
                setAnim2(v, end_location1, new int[]{x, y});
            }
        });
    }

    //子动画第二步横向移动加速下落
    public void setAnim2(final View v, final int[] start_location1, final int[] end_location) {
        // end_location here already holds offsets relative to the view's placed position, not
        // absolute coordinates.
        int x = end_location[0];
        int y = end_location[1];

        //横向移动动画
        TranslateAnimation translateAnimationX = new TranslateAnimation(start_location1[0],
                x, 0, 0);
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(Animation.ABSOLUTE);
        translateAnimationX.setFillAfter(true);
        //纵向移动动画
        TranslateAnimation translateAnimationY = new TranslateAnimation(0,
                0, start_location1[1], y);
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(Animation.ABSOLUTE);
        translateAnimationX.setFillAfter(true);
        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);
        set.addAnimation(translateAnimationY);
        set.addAnimation(translateAnimationX);
        // The fall lasts time2 milliseconds, longer than the default rise.
        set.setDuration(time2);// 动画的执行时间
        v.startAnimation(set);
        // 动画监听事件
        set.setAnimationListener(new Animation.AnimationListener() {
            // 动画的开始
            @Override
            public void onAnimationStart(Animation animation) {
                v.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            // 动画的结束
            @Override
            public void onAnimationEnd(Animation animation) {
                // Ends one icon's flight: hides it, removes its layer and reports the end.
                v.setVisibility(View.GONE);
                removeAnimLayout(v);
                mListener.setAnimEnd(AniManager.this);
            }
        });
    }

    /**
     * Removes the layer holding v from its parent, and does nothing if v has no parent or the
     * layer is not inside a ViewGroup. The removal is posted to the root so it runs after the
     * current animation callback returns, not while the view hierarchy is being drawn.
     */
    private void removeAnimLayout(final View v) {
        final ViewGroup layer = (ViewGroup) v.getParent();
        if (layer == null || !(layer.getParent() instanceof ViewGroup)) {
            return;
        }
        final ViewGroup root = (ViewGroup) layer.getParent();
        root.post(new Runnable() {
            @Override
            public void run() {
                layer.removeView(v);
                root.removeView(layer);
            }
        });
    }

    /**
     * Sets the duration used by setAnim, setAnim0 and setAnim1 and returns it; setAnim2 keeps
     * using time2.
     */
    public long setTime(long time) {
        return this.time = time;
    }

    /**
     * Callbacks that receive the manager that raised them; a completed startAnim run reports each
     * of them three times, once per icon.
     */
    public interface AnimListener {

        void setAnimBegin(AniManager classFile);

        void setAnimEnd(AniManager classFile);

    }

}
