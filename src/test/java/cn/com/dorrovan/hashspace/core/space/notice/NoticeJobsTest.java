/*
 * Opens the notice list from the home screen's banner and likes one notice. openList climbs from
 * the banner's title to its item and taps it, then waits for the list screen's two rows. row finds
 * a notice by title among those rows, and followers parses its like count. The job checks that a
 * like and an unlike change the count at once, and that a freshly opened list shows the same count
 * from the server.
 */
package cn.com.dorrovan.hashspace.core.space.notice;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.dorrovan.hashspace.Host;
import cn.com.dorrovan.hashspace.MainActivity;
import cn.com.dorrovan.hashspace.R;

import static cn.com.dorrovan.hashspace.HomeSteps.home;
import static cn.com.dorrovan.hashspace.HomeSteps.settle;
import static cn.com.dorrovan.hashspace.HomeSteps.started;
import static cn.com.dorrovan.hashspace.HomeSteps.tap;
import static cn.com.dorrovan.hashspace.HomeSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The notice banner of the home screen and the notice list with its likes. */
@RunWith(RobolectricTestRunner.class)
public class NoticeJobsTest {

    /** The row of the list that shows this title. */
    private static View row(Activity list, String title) {
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // Only the rows attached to the RecyclerView are searched, so the notice must be on
        // screen.
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView shown = rows.getChildAt(i).findViewById(R.id.tv_title);
            if (title.equals(shown.getText().toString())) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title + " in " + Host.texts(list));
    }

    private static int followers(View row) {
        String text = ((TextView) row.findViewById(R.id.tv_follow_num)).getText().toString();
        // The label ends in 人已关注, so "12人已关注" gives 12; any other text left in it would make
        // parseInt throw.
        return Integer.parseInt(text.replace("人已关注", ""));
    }

    private static Activity openList(MainActivity main) {
        started();
        View title = main.findViewById(R.id.banner).findViewById(R.id.tv_title);
        View item = title;
        // Climbs to the view whose parent is the banner's RecyclerView, the whole banner item, so
        // the tap goes to the item and not just its title.
        while (!(item.getParent() instanceof RecyclerView)) {
            item = (View) item.getParent();
        }
        tap(item);
        final Activity list = Host.next();
        // Two rows match the 1/2 count shown on the banner.
        Host.waitUntil("the notices", () -> ((RecyclerView) list.findViewById(R.id.recycler_view)).getChildCount() == 2);
        return list;
    }

    @Test
    public void theBannerOpensTheNoticesWhereALikeReachesTheServer() throws Exception {
        MainActivity main = home("13800138000");
        assertEquals("1/2", text(main, R.id.tv_notice_count));
        assertTrue(Host.texts(main).contains("蔚蓝限定卡正在发放"));

        Activity list = openList(main);
        assertTrue(Host.texts(list).contains("银河纪念章第二批"));
        View row = row(list, "银河纪念章第二批");
        int before = followers(row);

        // like: the count goes up at once, and the list opened again shows what the server holds
        tap(row.findViewById(R.id.btn_follow));
        assertEquals(before + 1, followers(row));
        // settle gives the like request time to reach the server before the list is opened anew.
        settle(1500);
        assertEquals(before + 1, followers(row(openList(main), "银河纪念章第二批")));

        // unlike
        tap(row.findViewById(R.id.btn_follow));
        assertEquals(before, followers(row));
        settle(1500);
        assertEquals(before, followers(row(openList(main), "银河纪念章第二批")));
    }
}
