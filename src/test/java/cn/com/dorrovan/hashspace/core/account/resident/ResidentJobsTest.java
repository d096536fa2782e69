/*
 * Tests the resident screen. The first test checks the resident and the invite code it shows and
 * the copy to the clipboard. It then taps each entry in turn and expects its screen to start. The
 * second test puts one stored message for space 1 and one for space 2, starts the screen with the
 * red dot, and opens messages. The dot must go and only space 1's message must be deleted.
 */
package cn.com.dorrovan.hashspace.core.account.resident;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import cn.com.dorrovan.hashspace.Host;
import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.core.account.AccountSteps;
import cn.com.dorrovan.hashspace.core.account.FollowListActivity;
import cn.com.dorrovan.hashspace.core.account.OrderListActivity;
import cn.com.dorrovan.hashspace.core.assets.AssetsMinersActivity;
import cn.com.dorrovan.hashspace.core.assets.token.buy.TokenPackageActivity;
import cn.com.dorrovan.hashspace.core.message.LCMessage;
import cn.com.dorrovan.hashspace.core.message.resident.ResidentMessageHistoryActivity;
import cn.com.dorrovan.hashspace.utils.dao.ObjectBox;

import io.objectbox.Box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** "我的": the resident from resident/detail, the invite code, and the entries it opens. */
@RunWith(RobolectricTestRunner.class)
public class ResidentJobsTest {

    @Test
    public void showsTheResidentCopiesTheInviteCodeAndOpensItsEntries() {
        ResidentActivity resident = AccountSteps.openResident("13800138000");
        List<String> texts = Host.texts(resident);
        // The signature shown must be the one the server currently holds, fetched again for the
        // comparison.
        assertTrue(texts.toString(), texts.contains(AccountSteps.serverResident().getResident_autograph()));
        assertTrue(texts.toString(), texts.contains("邀请码：BLUE01"));
        // space 1 sells tokens and has miners, so both entries show
        assertTrue(texts.toString(), texts.contains("购买代币") && texts.contains("我的矿机"));

        Host.tap(resident, R.id.btn_my_invitation_code);
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Only the bare code is copied, without the label shown in front of it on screen.
        assertEquals("BLUE01", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制完成", Host.toast());

        // Parallel arrays: tapping entries[i] must start screens[i]. The unchecked cast holds
        // because every class listed is a screen class.
        int[] entries = {R.id.btn_buy, R.id.btn_my_miner, R.id.btn_my_order_list, R.id.btn_my_follow, R.id.ll_account_detail};
        Class<?>[] screens = {TokenPackageActivity.class, AssetsMinersActivity.class, OrderListActivity.class,
                FollowListActivity.class, ResidentDetailActivity.class};
        for (int i = 0; i < entries.length; i++) {
            Host.tap(resident, entries[i]);
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen = (Class<? extends Activity>) screens[i];
            // The screen's simple name is the failure message, so a missing start names the entry
            // that failed.
            assertNotNull(screen.getSimpleName(), AccountSteps.nextStarted(screen));
        }
    }

    @Test
    public void openingMessagesHidesTheRedDotAndClearsThisSpacesNotices() {
        Host.login("13800138000");
        Box<LCMessage> box = ObjectBox.get().boxFor(LCMessage.class);
        LCMessage here = new LCMessage();
        // The logged-in resident's space is 1, so this message belongs to it and the one for space
        // 2 does not.
        here.setSpace_id(1);
        LCMessage elsewhere = new LCMessage();
        elsewhere.setSpace_id(2);
        box.put(here);
        box.put(elsewhere);
        // as the home screen starts it while its red dot shows
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResidentActivity.class)
                .putExtra("NAME_IS_SHOW_RED_DOT", true);
        // The extra makes the screen start with its red dot shown.
        ResidentActivity resident = Host.start(ResidentActivity.class, intent);
        assertEquals(View.VISIBLE, resident.findViewById(R.id.v_red_dot).getVisibility());

        Host.tap(resident, R.id.btn_resident_message);
        assertEquals(View.GONE, resident.findViewById(R.id.v_red_dot).getVisibility());
        assertNotNull(AccountSteps.nextStarted(ResidentMessageHistoryActivity.class));
        // Opening messages deletes only this space's stored message; the one for space 2 must
        // survive.
        assertNull(box.get(here.getId()));
        assertNotNull(box.get(elsewhere.getId()));
        // The surviving message is removed by hand, so it is not left in the box for other tests.
        box.remove(elsewhere);
    }
}
