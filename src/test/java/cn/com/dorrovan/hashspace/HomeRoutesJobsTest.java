/*
 * Logs in as a resident through the shared home steps and closes the dialogs that come up. It then
 * taps each entry of the home screen in turn and checks which activity the app asked for. Each
 * check needs exactly one intent queued since the previous check, so the queue is drained first
 * and every tap is read back with startedOne.
 */
package cn.com.dorrovan.hashspace;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.com.dorrovan.hashspace.core.account.SettingActivity;
import cn.com.dorrovan.hashspace.core.account.resident.ResidentActivity;
import cn.com.dorrovan.hashspace.core.assets.AssetsRightsActivity;
import cn.com.dorrovan.hashspace.core.market.MarketActivity;
import cn.com.dorrovan.hashspace.core.message.bulletin.BulletinHistoryActivity;
import cn.com.dorrovan.hashspace.core.space.cosmos.CosmosSpaceActivity;
import cn.com.dorrovan.hashspace.utils.qrcode.ScanQRCodeActivity;
import cn.com.dorrovan.hashspace.webview.CommonWebViewActivity;

import static cn.com.dorrovan.hashspace.HomeSteps.closeDialogs;
import static cn.com.dorrovan.hashspace.HomeSteps.dialogView;
import static cn.com.dorrovan.hashspace.HomeSteps.home;
import static cn.com.dorrovan.hashspace.HomeSteps.started;
import static cn.com.dorrovan.hashspace.HomeSteps.startedOne;
import static cn.com.dorrovan.hashspace.HomeSteps.tap;
import static cn.com.dorrovan.hashspace.HomeSteps.textsIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Where the home screen's entries lead: the space menu, the resident panel, settings, cosmos, contribute. */
@RunWith(RobolectricTestRunner.class)
public class HomeRoutesJobsTest {

    /**
     * Scrolls the menu list one position at a time, letting 50 ms of looper time pass so the rows
     * get laid out. Only the children attached at that moment are searched, since a RecyclerView
     * holds views just for the rows on screen. The first child whose name text equals the wanted
     * name is tapped, and its single started intent is returned.
     */
    private static Intent tapMenu(MainActivity main, String name) {
        RecyclerView menu = main.findViewById(R.id.menu_rv);
        for (int position = 0; position < menu.getAdapter().getItemCount(); position++) {
            menu.scrollToPosition(position);
            Host.pass(50);
            for (int i = 0; i < menu.getChildCount(); i++) {
                if (name.equals(((TextView) menu.getChildAt(i).findViewById(R.id.tv_menu_name)).getText().toString())) {
                    tap(menu.getChildAt(i));
                    return startedOne();
                }
            }
        }
        // Reached only after every position was scrolled to without a match.
        throw new AssertionError("no menu entry " + name);
    }

    /**
     * Returns the class name of the one activity the tap asked for; startedOne fails the test if
     * none or several were queued.
     */
    private static String tapped(MainActivity main, int id) {
        tap(main.findViewById(id));
        return startedOne().getComponent().getClassName();
    }

    @Test
    public void eachEntryOpensItsScreen() throws Exception {
        MainActivity main = home("13800138000");
        closeDialogs(main);
        // Drains the intents queued during login and dialog closing; otherwise the first
        // startedOne would see them and fail.
        started();

        Intent scan = tapMenu(main, "扫一扫");
        assertEquals(ScanQRCodeActivity.class.getName(), scan.getComponent().getClassName());
        // The default is true, so this passes only when the extra is present and set to false.
        assertFalse(scan.getBooleanExtra("NAME_IS_FROM_SPACE_GUIDED", true));
        assertEquals(MarketActivity.class.getName(), tapMenu(main, "市集").getComponent().getClassName());
        assertEquals(AssetsRightsActivity.class.getName(), tapMenu(main, "资产").getComponent().getClassName());
        assertEquals(BulletinHistoryActivity.class.getName(), tapMenu(main, "社区").getComponent().getClassName());

        assertEquals(ResidentActivity.class.getName(), tapped(main, R.id.ll_space_info));
        assertEquals(SettingActivity.class.getName(), tapped(main, R.id.btn_setting));
        assertEquals(CosmosSpaceActivity.class.getName(), tapped(main, R.id.btn_cosmos));
        tap(main.findViewById(R.id.btn_contribute));
        Intent contribute = startedOne();
        assertEquals(CommonWebViewActivity.class.getName(), contribute.getComponent().getClassName());
        // The link must carry the current space's id as space_id, which is 1 here.
        assertEquals("https://h5.example/contribute?space_id=1", contribute.getStringExtra("NAME_WEBVIEW_URL"));

        // the space's name opens its details
        tap(main.findViewById(R.id.tv_space_name));
        // The details open in a DialogPlus dialog rather than a new activity, so their texts are
        // read from the root of the dialog's views; if no dialog shows, dialogView returns null
        // and this call fails.
        List<String> detail = textsIn(dialogView(main, R.id.tv_space_owner).getRootView());
        assertTrue(detail.toString(), detail.contains("星主：蔚蓝星主"));
        assertTrue(detail.toString(), detail.contains("一颗被海洋覆盖的星球。"));
    }
}
