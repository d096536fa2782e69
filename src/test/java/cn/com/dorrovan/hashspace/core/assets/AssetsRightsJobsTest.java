/*
 * Tests the rights page and the screens it leads to. The first test moves through the cards with
 * the next button until it opens the list of collectibles. From that list it opens one item's
 * holdings. The second test opens the missed-collectibles list. It expects both an expired item
 * and a discarded item under its heading.
 */
package cn.com.dorrovan.hashspace.core.assets;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.dorrovan.hashspace.Host;
import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.core.assets.coupon.CouponHistoryActivity;
import cn.com.dorrovan.hashspace.core.assets.rights.hold.HoldClassListActivity;
import cn.com.dorrovan.hashspace.core.assets.rights.hold.HoldDetailListActivity;

import static cn.com.dorrovan.hashspace.core.assets.AssetsSteps.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AssetsRightsJobsTest {

    @Test
    public void rightsPageLeadsToTheHoldingsOfEachCollectible() {
        loginResident("13800138000");
        Activity rights = Host.start(AssetsRightsActivity.class, new Intent());
        // "¥20" marks the cards as loaded, so the taps below act on the filled page.
        waitForText(rights, "¥20");
        // 下一个 moves through the cards, and on the last one opens the list of every collectible
        tap(rights, R.id.btn_next);
        // Two cards here: the first tap moves to the second one, which is the last, and this tap
        // opens the list of collectibles.
        tap(rights, R.id.btn_next);
        Activity classes = Host.awaitNext("the list of collectibles");
        assertEquals(HoldClassListActivity.class, classes.getClass());
        waitForText(classes, "银河纪念章");
        RecyclerView list = classes.findViewById(R.id.recycler_view);
        // The detail button is tapped inside the row that holds that collectible's name, not in
        // the first row.
        tapIn(rowWith(list, "星辰一号"), R.id.btn_hold_detail);
        Activity holdings = Host.awaitNext("the holdings of 星辰一号");
        assertEquals(HoldDetailListActivity.class, holdings.getClass());
        waitForText(holdings, "收藏中");
    }

    @Test
    public void missedCollectiblesAreListed() {
        loginResident("13800138000");
        Activity rights = Host.start(AssetsRightsActivity.class, new Intent());
        tap(rights, R.id.btn_miss_rights);
        Activity missed = Host.awaitNext("the missed collectibles");
        assertEquals(CouponHistoryActivity.class, missed.getClass());
        waitForText(missed, "星辰一号"); // expired
        assertTrue(hasText(missed, "银河纪念章")); // discarded
        // The heading of the missed list is checked as well, with the screen's texts as the
        // failure message.
        assertTrue(Host.texts(missed).toString(), hasText(missed, "错过兑换的收藏品"));
    }
}
