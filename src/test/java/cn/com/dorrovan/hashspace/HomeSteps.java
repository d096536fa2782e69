package cn.com.dorrovan.hashspace;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;

import cn.com.dorrovan.hashspace.core.launch.LoginActivity;
import cn.com.dorrovan.hashspace.core.repository.UserRepository;
import cn.com.dorrovan.hashspace.core.space.SettledInSuccessDialogFragment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.robolectric.Shadows.shadowOf;

/**
 * Steps the home screen's tests share: reaching the home screen as a resident, waiting while the
 * server answers, the views of the dialog on top (DialogPlus puts it in the activity's decor view),
 * the screens the app asked for, and a second phone of the same person.
 */
public final class HomeSteps {

    private HomeSteps() {
    }

    /** Lets time pass on the phone while the server answers on other threads. */
    public static void settle(int millis) throws InterruptedException {
        for (int waited = 0; waited < millis; waited += 40) {
            Host.pass(20);
            Thread.sleep(20);
        }
    }

    /** Logs in as Host.login does, in a new start of the app whose visible screens are tracked. */
    public static Activity login(final String mobile) {
        Host.newProcess();
        newProcess();
        return Host.login(mobile);
    }

    /** Tracks the screens of this start of the app that are started and not stopped. */
    private static void newProcess() {
        STARTED.clear();
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                STARTED.add(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                STARTED.remove(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                STARTED.remove(activity);
            }
        });
    }

    /** The screens started and not stopped since this test's app started. */
    private static final List<Activity> STARTED = new ArrayList<>();

    /**
     * The person presses the home button: no screen of the app shows any more (Robolectric keeps
     * every screen the app started; a phone has stopped those under the top one already).
     */
    public static void pressHome() {
        for (Activity activity : new ArrayList<>(STARTED)) {
            ShadowInstrumentation.getInstrumentation().callActivityOnPause(activity);
            ShadowInstrumentation.getInstrumentation().callActivityOnStop(activity);
        }
    }

    /** The person comes back to the app, to the screen that was on top. */
    public static void comeBack(Activity top) {
        ShadowInstrumentation.getInstrumentation().callActivityOnRestart(top);
        ShadowInstrumentation.getInstrumentation().callActivityOnStart(top);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(top);
    }

    /** Logs in and waits until the home screen shows its space. */
    public static MainActivity home(String mobile) throws InterruptedException {
        final Activity next = login(mobile);
        if (!(next instanceof MainActivity)) {
            throw new AssertionError("not the home screen after login: " + next);
        }
        return shown((MainActivity) next);
    }

    private static final int[] POP_SLOTS = {R.id.pop1, R.id.pop2, R.id.pop3, R.id.pop4, R.id.pop5, R.id.pop6,
            R.id.pop7, R.id.pop8, R.id.pop9};

    /**
     * Waits until the home screen shows the space, the resident and then the pops around the planet
     * (every space here has some) or, for a new resident, the guide coupon; the bulletins come with
     * the pops.
     */
    public static MainActivity shown(final MainActivity main) throws InterruptedException {
        Host.waitUntil("the space on the home screen",
                () -> text(main, R.id.tv_space_name).length() > 0 && text(main, R.id.tv_resident_name).length() > 0);
        Host.waitUntil("the pops or the guide", () -> {
            for (int id : POP_SLOTS) {
                if (main.findViewById(id).getVisibility() == View.VISIBLE) {
                    return true;
                }
            }
            return dialogView(main, R.id.apng_space_guide_enter) != null;
        });
        settle(800);
        return main;
    }

    /**
     * A new person: logs in with a new number, goes from the space guide to the cosmos, settles in
     * the named space and reaches the home screen.
     */
    public static MainActivity newResident(String mobile, String spaceName) throws InterruptedException {
        Activity guide = login(mobile);
        Host.tap(guide, R.id.btn_cosmos);
        return settleIn(Host.awaitNext("the cosmos"), spaceName);
    }

    /** On the cosmos screen: taps the named planet's button, confirms, and reaches the home screen. */
    public static MainActivity settleIn(Activity cosmos, String spaceName) throws InterruptedException {
        final RecyclerView planets = cosmos.findViewById(R.id.recycler_view_space);
        Host.waitUntil("the planets", () -> planets.getAdapter() != null && planets.getAdapter().getItemCount() > 0);
        settle(200);
        View planet = null;
        for (int i = 0; i < planets.getChildCount(); i++) {
            TextView name = planets.getChildAt(i).findViewById(R.id.tv_space_name);
            if (name != null && spaceName.equals(name.getText().toString())) {
                planet = planets.getChildAt(i);
            }
        }
        if (planet == null) {
            throw new AssertionError("no planet " + spaceName + " in " + Host.texts(cosmos));
        }
        tap(planet.findViewById(R.id.btn_action));
        tap(dialogView(cosmos, R.id.btn_ok));
        Activity next = Host.awaitNext("the home screen after settling");
        if (!(next instanceof MainActivity)) {
            throw new AssertionError("not the home screen after settling: " + next);
        }
        return shown((MainActivity) next);
    }

    /** Starts the app again from its launcher (the account stays cached) and waits for the home screen. */
    public static MainActivity relaunch() throws InterruptedException {
        Activity launch = Host.launch(100);
        if (!UserRepository.getInstance().isAlreadyAgreePrivacy()) {
            Host.agree(launch); // the first start from the launcher asks for the agreement
        }
        Activity next = Host.awaitNext("the home screen after the start");
        if (!(next instanceof MainActivity)) {
            throw new AssertionError("not the home screen after the start: " + next);
        }
        return shown((MainActivity) next);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A view of the DialogPlus dialog on top of the screen, or null when none shows. */
    public static View dialogView(Activity activity, int id) {
        View dialog = activity.getWindow().getDecorView().findViewById(com.orhanobut.dialogplus.R.id.dialogplus_outmost_container);
        return dialog == null ? null : dialog.findViewById(id);
    }

    /**
     * Closes the dialogs on top of the home screen, one after the other as they come: the bulletins
     * with their close button, a guide or the earnings with a tap on them.
     */
    public static void closeDialogs(final Activity activity) throws InterruptedException {
        for (int i = 0; i < 3; i++) {
            settle(600);
            final View container = activity.getWindow().getDecorView().findViewById(com.orhanobut.dialogplus.R.id.dialogplus_outmost_container);
            if (container == null) {
                return;
            }
            View close = container.findViewById(R.id.btn_cancel);
            if (close == null) {
                close = ((ViewGroup) container.findViewById(com.orhanobut.dialogplus.R.id.dialogplus_view_container)).getChildAt(0);
            }
            tap(close);
            Host.waitUntil("the dialog to close", () -> container.getParent() == null);
        }
    }

    /** Taps a view as a person does, a moment after the last tap. */
    public static void tap(View view) {
        if (view == null) {
            throw new AssertionError("nothing to tap");
        }
        Host.pass(600);
        view.performClick();
        Host.pass(50);
    }

    /** The screens the app asked for since the last call, oldest first. */
    public static List<Intent> started() {
        List<Intent> intents = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            intents.add(intent);
        }
        return intents;
    }

    /** Whether the app asked for a screen since the last call to started(). */
    public static boolean anyStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
    }

    /** The one screen the app asked for since the last call. */
    public static Intent startedOne() {
        List<Intent> intents = started();
        if (intents.size() != 1) {
            throw new AssertionError("expected one screen, got " + intents);
        }
        return intents.get(0);
    }

    /** The texts under a view (a dialog's, a list row's), top to bottom. */
    public static List<String> textsIn(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            texts.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * The same person's other phone: it logs in with an SMS code of its own and calls the server
     * as the app does there.
     */
    public static final class SecondPhone {

        private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

        private final OkHttpClient client = new OkHttpClient();
        private final String accountId;
        private final String secret;

        public SecondPhone(String mobile) throws IOException {
            JsonObject ask = new JsonObject();
            ask.addProperty("mobile", mobile);
            ask.addProperty("smsType", "sms");
            call(new Request.Builder().url(Host.SERVER.url() + "account/verifcode").post(RequestBody.create(JSON, ask.toString())), false);
            JsonObject login = new JsonObject();
            login.addProperty("mobile", mobile);
            login.addProperty("code", Host.SERVER.lastSmsCode(mobile));
            JsonObject account = call(new Request.Builder().url(Host.SERVER.url() + "account/login")
                    .post(RequestBody.create(JSON, login.toString())), false).getAsJsonObject("data");
            accountId = account.get("account_id").getAsString();
            secret = account.get("account_secret").getAsString();
        }

        /** What the server answers there to a GET of this path and query (the envelope's data). */
        public JsonElement get(String pathAndQuery) throws IOException {
            return call(new Request.Builder().url(Host.SERVER.url() + pathAndQuery), true).get("data");
        }

        /** Collects a debris pop of this space there; returns the amount. */
        public String collectDebris(int spaceId) throws IOException {
            JsonObject reply = call(new Request.Builder().url(Host.SERVER.url() + "resident/token/debrisCollect")
                    .post(new FormBody.Builder().add("space_id", String.valueOf(spaceId)).build()), true);
            return reply.getAsJsonObject("data").get("trans_amount").getAsString();
        }

        private JsonObject call(Request.Builder request, boolean signedIn) throws IOException {
            if (signedIn) {
                request.header("account-id", accountId).header("account-secret", secret);
            }
            try (Response response = client.newCall(request.build()).execute()) {
                JsonObject reply = new JsonParser().parse(response.body().string()).getAsJsonObject();
                if (reply.get("code").getAsInt() != 200) {
                    throw new IOException("the server said " + reply);
                }
                return reply;
            }
        }
    }
}
