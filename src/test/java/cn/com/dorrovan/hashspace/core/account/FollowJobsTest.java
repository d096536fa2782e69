/*
 * Opens the resident's follow list from the resident screen and checks two actions on it. An offer
 * needs an amount, drops a typed leading zero, and then shows on the row and on the server.
 * Unfollowing the only followed right empties the list, after a tap on the row has opened its sale
 * page. The id taken away is kept in unfollowed so the @After step follows it again on the shared
 * server.
 */
package cn.com.dorrovan.hashspace.core.account;

import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.com.dorrovan.hashspace.Host;
import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.core.account.resident.ResidentActivity;
import cn.com.dorrovan.hashspace.core.assets.rights.model.ResidentRights;
import cn.com.dorrovan.hashspace.webview.CommonWebViewActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 我的关注: the rights the resident wants, an offer on one, and no longer wanting one. */
@RunWith(RobolectricTestRunner.class)
public class FollowJobsTest {

    /**
     * Null unless a test unfollowed a right; it is set right after the unfollow tap, so the
     * restore runs even if later checks fail.
     */
    private Integer unfollowed;

    /**
     * Waits for the title text because the list fills from the server after the screen starts.
     */
    private FollowListActivity openFollows(String mobile, String title) {
        ResidentActivity resident = AccountSteps.openResident(mobile);
        Host.tap(resident, R.id.btn_my_follow);
        FollowListActivity follows = AccountSteps.awaitStarted(FollowListActivity.class);
        Host.waitUntil(title, () -> Host.texts(follows).contains(title));
        return follows;
    }

    @After
    public void wantItAgain() {
        if (unfollowed != null) {
            AccountSteps.follow(unfollowed);
        }
    }

    @Test
    public void offerOnAWantedRightIsSentAndShown() {
        // the seller wants 星辰一号 No. 1, which its owner does not sell
        FollowListActivity follows = openFollows("13900139000", "星辰一号");
        View row = AccountSteps.row(follows, "星辰一号");
        assertTrue(Host.texts(row).toString(), Host.texts(row).contains("我要出价"));

        AccountSteps.tap(row.findViewById(R.id.l_to_offer));
        assertTrue(Host.texts(follows).contains("确认出价"));
        Host.tap(follows, R.id.btn_ok);
        // The empty offer is refused with a toast, and the dialog stays open.
        assertEquals("请输入报价金额", Host.toast());
        assertTrue(Host.texts(follows).contains("确认出价"));
        // a leading zero is dropped as it is typed
        Host.type(follows, R.id.et_price, "015");
        // "015" was typed, yet the field holds "15".
        assertEquals("15", ((EditText) follows.findViewById(R.id.et_price)).getText().toString());
        Host.tap(follows, R.id.btn_ok);

        Host.waitUntil("my offer", () -> Host.texts(AccountSteps.row(follows, "星辰一号")).contains("¥15"));
        assertTrue(Host.texts(AccountSteps.row(follows, "星辰一号")).contains("我的出价："));
        // The server keeps the offer as the string "15" on the first followed right, the one shown
        // in the row.
        assertEquals("15", AccountSteps.serverFollows().get(0).getMy_quoted_price_max());
    }

    @Test
    public void noLongerWantingTheLastRightEmptiesTheList() {
        // the traveller wants 银河纪念章 No. 1, on sale for 10
        FollowListActivity follows = openFollows("13800138000", "银河纪念章");
        View row = AccountSteps.row(follows, "银河纪念章");
        assertTrue(Host.texts(row).toString(), Host.texts(row).contains("¥10"));
        // Read before the unfollow, while the server still lists the right.
        int id = AccountSteps.serverFollows().get(0).getResident_rights_id();
        // the row opens the right's sale page
        AccountSteps.tap(row);
        // nextStarted is checked with no wait, so the row tap must already have started the web
        // view, and its address ends with the same id.
        assertEquals("https://h5.example/rights/sell?resident_rights_id=" + id,
                AccountSteps.nextStarted(CommonWebViewActivity.class).getStringExtra("NAME_WEBVIEW_URL"));

        AccountSteps.tap(row.findViewById(R.id.btn_follow));
        unfollowed = id;
        Host.waitUntil("the empty list", () -> Host.texts(follows).contains("暂无数据"));
        // rows counts the adapter's items, not the drawn rows, so this checks that the list's data
        // itself is empty.
        assertEquals(0, AccountSteps.rows(follows));
        List<ResidentRights> wanted = AccountSteps.serverFollows();
        assertTrue(wanted.isEmpty());
    }
}
