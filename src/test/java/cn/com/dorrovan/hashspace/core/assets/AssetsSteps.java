package cn.com.dorrovan.hashspace.core.assets;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.com.dorrovan.hashspace.Host;
import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.core.launch.LoginActivity;
import cn.com.dorrovan.hashspace.core.assets.rights.model.ResidentRights;
import cn.com.dorrovan.hashspace.core.assets.token.buy.TokenPackageActivity;
import cn.com.dorrovan.hashspace.network.service.DorroVanHttpService;
import cn.com.dorrovan.hashspace.core.repository.UserRepository;

import static org.robolectric.Shadows.shadowOf;

/**
 * What a person does on the assets screens, for the assets tests: logs in and waits for the home
 * screen to settle on the space, reads texts, taps inside rows and dialogs, reads toasts.
 */
public final class AssetsSteps {

    private AssetsSteps() {
    }

    /**
     * Logs in as Host.login does, with the SMS code sent this time (an earlier test of the run may
     * have had one sent to the same phone), and waits until the home screen has cached the space
     * and the resident.
     */
    public static Activity loginResident(String mobile) {
        Activity next = Host.login(mobile);
        Host.waitUntil("the home screen's space", () -> UserRepository.getInstance().getResidentId() != 0);
        return next;
    }

    /** Waits until the screen shows a text that contains {@code part}. */
    public static void waitForText(Activity activity, String part) {
        Host.waitUntil("\"" + part + "\" on " + activity.getClass().getSimpleName(), () -> hasText(activity, part));
    }

    public static boolean hasText(Activity activity, String part) {
        for (String text : Host.texts(activity)) {
            if (text.contains(part)) {
                return true;
            }
        }
        return false;
    }

    /** The visible texts under a view. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The open DialogPlus sheet of the screen (DialogPlus adds it to the activity's content view), or null. */
    public static View dialog(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = content.getChildCount() - 1; i > 0; i--) {
            View child = content.getChildAt(i);
            if (child.getId() == com.orhanobut.dialogplus.R.id.dialogplus_outmost_container) {
                return child;
            }
        }
        return null;
    }

    /** Waits for a DialogPlus sheet on the screen. */
    public static View awaitDialog(Activity activity) {
        Host.waitUntil("a dialog on " + activity.getClass().getSimpleName(), () -> dialog(activity) != null);
        return dialog(activity);
    }

    /**
     * A person's moment between taps: on the phone's clock (Host.pass) and on the machine's own
     * clock, which the app's OnContinuousClickListener reads (it ignores a tap within 500 ms of the
     * last) and which Host.pass does not move.
     */
    public static void pause() {
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        Host.pass(600);
    }

    /**
     * Buys on the screen (its OK, then the confirm sheet's) with too small a balance: the guide to
     * the token packages shows, and its OK leads there.
     */
    public static void buyingLeadsToTheTokenPackages(Activity screen) {
        tap(screen, R.id.btn_ok);
        tapIn(awaitDialog(screen), R.id.btn_ok);
        Host.waitUntil("the guide to the token packages", () -> dialog(screen) != null && texts(dialog(screen)).contains("星钻不足"));
        tapIn(dialog(screen), R.id.btn_ok);
        Activity next = Host.awaitNext("the token packages");
        if (next.getClass() != TokenPackageActivity.class) {
            throw new AssertionError("not the token packages: " + next);
        }
    }

    /** Taps a view of the screen (as Host.tap, with a moment on both clocks before). */
    public static void tap(Activity activity, int id) {
        pause();
        Host.tap(activity, id);
    }

    /** Taps the view with this id under root (a dialog, a row). */
    public static void tapIn(View root, int id) {
        View view = root.findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + root.getResources().getResourceEntryName(id) + " in " + texts(root));
        }
        pause();
        view.performClick();
        frames(view.getRootView(), 700);
    }

    /**
     * Lets the screen draw its frames for a while, as a phone does: view animations (a DialogPlus
     * sheet going away) only run while the window is drawn.
     */
    public static void frames(View root, long millis) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (long t = 0; t < millis; t += 16) {
            Host.pass(16);
            root.draw(canvas);
        }
        Host.pass(16);
    }

    /** Lets the screen draw its frames for a while. */
    public static void frames(Activity activity) {
        frames(activity.getWindow().getDecorView(), 700);
    }

    /** The row of a list that shows this text. */
    public static View rowWith(RecyclerView list, String part) {
        for (int i = 0; i < list.getChildCount(); i++) {
            for (String text : texts(list.getChildAt(i))) {
                if (text.contains(part)) {
                    return list.getChildAt(i);
                }
            }
        }
        throw new AssertionError("no row with \"" + part + "\"");
    }

    /** Waits until the list shows a row with this text and returns it. */
    public static View awaitRow(RecyclerView list, String part) {
        Host.waitUntil("a row with \"" + part + "\"", () -> {
            try {
                rowWith(list, part);
                return true;
            } catch (AssertionError e) {
                return false;
            }
        });
        return rowWith(list, part);
    }

    /** Texts of every toast shown so far in this test. */
    public static List<String> toasts() {
        List<String> out = new ArrayList<>();
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            if (toast.getView() != null) {
                out.addAll(texts(toast.getView()));
            } else if (ShadowToast.getTextOfLatestToast() != null) {
                out.add(ShadowToast.getTextOfLatestToast());
            }
        }
        return out;
    }

    /** Waits until a toast with this text has been shown. */
    public static void awaitToast(String part) {
        Host.waitUntil("the toast \"" + part + "\"", () -> {
            for (String text : toasts()) {
                if (text.contains(part)) {
                    return true;
                }
            }
            return false;
        });
    }

    /** A holding as the server now has it (through the app's own API). */
    public static ResidentRights onServer(int residentRightsId) {
        return DorroVanHttpService.getUpdateCacheApi().residentRightsDetail(residentRightsId)
                .toBlocking().first().getData();
    }

    /** Drags a wheel row by row with a finger (positive rows move to later items), letting it settle each time. */
    public static void dragWheel(View wheel, int rows) {
        Host.waitUntil("the wheel laid out", () -> wheel.getHeight() > 0);
        for (int i = 0; i < Math.abs(rows); i++) {
            dragWheelOneRow(wheel, rows > 0 ? 1 : -1);
        }
    }

    private static void dragWheelOneRow(View wheel, int direction) {
        float rowHeight = wheel.getHeight() / 5f;
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            Host.pass(30);
            wheel.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x, y - direction * rowHeight * i / 10, 0));
        }
        for (int i = 0; i < 8; i++) { // held still before lifting, so it is a drag, not a fling
            Host.pass(50);
            wheel.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x, y - direction * rowHeight, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
                x, y - direction * rowHeight, 0));
        // the wheel lands frame by frame; frames come only as the clock moves on, so it moves a frame at a time
        for (int i = 0; i < 50; i++) {
            Host.pass(20);
        }
    }
}
