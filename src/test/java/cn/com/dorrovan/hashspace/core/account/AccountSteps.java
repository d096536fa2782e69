package cn.com.dorrovan.hashspace.core.account;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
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
import cn.com.dorrovan.hashspace.core.account.resident.ResidentActivity;
import cn.com.dorrovan.hashspace.core.account.resident.ResidentDetail;
import cn.com.dorrovan.hashspace.core.account.resident.ResidentParam;
import cn.com.dorrovan.hashspace.core.assets.rights.model.ResidentRights;
import cn.com.dorrovan.hashspace.core.repository.UserRepository;
import cn.com.dorrovan.hashspace.network.service.DorroVanHttpService;
import cn.com.dorrovan.hashspace.network.util.OperatorNewRequestMap;
import cn.com.dorrovan.hashspace.network.util.param.ResidentRightsFollowParam;

import static org.robolectric.Shadows.shadowOf;

/** Steps the account tests share: the way in from the home screen, and what the server holds. */
public final class AccountSteps {

    private AccountSteps() {
    }

    /** Logs in and opens "我的" from the home screen's resident panel, with the resident loaded. */
    public static ResidentActivity openResident(String mobile) {
        // the home screen caches its own short resident when its space detail comes: wait for it
        final boolean[] homeLoaded = new boolean[1];
        Host.newProcess();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                homeLoaded[0] = true;
            }
        }, new IntentFilter("ACTION_REFRESH_SPACE"));
        Activity main = Host.login(mobile);
        Host.waitUntil("the home screen's space", () -> homeLoaded[0]);
        Host.tap(main, R.id.ll_space_info);
        ResidentActivity resident = awaitStarted(ResidentActivity.class);
        // the login left only the resident's name and avatar; resident/detail brings the rest
        Host.waitUntil("the resident detail", () -> UserRepository.getInstance().getResident().getInvite_code() != null);
        return resident;
    }

    /** Brings up the next started activity of this class (others the app starts meanwhile are passed over). */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T awaitStarted(Class<T> cls) {
        final Intent[] found = new Intent[1];
        Host.waitUntil(cls.getSimpleName(), () -> (found[0] = nextStarted(cls)) != null);
        return Host.start(cls, found[0]);
    }

    /** The next intent the app started for this activity class, or null (others are passed over). */
    public static Intent nextStarted(Class<? extends Activity> cls) {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(cls.getName())) {
                return intent;
            }
        }
        return null;
    }

    /** The row of a list whose texts include this one. */
    public static View row(Activity activity, String text) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Host.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row with " + text + " in " + Host.texts(activity));
    }

    /** How many rows the list shows. */
    public static int rows(Activity activity) {
        return ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount();
    }

    /** Taps a view inside a row (a person takes a moment between taps). */
    public static void tap(View view) {
        Host.pass(600);
        view.performClick();
        Host.pass(50);
    }

    /** A person pulls the list up past its end (to load more). */
    public static void pullUp(Activity activity) {
        View layout = activity.findViewById(R.id.smartRefreshLayout);
        float x = layout.getWidth() / 2f;
        float y = layout.getHeight() * 0.8f;
        long t = SystemClock.uptimeMillis();
        float[] path = {y, y - 20, y - 100, y - 250};
        for (int i = 0; i < path.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, action, x, path[i], 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x, path[path.length - 1], 0));
        Host.pass(50);
    }

    /** The logged-in resident as the server holds it. */
    public static ResidentDetail serverResident() {
        UserRepository user = UserRepository.getInstance();
        return DorroVanHttpService.getCommonApi().residentDetail(user.getSpaceId(), user.getResidentId())
                .lift(new OperatorNewRequestMap<ResidentDetail>()).toBlocking().first();
    }

    /** Puts the resident's profile back as it was (the server is shared by every test). */
    public static void restoreResident(ResidentDetail before) {
        ResidentParam param = new ResidentParam();
        param.setResident_id(before.getResident_id());
        param.setResident_name(before.getResident_name());
        param.setResident_sex(before.getResident_sex());
        param.setResident_birthday(before.getResident_birthday());
        param.setResident_constellation(before.getResident_constellation());
        param.setResident_autograph(before.getResident_autograph());
        param.setResident_avatar(before.getResident_avatar());
        DorroVanHttpService.getCommonApi().residentModify(param)
                .lift(new OperatorNewRequestMap<ResidentDetail>()).toBlocking().first();
    }

    /** The rights the logged-in resident wants, as the server lists them. */
    public static List<ResidentRights> serverFollows() {
        UserRepository user = UserRepository.getInstance();
        return DorroVanHttpService.getCommonApi().followList(user.getResidentId(), user.getSpaceId(), 0, 20)
                .lift(new OperatorNewRequestMap<ArrayList<ResidentRights>>()).toBlocking().first();
    }

    /** Wants the resident rights again (puts back what a test took away). */
    public static void follow(int residentRightsId) {
        UserRepository user = UserRepository.getInstance();
        DorroVanHttpService.getCommonApi().followResidentRights(
                new ResidentRightsFollowParam(residentRightsId, user.getResidentId(), user.getSpaceId()))
                .toBlocking().first();
    }
}
