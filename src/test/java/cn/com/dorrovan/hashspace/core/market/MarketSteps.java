package cn.com.dorrovan.hashspace.core.market;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.com.dorrovan.hashspace.Host;
import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.core.launch.LoginActivity;
import cn.com.dorrovan.hashspace.core.repository.UserRepository;

import static org.robolectric.Shadows.shadowOf;

/** What a person does on the market screens, for the market tests. */
final class MarketSteps {

    private MarketSteps() {
    }

    /** Logs in and opens the market as the home screen's MARKET menu does. */
    static MarketActivity openMarket(String mobile) {
        login(mobile);
        return openMarket();
    }

    /** Opens the market as the home screen's MARKET menu does, once the home screen knows its space. */
    static MarketActivity openMarket() {
        Host.waitUntil("the home screen's space", () -> UserRepository.getInstance().getSpace() != null);
        // MainActivity: AppUtils.startActivity(mContext, MarketActivity.class, null)
        MarketActivity market = Host.start(MarketActivity.class, new Intent());
        Host.waitUntil("the rights cards", () -> Host.texts(market).toString().contains("人正在出售"));
        return market;
    }

    /**
     * Logs in through the login screen as Host.login does, but waits for the code sent now (an
     * earlier test of this run may have left an older code for the same mobile at the server).
     */
    static Activity login(String mobile) {
        Intent next = submitLogin(mobile);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return Host.start(screen, next);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Logs in on the login screen and returns what the app asks to start next, not started. */
    static Intent submitLogin(String mobile) {
        Host.allowPermissions();
        Activity login = Host.start(LoginActivity.class, new Intent());
        Host.type(login, R.id.et_mobile, mobile);
        String before = Host.SERVER.lastSmsCode(mobile);
        Host.tap(login, R.id.btn_send_sms);
        Host.waitUntil("the SMS code", () -> {
            String code = Host.SERVER.lastSmsCode(mobile);
            return code != null && !code.equals(before);
        });
        Host.type(login, R.id.et_sms_captcha, Host.SERVER.lastSmsCode(mobile));
        Host.tap(login, R.id.btn_login);
        final Intent[] next = new Intent[1];
        Host.waitUntil("the screen after login",
                () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Taps the market card of a right and brings up the screen it opens. */
    static MarketDetailActivity openDetail(MarketActivity market, String title) {
        tap(row(list(market), title));
        MarketDetailActivity detail = (MarketDetailActivity) Host.awaitNext("the listings screen");
        awaitListings(detail);
        return detail;
    }

    static void awaitListings(Activity detail) {
        Host.waitUntil("the listings", () -> Host.texts(detail).toString().contains("想要人数："));
    }

    static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recycler_view);
    }

    /** The shown rows of a list, top to bottom. */
    static List<View> rows(RecyclerView list) {
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The first shown row with this text. */
    static View row(RecyclerView list, String text) {
        for (View row : rows(list)) {
            if (Host.texts(row).contains(text)) {
                return row;
            }
        }
        throw new AssertionError("no row with " + text + " in " + Host.texts(list));
    }

    /** Taps a view, after the moment a person takes between taps. */
    static void tap(View view) {
        Host.pass(600);
        view.performClick();
        Host.pass(100);
    }

    /**
     * Lets time pass frame by frame and runs the views' animations as the phone's drawing does,
     * so that a dialog sliding away reaches its end.
     */
    static void frames(Activity activity, long millis) {
        for (long t = 0; t < millis; t += 16) {
            Host.pass(16);
            animate(activity.getWindow().getDecorView());
        }
    }

    private static void animate(View view) {
        Animation animation = view.getAnimation();
        if (animation != null && !animation.hasEnded()) {
            animation.getTransformation(AnimationUtils.currentAnimationTimeMillis(), new Transformation());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                animate(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Pulls the list up past its end with a finger, as to load more. */
    static void pullUp(View refreshLayout) {
        long t = SystemClock.uptimeMillis();
        float x = refreshLayout.getWidth() / 2f;
        float bottom = refreshLayout.getHeight() - 10;
        float density = refreshLayout.getResources().getDisplayMetrics().density;
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, bottom, 0));
        for (int step = 1; step <= 10; step++) {
            refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 16, MotionEvent.ACTION_MOVE, x, bottom - step * 12 * density, 0));
        }
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, bottom - 120 * density, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
