/*
 * Drives the holdings list of right 3001 as a logged-in resident. After the list is switched from
 * the resident's own holdings to others', the test quotes a price on another resident's holding
 * and turns the follow heart off and on again. Each step is checked twice: against the row's
 * visible texts and against the server's record 4001.
 */
package cn.com.dorrovan.hashspace.core.assets.rights.hold;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.dorrovan.hashspace.Host;
import cn.com.dorrovan.hashspace.R;

import static cn.com.dorrovan.hashspace.core.assets.AssetsSteps.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class HoldDetailListJobsTest {

    @Test
    public void othersHoldingsAreQuotedWantedAndUnwanted() {
        loginResident("13900139000");
        Activity holdings = Host.start(HoldDetailListActivity.class, new Intent().putExtra("NAME_RIGHTS_ID", 3001));
        RecyclerView list = holdings.findViewById(R.id.recycler_view);
        awaitRow(list, "4002aa11"); // 银河商人's own
        // The switch swaps the list's contents. awaitRow then finds the other resident's row only
        // after the swap has finished and the list has been rebound.
        tap(holdings, R.id.btn_change_hold);
        Host.pass(1300); // the flip
        View row = awaitRow(list, "星际旅人");
        assertTrue(texts(row).contains("收藏中"));

        // a quote of nothing is asked for again
        tapIn(row, R.id.btn_quoted_price);
        View quote = awaitDialog(holdings);
        // Confirming with the price field empty must leave the dialog open, because the same
        // dialog view is filled in and confirmed again a few lines below.
        tapIn(quote, R.id.btn_ok);
        awaitToast("请输入报价金额");
        ((EditText) quote.findViewById(R.id.et_price)).setText("15");
        tapIn(quote, R.id.btn_ok);
        awaitToast("报价成功");
        // The quote is read back from the server's holding 4001. This proves the request was
        // actually sent, not only that the success toast appeared.
        assertEquals("15", onServer(4001).getMy_quoted_price_max());

        // 银河商人 wants it already; the heart takes the want back and gives it again
        assertTrue(texts(row).contains("1"));
        tapIn(row, R.id.btn_follow);
        // rowWith looks the row up again on every poll, because the list may rebind or replace the
        // row view after the follow change and leave the earlier row reference stale.
        Host.waitUntil("the want taken back", () -> texts(rowWith(list, "星际旅人")).contains("0"));
        assertEquals(0, onServer(4001).getIs_resident_rights_follow());
        tapIn(rowWith(list, "星际旅人"), R.id.btn_follow);
        awaitToast("关注成功");
        Host.waitUntil("the want given again", () -> texts(rowWith(list, "星际旅人")).contains("1"));
        assertEquals(1, onServer(4001).getIs_resident_rights_follow());
    }
}
