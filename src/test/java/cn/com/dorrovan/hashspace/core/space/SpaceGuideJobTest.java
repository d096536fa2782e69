/*
 * Follows a new account from the space guide to the cosmos list, which SpaceGuideActivity opens
 * and which fills from space/lists. Helpers find the topmost DialogPlus by counting the content
 * view's children, scroll a planet's row into view, and drag the list slowly enough that it stops
 * where the finger lifts. The jobs settle into 赤焰星 and check its detail and welcome count. They
 * also tap the buy action of 暗影星, which only toasts, and check that a row recycled for an
 * undiscovered planet is blank and opens nothing.
 */
package cn.com.dorrovan.hashspace.core.space;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.com.dorrovan.hashspace.Host;
import cn.com.dorrovan.hashspace.MainActivity;
import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.core.repository.UserRepository;
import cn.com.dorrovan.hashspace.core.space.cosmos.CosmosSpaceActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** A new account from the space guide to cosmos (space/lists), a space's detail and settling in (space/settle). */
@RunWith(RobolectricTestRunner.class)
public class SpaceGuideJobTest {

    /** A view of the DialogPlus on top of the screen (DialogPlus adds its view to the content view). */
    private static View inDialog(Activity activity, int id) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // With no dialog the content view holds only the activity's own layout, so a second child
        // means a DialogPlus was added.
        assertTrue("no dialog is open", content.getChildCount() > 1);
        // The last child was added last and is the one on top.
        return content.getChildAt(content.getChildCount() - 1).findViewById(id);
    }

    private static void awaitDialogClosed(Activity activity) {
        final ViewGroup content = activity.findViewById(android.R.id.content);
        // One child left means the dialog's view was removed again.
        Host.waitUntil("the dialog to close", () -> content.getChildCount() == 1);
    }

    /** The cosmos screen of a new account, reached from the guide as the person does. */
    private static Activity cosmosOfNewAccount(String mobile) {
        Activity guide = Host.login(mobile);
        assertEquals(SpaceGuideActivity.class, guide.getClass());
        Host.tap(guide, R.id.btn_cosmos);
        Activity cosmos = Host.awaitNext("cosmos");
        assertEquals(CosmosSpaceActivity.class, cosmos.getClass());
        final RecyclerView list = cosmos.findViewById(R.id.recycler_view_space);
        // The list stays empty until space/lists answers, so callers get a filled adapter.
        Host.waitUntil("space/lists", () -> list.getAdapter().getItemCount() > 0);
        return cosmos;
    }

    private static View planet(Activity cosmos, final int position) {
        final RecyclerView list = cosmos.findViewById(R.id.recycler_view_space);
        list.scrollToPosition(position);
        Host.waitUntil("planet " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        // scrollToPosition binds the row only after a layout pass, so the holder is polled until
        // it exists.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger drags the list up by {@code dy} pixels, held still before lifting so it does not fling. */
    private static void dragUp(RecyclerView list, int dy) {
        float x = list.getWidth() / 2f;
        // Example: in a list 1000 px high with dy 400, the finger goes down at y 800 and moves 40
        // px every 30 ms until it reaches y 400.
        float y = list.getHeight() * 0.8f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            Host.pass(30);
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y - dy * i / 10f, 0));
        }
        Host.pass(300);
        // After 300 ms held still, one more move at the same point makes the tracked velocity near
        // zero, so lifting does not fling.
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y - dy, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y - dy, 0));
        Host.pass(100);
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Hidden or gone views are skipped with all their children, so the list holds only what a
        // person could see; buttons count too, being TextViews.
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                texts.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return texts;
    }

    @Test
    public void newAccountSettlesInFromCosmosAndIsWelcomedHome() {
        Activity cosmos = cosmosOfNewAccount("13700002001");
        View planet = planet(cosmos, 1);
        assertEquals("赤焰星", ((TextView) planet.findViewById(R.id.tv_space_name)).getText().toString());
        assertEquals("入驻星球", ((TextView) planet.findViewById(R.id.btn_action)).getText().toString());

        // the planet's detail
        Host.pass(600);
        planet.findViewById(R.id.iv_photo).performClick();
        Host.pass(100);
        List<String> detail = Host.texts(cosmos);
        assertTrue(detail.toString(), detail.contains("星主：赤焰星主"));
        assertTrue(detail.toString(), detail.contains("火山与熔岩的星球。"));
        // The count is read out of the joined list string, so "星球居民：37" gives 37, and the welcome
        // card must later say 38.
        Matcher residents = Pattern.compile("星球居民：(\\d+)").matcher(detail.toString());
        assertTrue(detail.toString(), residents.find());
        int before = Integer.parseInt(residents.group(1));
        // Tapping the name in the detail dialog closes it; the next step needs the content view
        // back to one child.
        inDialog(cosmos, R.id.tv_space_name).performClick();
        awaitDialogClosed(cosmos);

        // settle in
        Host.pass(600);
        planet.findViewById(R.id.btn_action).performClick();
        Host.pass(100);
        assertTrue(Host.texts(cosmos).contains("欢迎来到赤焰星。"));
        // Confirming the welcome dialog leaves cosmos for the home screen, where the welcome card
        // reports the earlier resident count plus one.
        inDialog(cosmos, R.id.btn_ok).performClick();
        Activity home = Host.awaitNext("home");
        assertEquals(MainActivity.class, home.getClass());
        Host.waitUntil("the welcome card", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog welcome = ShadowDialog.getLatestDialog();
        assertTrue(texts(welcome.getWindow().getDecorView()).contains("成为第 " + (before + 1) + " 位居民"));
        assertTrue(Host.texts(home).contains("赤焰星"));

        // the server holds the new resident
        int residentId = UserRepository.getInstance().getResident().getResident_id();
        // A resident who has just settled in starts with a token balance of "0" on the server.
        assertEquals("0", Host.SERVER.tokenBalance(residentId));
    }

    @Test
    public void spaceNotOpenToSettleOnlySaysSo() {
        Activity cosmos = cosmosOfNewAccount("13700002002");
        View planet = planet(cosmos, 2);
        assertEquals("暗影星", ((TextView) planet.findViewById(R.id.tv_space_name)).getText().toString());
        assertEquals("购买星球", ((TextView) planet.findViewById(R.id.btn_action)).getText().toString());

        Host.pass(600);
        planet.findViewById(R.id.btn_action).performClick();
        Host.pass(100);
        assertEquals("[该空间暂未开放入驻]", texts(ShadowToast.getLatestToast().getView()).toString());
        // Still one child in the content view means no dialog opened, and a null Host.next() means
        // no screen started.
        assertEquals(1, ((ViewGroup) cosmos.findViewById(android.R.id.content)).getChildCount());
        assertNull(Host.next());
    }

    @Test
    @Config(qualifiers = "land") // the phone held sideways: a planet's row is taller than the list, so rows are reused sooner
    public void anUndiscoveredPlanetShownInARecycledRowHasNoNameAndOpensNothing() {
        Activity cosmos = cosmosOfNewAccount("13700002003");
        RecyclerView list = cosmos.findViewById(R.id.recycler_view_space);
        View blue = planet(cosmos, 0);
        assertEquals("蔚蓝星", ((TextView) blue.findViewById(R.id.tv_space_name)).getText().toString());
        // Half-height drags are repeated, at most 20 times, until the fifth row is bound; in
        // landscape the first row leaves the list early enough to be recycled for it.
        for (int i = 0; i < 20 && list.findViewHolderForAdapterPosition(4) == null; i++) {
            dragUp(list, list.getHeight() / 2);
        }
        View undiscovered = list.findViewHolderForAdapterPosition(4).itemView;
        // The same view object proves the row was recycled rather than newly made, so the blank
        // name shows that binding cleared the old text.
        assertSame(blue, undiscovered); // 蔚蓝星's row, now showing the fifth, undiscovered planet
        assertEquals("", ((TextView) undiscovered.findViewById(R.id.tv_space_name)).getText().toString());

        Host.pass(600);
        undiscovered.findViewById(R.id.iv_photo).performClick();
        Host.pass(100);
        // The photo of an undiscovered planet opens no detail dialog, leaving one child in the
        // content view.
        assertEquals(1, ((ViewGroup) cosmos.findViewById(android.R.id.content)).getChildCount());
    }
}
