package cn.com.dorrovan.hashspace.core.assets;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.com.dorrovan.hashspace.Host;
import cn.com.dorrovan.hashspace.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * TabAssetsActivity (the other version's assets page, nothing starts it), started as its code
 * expects: the tab under "NAME_ASSERT_TAB_POSITION". Its three tabs page the rights, miners and
 * token fragments, each loading from the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class TabAssetsActivityTest {

    @Test
    public void pagesItsThreeTabs() {
        Host.login("13800138000");
        final TabAssetsActivity assets = Host.start(TabAssetsActivity.class, new Intent().putExtra("NAME_ASSERT_TAB_POSITION", 1));
        final ViewPager pager = assets.findViewById(R.id.viewpager);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(assets.findViewById(R.id.tv_tab_miner).isEnabled());
        Host.waitUntil("the miners", () -> page(assets, 1).contains("ID: 0002"));

        Host.tap(assets, R.id.tab_token_mask);
        assertEquals(2, pager.getCurrentItem());
        assertTrue(assets.findViewById(R.id.tv_tab_token).isEnabled());
        // only the first day's group is open; it holds the first record sent, the purchase (+60, trans_id 1503)
        Host.waitUntil("the token records", () -> page(assets, 2).contains("+60"));

        Host.tap(assets, R.id.tab_rights_mask);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(assets.findViewById(R.id.tv_tab_rights).isEnabled());
        // the held rights' cards: hold price of 星辰一号 and 银河纪念章
        Host.waitUntil("the rights", () -> page(assets, 0).containsAll(java.util.Arrays.asList("¥20", "¥8.8")));
    }

    /** The texts of one page of the pager. */
    private static List<String> page(TabAssetsActivity assets, int position) {
        return Host.texts(assets.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position).getView());
    }
}
