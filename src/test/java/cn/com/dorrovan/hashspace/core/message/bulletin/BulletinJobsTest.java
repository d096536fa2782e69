/*
 * Exercises the bulletin dialog shown at start and the bulletin history screen reached from the
 * space menu. followButton finds a page of the dialog by its title, pull fakes a vertical drag on
 * the refresh layout, and openHistory taps the menu entry and waits for the history's rows. The
 * tests check that unread bulletins show once and a follow reaches the server. They also check
 * that the history lists bulletins newest first, refreshes with a downward pull and loads more
 * with an upward one. Finally they page through every bulletin of one account, counting each once.
 */
package cn.com.dorrovan.hashspace.core.message.bulletin;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import me.drakeet.multitype.MultiTypeAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import cn.com.dorrovan.hashspace.Host;
import cn.com.dorrovan.hashspace.MainActivity;
import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.widget.refresh.CustomRefreshHeader;

import static cn.com.dorrovan.hashspace.HomeSteps.closeDialogs;
import static cn.com.dorrovan.hashspace.HomeSteps.dialogView;
import static cn.com.dorrovan.hashspace.HomeSteps.home;
import static cn.com.dorrovan.hashspace.HomeSteps.newResident;
import static cn.com.dorrovan.hashspace.HomeSteps.relaunch;
import static cn.com.dorrovan.hashspace.HomeSteps.settle;
import static cn.com.dorrovan.hashspace.HomeSteps.started;
import static cn.com.dorrovan.hashspace.HomeSteps.tap;
import static cn.com.dorrovan.hashspace.HomeSteps.textsIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The bulletin dialog of the home screen and the bulletin history (the space menu's 社区). */
@RunWith(RobolectricTestRunner.class)
public class BulletinJobsTest {

    /** The follow button on the page of the bulletin dialog that shows this title. */
    private static TextView followButton(Activity activity, String title) {
        // Only pages laid out as children of the pager are searched; a title on a page not laid
        // out is not found, and the method throws.
        RecyclerView pages = (RecyclerView) dialogView(activity, R.id.rv_pager_view);
        for (int i = 0; i < pages.getChildCount(); i++) {
            View page = pages.getChildAt(i);
            if (title.equals(((TextView) page.findViewById(R.id.tv_title)).getText().toString())) {
                return page.findViewById(R.id.btn_action);
            }
        }
        throw new AssertionError("no page " + title);
    }

    /**
     * Fakes one drag through the layout's centre: a down, moves to half of dy and then all of it
     * 50 ms apart, and an up. With a 1000 px high layout and dy 400, y goes 500, 700, 900. A
     * positive dy drags down and is used to refresh; a negative one drags up and is used to load
     * the next page.
     */
    private static void pull(SmartRefreshLayout layout, float dy) {
        long now = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        float y = layout.getHeight() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x, y + dy / 2, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    private static Activity openHistory(MainActivity main) throws InterruptedException {
        RecyclerView menu = main.findViewById(R.id.menu_rv);
        // Scrolling to the last item and passing 100 ms lets the menu lay out its final entries
        // before their names are read.
        menu.scrollToPosition(menu.getAdapter().getItemCount() - 1);
        Host.pass(100);
        View notice = null;
        for (int i = 0; i < menu.getChildCount(); i++) {
            // The last child named 社区 wins; if none matches, notice is still null when tapped.
            if ("社区".equals(((TextView) menu.getChildAt(i).findViewById(R.id.tv_menu_name)).getText().toString())) {
                notice = menu.getChildAt(i);
            }
        }
        started();
        tap(notice);
        // Host.next() gives the activity the tap started. The wait needs at least one row, and
        // settle(300) lets the list finish laying out before callers read it.
        final Activity history = Host.next();
        Host.waitUntil("the bulletins", () -> ((RecyclerView) history.findViewById(R.id.recycler_view)).getChildCount() > 0);
        settle(300);
        return history;
    }

    @Test
    public void unreadBulletinsShowOnceAndAFollowReachesTheServer() throws Exception {
        newResident("13700000301", "蔚蓝星");
        // the first start shows the guide coupon; the next one the bulletins not read yet
        MainActivity main = relaunch();
        // Both unread bulletins must appear among the dialog's page texts.
        List<String> shown = textsIn(dialogView(main, R.id.rv_pager_view));
        assertTrue(shown.toString(), shown.contains("限定卡即将发放"));
        assertTrue(shown.toString(), shown.contains("蔚蓝星市集开张"));

        TextView follow = followButton(main, "限定卡即将发放");
        assertEquals("关注", follow.getText().toString());
        tap(follow);
        // The label changes right after the tap, before the answer; the toast wait then confirms
        // the server answered.
        assertEquals("已关注", follow.getText().toString());
        Host.waitUntil("the server's answer", () -> "关注成功,活动上线时通知你".equals(ShadowToast.getTextOfLatestToast()));

        // closing marks them read: the next start shows none, and the history holds the follow
        closeDialogs(main);
        // The wait after closing lets the read marking finish before the relaunch.
        settle(800);
        MainActivity again = relaunch();
        // No pager dialog after the relaunch: nothing unread remains for this account.
        assertNull(dialogView(again, R.id.rv_pager_view));
        Activity history = openHistory(again);
        // Child 1 is the first bulletin row below its date row; the assertion on its texts guards
        // that layout.
        View row = ((RecyclerView) history.findViewById(R.id.recycler_view)).getChildAt(1);
        assertTrue(textsIn(row).contains("限定卡即将发放"));
        tap(row);
        // Tapping the row opens the bulletin's page in the history, whose follow label must still
        // read as followed.
        assertEquals("已关注", followButton(history, "限定卡即将发放").getText().toString());
    }

    @Test
    public void theHistoryShowsBulletinsByDayAndPagesToTheEnd() throws Exception {
        final Activity history = openHistory(home("13800138000"));
        List<String> rows = textsIn(history.findViewById(R.id.recycler_view));
        // newest first, each day under its date
        assertTrue(rows.toString(), rows.indexOf("限定卡即将发放") < rows.indexOf("蔚蓝星市集开张"));
        // The count includes the date rows as well as the bulletins; the last test tells them
        // apart by type.
        assertEquals(4, ((RecyclerView) history.findViewById(R.id.recycler_view)).getAdapter().getItemCount());

        // following from a bulletin's page reaches the server: a refreshed list shows it
        View row = ((RecyclerView) history.findViewById(R.id.recycler_view)).getChildAt(3);
        assertTrue(textsIn(row).contains("蔚蓝星市集开张"));
        tap(row);
        TextView follow = followButton(history, "蔚蓝星市集开张");
        String before = follow.getText().toString();
        tap(follow);
        // The starting follow state is not assumed. The expected toast is derived from the label
        // before the tap, so the test holds whichever state the server had.
        final String answer = before.equals("关注") ? "关注成功,活动上线时通知你" : "已取消关注";
        Host.waitUntil("the server's answer", () -> answer.equals(ShadowToast.getTextOfLatestToast()));
        closeDialogs(history);

        final SmartRefreshLayout layout = history.findViewById(R.id.smartRefreshLayout);
        final RecyclerView list = history.findViewById(R.id.recycler_view);
        View header = null;
        // The refresh header is found among the layout's direct children by type; if several
        // match, the last wins.
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof CustomRefreshHeader) {
                header = layout.getChildAt(i);
            }
        }
        final View refreshing = header;
        // A 400 px pull down starts a refresh. The header is visible at once, and it hiding again
        // marks the reload as finished.
        pull(layout, 400);
        assertEquals(View.VISIBLE, refreshing.getVisibility());
        Host.waitUntil("the refreshed list", () -> refreshing.getVisibility() != View.VISIBLE);
        tap(list.getChildAt(3));
        // After the refresh, the label must be the opposite of the one read before the tap, so the
        // new state came from the server.
        assertEquals(before.equals("关注") ? "已关注" : "关注", followButton(history, "蔚蓝星市集开张").getText().toString());
        closeDialogs(history);

        // the page after the last bulletin is empty: no more to load
        pull(layout, -400);
        Host.waitUntil("the end of the list", () -> Host.texts(history).contains("没有更多数据了"));
    }

    @Test
    public void theHistoryPagesThroughTheBulletinsCountingEachOnce() throws Exception {
        // 熔岩信使 of 赤焰星 has read its 26 bulletins: no bulletin dialog on the home screen
        final MainActivity main = (MainActivity) Host.login("13700137002");
        // openHistory scrolls the space menu and reads its item count, so the adapter must be set
        // first.
        Host.waitUntil("the space menu", () -> ((RecyclerView) main.findViewById(R.id.menu_rv)).getAdapter() != null);
        final Activity history = openHistory(main);
        final SmartRefreshLayout layout = history.findViewById(R.id.smartRefreshLayout);
        final RecyclerView list = history.findViewById(R.id.recycler_view);
        // At most three load-more rounds, stopping early once the end text shows. Each scrolls to
        // the last item first so the pull starts at the list's end.
        for (int page = 0; page < 3 && !Host.texts(history).contains("没有更多数据了"); page++) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            settle(200);
            pull(layout, -400);
            settle(1500);
        }
        assertTrue(Host.texts(history).contains("没有更多数据了"));
        // Counting bulletin items and collecting their ids together proves no page was added
        // twice. A duplicate would push the count above the set size, and 26 for both means each
        // bulletin appears exactly once.
        Set<Integer> ids = new HashSet<>();
        int bulletins = 0;
        for (Object item : ((MultiTypeAdapter) list.getAdapter()).getItems()) {
            if (item instanceof Bulletin) {
                bulletins++;
                ids.add(((Bulletin) item).getBulletin_id());
            }
        }
        assertEquals(26, ids.size());
        assertEquals(26, bulletins);
    }
}
