/*
 * Opens the token screen for resident 2001 and waits for the balance the server reports. It then
 * finds the record with trans_id 1503 in the expandable records list, scrolls that record into
 * view, and follows it to the order detail of the purchase.
 */
package cn.com.dorrovan.hashspace.core.assets.token;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

import cn.com.dorrovan.hashspace.Host;
import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.core.assets.AssetsTokenActivity;
import cn.com.dorrovan.hashspace.core.assets.token.bean.AssetsTokenRecord;
import cn.com.dorrovan.hashspace.core.assets.token.buy.OrderDetailActivity;

import static cn.com.dorrovan.hashspace.core.assets.AssetsSteps.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class TokenJobsTest {

    /**
     * Searches only the rows currently laid out as children of the list view, not the adapter. A
     * record that is off screen therefore returns null until it has been scrolled into sight.
     */
    private static View rowOf(ExpandableListView list, String part) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(part)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void balanceAndRecordsLeadToTheOrderOfAPurchase() {
        loginResident("13800138000");
        Activity token = Host.start(AssetsTokenActivity.class, new Intent());
        ExpandableListView records = token.findViewById(R.id.elv_collocation);
        Host.waitUntil("the records", () -> records.getExpandableListAdapter() != null);
        // The server's balance string is cut to its integer part by intValue, so a balance of 60.5
        // would be waited for as the text 60.
        int balance = new BigDecimal(Host.SERVER.tokenBalance(2001)).intValue();
        waitForText(token, "" + balance);
        // the person opens the day of the seed's purchase and scrolls to it (trans_id 1503)
        int group = -1;
        int child = -1;
        // Scanning every group and child through the adapter finds the record in whichever day it
        // falls. If two records shared 1503 the last one would win, and if none has it, group and
        // child stay -1.
        for (int g = 0; g < records.getExpandableListAdapter().getGroupCount(); g++) {
            for (int c = 0; c < records.getExpandableListAdapter().getChildrenCount(g); c++) {
                if (((AssetsTokenRecord) records.getExpandableListAdapter().getChild(g, c)).getTrans_id() == 1503) {
                    group = g;
                    child = c;
                }
            }
        }
        // The group is expanded before the child is selected, because a child of a collapsed group
        // has no row to scroll to.
        records.expandGroup(group);
        records.setSelectedChild(group, child, true);
        Host.waitUntil("the purchase in sight", () -> rowOf(records, "+60") != null);
        View purchase = rowOf(records, "+60");
        assertTrue(texts(purchase).containsAll(java.util.Arrays.asList("购买星钻", "已完成")));
        pause();
        // Clicking the row view itself is what starts the order screen that awaitNext returns.
        purchase.performClick();
        Activity order = Host.awaitNext("the order of the purchase");
        assertEquals(OrderDetailActivity.class, order.getClass());
        waitForText(order, "HS20190102070000001702");
        assertTrue(Host.texts(order).containsAll(java.util.Arrays.asList("支付宝", "6")));
    }
}
