/*
 * Drives the home screen's space pages through HomeSteps helpers against the test server
 * Host.SERVER. One job compares the header's names and counters with the server's balance, then
 * taps the miner and expects the assets-miners screen to start. The other settles a resident into
 * a second space from cosmos and pages between the two spaces.
 */
package cn.com.dorrovan.hashspace.core.space;

import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

import cn.com.dorrovan.hashspace.Host;
import cn.com.dorrovan.hashspace.MainActivity;
import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.core.assets.AssetsMinersActivity;

import static cn.com.dorrovan.hashspace.HomeSteps.home;
import static cn.com.dorrovan.hashspace.HomeSteps.newResident;
import static cn.com.dorrovan.hashspace.HomeSteps.settle;
import static cn.com.dorrovan.hashspace.HomeSteps.settleIn;
import static cn.com.dorrovan.hashspace.HomeSteps.started;
import static cn.com.dorrovan.hashspace.HomeSteps.startedOne;
import static cn.com.dorrovan.hashspace.HomeSteps.tap;
import static cn.com.dorrovan.hashspace.HomeSteps.text;
import static org.junit.Assert.assertEquals;

/** The space pages of the home screen: header counters, the first miner, switching spaces. */
@RunWith(RobolectricTestRunner.class)
public class ResidentSpaceJobsTest {

    @Test
    public void theHeaderShowsTheResidentsTokensAndTheFirstMinerOpensTheMiners() throws Exception {
        MainActivity main = home("13800138000");

        BigDecimal balance = new BigDecimal(Host.SERVER.tokenBalance(2001));
        assertEquals("蔚蓝星", text(main, R.id.tv_space_name));
        assertEquals("星际旅人", text(main, R.id.tv_resident_name));
        assertEquals(String.valueOf(balance.intValue()), text(main, R.id.tv_token_num));
        // The balance is split into whole tokens and thousandths of debris: a balance of 12.345
        // shows 12 tokens, and its 0.345 moved three places right shows 345 debris.
        assertEquals(String.valueOf(balance.remainder(BigDecimal.ONE).movePointRight(3).intValue()), text(main, R.id.tv_debris_num));

        View miner = main.findViewById(R.id.iv_mine_robot);
        assertEquals(View.VISIBLE, miner.getVisibility());
        // started() is called first to take the starts already recorded, so startedOne() after the
        // tap is expected to hold only the miner screen's.
        started();
        tap(miner);
        assertEquals(AssetsMinersActivity.class.getName(), startedOne().getComponent().getClassName());
    }

    @Test
    public void aResidentOfTwoSpacesSwitchesBetweenThem() throws Exception {
        MainActivity first = newResident("13700000101", "蔚蓝星");
        Host.tap(first, R.id.btn_cosmos);
        // The cosmos screen reached from the first home screen is handed to settleIn with the
        // second space's name, and the home screen it returns is the one checked from here on.
        MainActivity main = settleIn(Host.awaitNext("the cosmos"), "赤焰星");

        // the new space's page comes first: its name, no miner, no contribute entry
        ViewPager pages = main.findViewById(R.id.viewpager);
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals("赤焰星", text(main, R.id.tv_space_name));
        assertEquals(View.GONE, main.findViewById(R.id.btn_contribute).getVisibility());

        // Moves to whichever page is not current, so the job does not depend on which index the
        // new space took.
        pages.setCurrentItem(pages.getCurrentItem() == 0 ? 1 : 0);
        Host.waitUntil("the other space", () -> "蔚蓝星".equals(text(main, R.id.tv_space_name)));
        // The wait only sees the name change; the extra half second lets the page settle before
        // the contribute button's visibility is read.
        settle(500);
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_contribute).getVisibility());
        // the welcome debris of 蔚蓝星 (0.5 and 1.2) are pops there, none are collected yet
        assertEquals("0", text(main, R.id.tv_token_num));
    }
}
