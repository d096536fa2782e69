/*
 * Covers resident messages: the home screen's red dot, the resident panel and its message history,
 * and notification pushes that open the app. stored counts the messages kept in ObjectBox for a
 * space, openedByPush starts LaunchActivity with a push's JSON and returns the home screen that
 * follows, and screens names the activities started meanwhile. The first test delivers a live
 * message and follows the dot until the history is read. The second replays two pushes and checks
 * which screen each opens, and that the coupon one does not open again later.
 */
package cn.com.dorrovan.hashspace.core.message.resident;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;

import java.util.ArrayList;
import java.util.List;

import cn.com.dorrovan.hashspace.Host;
import cn.com.dorrovan.hashspace.MainActivity;
import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.core.account.resident.ResidentActivity;
import cn.com.dorrovan.hashspace.core.assets.coupon.CouponDetailActivity;
import cn.com.dorrovan.hashspace.core.launch.LaunchActivity;
import cn.com.dorrovan.hashspace.core.message.LCMessage;
import cn.com.dorrovan.hashspace.core.message.LCMessage_;
import cn.com.dorrovan.hashspace.utils.dao.ObjectBox;
import cn.leancloud.im.v2.AVIMMessageManager;

import static cn.com.dorrovan.hashspace.HomeSteps.anyStarted;
import static cn.com.dorrovan.hashspace.HomeSteps.dialogView;
import static cn.com.dorrovan.hashspace.HomeSteps.home;
import static cn.com.dorrovan.hashspace.HomeSteps.newResident;
import static cn.com.dorrovan.hashspace.HomeSteps.settle;
import static cn.com.dorrovan.hashspace.HomeSteps.shown;
import static cn.com.dorrovan.hashspace.HomeSteps.started;
import static cn.com.dorrovan.hashspace.HomeSteps.startedOne;
import static cn.com.dorrovan.hashspace.HomeSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Resident messages: the red dot over the resident panel, the message history, and pushes. */
@RunWith(RobolectricTestRunner.class)
public class ResidentMessageJobsTest {

    private static long stored(int spaceId) {
        // Counts the LCMessage rows in ObjectBox whose space_id equals the argument. The red dot
        // test uses it to see a delivered message kept and later cleared.
        return ObjectBox.get().boxFor(LCMessage.class).query().equal(LCMessage_.space_id, spaceId).build().count();
    }

    /** A push that opens the app: the launcher started with the push's data. */
    private static MainActivity openedByPush(String data) throws InterruptedException {
        // The push JSON rides under the com.avoscloud.Data extra of an intent for LaunchActivity.
        // The launcher must then move on to MainActivity, which the assertion checks before shown
        // takes it.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), LaunchActivity.class);
        push.putExtra("com.avoscloud.Data", data);
        Host.start(LaunchActivity.class, push);
        Activity next = Host.awaitNext("the home screen");
        assertEquals(MainActivity.class, next.getClass());
        return shown((MainActivity) next);
    }

    private static List<String> screens() {
        List<String> names = new ArrayList<>();
        for (Intent intent : started()) {
            // Short class names, as in .core.message.resident.ResidentMessageHistoryActivity, keep
            // the expected strings free of the app package.
            names.add(intent.getComponent().getShortClassName());
        }
        return names;
    }

    @Test
    public void aResidentMessageLightsTheRedDotUntilTheMessagesAreRead() throws Exception {
        final MainActivity main = home("13800138000");
        View dot = main.findViewById(R.id.v_red_dot);
        // Before any message arrives, the dot is invisible rather than gone.
        assertEquals(View.INVISIBLE, dot.getVisibility());

        // A group 3, type 1001 message for space 1. After 300 ms the dot shows and exactly one
        // message is kept for space 1.
        assertTrue(AVIMMessageManager.deliverMessage("conv-space-1",
                "{\"message_id\":9201,\"space_id\":1,\"group\":3,\"type\":1001,\"title\":\"你的精灵小浪挖到1.5星钻\"}"));
        settle(300);
        assertEquals(View.VISIBLE, dot.getVisibility());
        assertEquals(1, stored(1));

        // the resident panel shows the dot; its messages entry clears what was kept and lists them
        started();
        tap(main.findViewById(R.id.ll_space_info));
        Activity panel = Host.next();
        assertEquals(ResidentActivity.class, panel.getClass());
        // The resident panel repeats the dot while the message is still kept.
        assertEquals(View.VISIBLE, panel.findViewById(R.id.v_red_dot).getVisibility());
        Host.tap(panel, R.id.btn_resident_message);
        // The count is checked before the history screen is taken: tapping the entry empties the
        // kept messages for space 1 at once.
        assertEquals(0, stored(1));
        final Activity messages = Host.next();
        // The history lists messages from the server, not only the one delivered here, and waits
        // until they have loaded.
        Host.waitUntil("the messages", () -> Host.texts(messages).contains("你想要的银河纪念章开始出售了 查看详情"));
        assertTrue(Host.texts(messages).toString(), Host.texts(messages).contains("你的精灵小浪挖到#2.5"));

        // back on the home screen the dot is gone
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(main);
        // Pausing and resuming the home screen is enough to hide the dot, with no new message
        // delivered.
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(main);
        assertEquals(View.INVISIBLE, dot.getVisibility());
    }

    @Test
    public void aPushOpensTheAppOnTheScreenItNamesOnce() throws Exception {
        // a new resident: the guide coupon becomes one of the pops after the first start
        MainActivity first = newResident("13700000701", "蔚蓝星");
        started();
        // Tapping the guide entry starts a coupon screen. Its NAME_COUPON_ID extra, -1 when
        // missing, is the id the coupon push names later.
        tap(dialogView(first, R.id.apng_space_guide_enter));
        Host.waitUntil("the coupon", () -> anyStarted());
        int couponId = startedOne().getIntExtra("NAME_COUPON_ID", -1);

        // a miner's earnings: the resident messages
        openedByPush("{\"type\":1,\"space_id\":1,\"group\":4,\"title\":\"你的精灵小浪挖到了<em>2.5</em>星钻\"}");
        Host.waitUntil("the pushed screen", () -> anyStarted());
        settle(500);
        // The type 1 push opens exactly one screen: the resident message history.
        assertEquals("[.core.message.resident.ResidentMessageHistoryActivity]", screens().toString());

        // a coupon among the pops: its coupon, and not again when the pops come back later
        MainActivity main = openedByPush("{\"type\":2,\"space_id\":1,\"group\":4,\"title\":\"精灵挖到了权益券\","
                + "\"coupon\":{\"coupon_id\":" + couponId + ",\"coupon_type\":1}}");
        Host.waitUntil("the pushed screen", () -> anyStarted());
        settle(500);
        // The type 2 push carrying a coupon opens that coupon's detail screen, with the same id
        // the guide gave.
        Intent coupon = startedOne();
        assertEquals(CouponDetailActivity.class.getName(), coupon.getComponent().getClassName());
        assertEquals(couponId, coupon.getIntExtra("NAME_COUPON_ID", -1));
        // (tokens bought on the token package screen refresh the home screen and its pops)
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("ACTION_TOKEN_ADD"));
        // After the token broadcast refreshes the home screen and its pops, 2.5 s pass with no
        // screen started, so the coupon is not opened a second time.
        settle(2500);
        assertEquals("[]", screens().toString());
    }
}
