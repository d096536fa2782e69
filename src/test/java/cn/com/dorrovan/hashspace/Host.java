package cn.com.dorrovan.hashspace;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import cn.com.dorrovan.hashspace.core.launch.LoginActivity;
import cn.com.dorrovan.hashspace.core.space.SettledInSuccessDialogFragment;
import standin.AppServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the phone's part for tests and the start command: the stand-in server on this machine
 * (pointed at by the hashspace.server setting), the main looper, started activities, videos that
 * play to their end, the screen's visible texts and pictures.
 */
public final class Host {

    /** The stand-in server of this start of the app: each test gets one seeded anew. */
    public static AppServer SERVER = startServer();

    private Host() {
    }

    private static AppServer startServer() {
        realClock();
        try {
            AppServer server = AppServer.start();
            System.setProperty("hashspace.server", server.url());
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Application sApplication;

    /**
     * Each test is a new start of the app, as in a new process: local broadcasts reach only the
     * screens of this start, not those left over from an earlier test in the same JVM, and no
     * click lock is left over either.
     */
    public static void newProcess() {
        if (sApplication == RuntimeEnvironment.getApplication()) {
            return;
        }
        sApplication = RuntimeEnvironment.getApplication();
        if (SERVER != null) {
            // each test is a phone of its own against a server seeded anew: no test depends on another's changes
            AppServer old = SERVER;
            SERVER = null;
            old.shutdown();
            SERVER = startServer();
        }
        try {
            Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
            // ButterKnife takes clicks again from the next frame on; a new start takes them at once
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.set(null, true);
            // and the app's own statics start as a new process has them
            SettledInSuccessDialogFragment.isShowDialog = false;
            MainActivity.isNeedRefreshMyList = false;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The phone's clock shows today's date (each test starts its clock near 1970). */
    private static void realClock() {
        long now = Instant.now().toEpochMilli();
        if (ShadowSystem.currentTimeMillis() < now - 60000) {
            SystemClock.setCurrentTimeMillis(now);
        }
        newProcess();
    }

    /** Starts an activity as Android would, through its whole start-up. */
    public static <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        realClock();
        // frames come as time passes, so that endless animations run frame by frame
        ShadowChoreographer.setPaused(true);
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    /** The launcher activity; each video it plays runs to its end after {@code videoMillis}. */
    public static Activity launch(int videoMillis) {
        return launch(videoMillis, null);
    }

    /** The launcher activity, opened with a link (as a tap on a hashii:// link opens it) or none. */
    public static Activity launch(int videoMillis, Uri link) {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        if (link != null) {
            intent.setAction(Intent.ACTION_VIEW).setData(link);
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            final Activity activity = start(launcher, intent);
            new Handler(Looper.getMainLooper()).postDelayed(() -> endVideos(activity.getWindow().getDecorView()), videoMillis);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void endVideos(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof VideoView) {
            MediaPlayer.OnCompletionListener listener = shadowOf((VideoView) view).getOnCompletionListener();
            if (listener != null) {
                listener.onCompletion(null);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                endVideos(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Runs the main looper and lets time pass until the condition holds (the server answers on other threads). */
    public static void waitUntil(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                pass(20);
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting for " + what);
                }
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the app's clock run on, as time passes on a phone. */
    public static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The activity that the app started next, brought up as Android would, or null. */
    public static Activity next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        if (intent.getComponent() == null) {
            System.out.println("(an app outside this one was asked for: " + intent + ")");
            return next();
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return start(cls, intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits for the app to start its next activity and brings it up. */
    public static Activity awaitNext(String what) {
        final Activity[] next = new Activity[1];
        waitUntil(what, () -> (next[0] = next()) != null);
        return next[0];
    }

    /** The person agrees to the terms and the privacy policy that a first start asks for after its video. */
    public static Activity agree(Activity launch) {
        waitUntil("the privacy agreement", () -> launch.findViewById(R.id.btn_ok) != null);
        tap(launch, R.id.btn_ok);
        return launch;
    }

    /** The person allows what the app asks for. */
    public static void allowPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Types into an EditText of the screen. */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps a view of the screen. */
    public static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id) + " on " + activity);
        }
        // a person takes a moment between taps (the app ignores a tap within 500 ms of the last, by the wall clock)
        pass(600);
        try {
            Thread.sleep(510);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        view.performClick();
        pass(50);
    }

    /**
     * Logs in on the login screen with the SMS code that the server sends to the phone, and
     * returns the screen the app goes on to (the space guide or the home screen).
     */
    public static Activity login(String mobile) {
        allowPermissions();
        final Activity login = start(LoginActivity.class, new Intent());
        type(login, R.id.et_mobile, mobile);
        final String earlier = SERVER.lastSmsCode(mobile);
        tap(login, R.id.btn_send_sms);
        waitUntil("a new SMS code", () -> SERVER.lastSmsCode(mobile) != null && !SERVER.lastSmsCode(mobile).equals(earlier));
        type(login, R.id.et_sms_captcha, SERVER.lastSmsCode(mobile));
        tap(login, R.id.btn_login);
        return awaitNext("the screen after login");
    }

    /** The texts a person sees on the screen, top to bottom. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts a person sees in a view (a dialog's, a toast's), top to bottom. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    /** The text of the latest toast, whether plain or built from a view; null when none showed. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        return String.join(" ", texts(toast.getView()));
    }

    private static void collect(View view, List<String> texts) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Saves what the screen shows as a PNG under target/screens. */
    public static File screenshot(Activity activity, String name) throws IOException {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File(System.getProperty("screenshot.dir", "target/screenshots"), name + ".png");
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return out;
    }
}
