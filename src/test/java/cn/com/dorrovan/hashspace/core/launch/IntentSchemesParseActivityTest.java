/*
 * Starts IntentSchemesParseActivity with various links and checks where each one leads. A link to
 * the app's own site opens CommonWebViewActivity with that URL. Another site's link opens nothing.
 * A hashii residentRights link opens ResidentRightsDetailOthersActivity with the holding's id. A
 * cold launch with a link hands it from MainActivity to the parse screen once, and not again on a
 * later refresh. In the direct cases the parse screen finishes itself after routing.
 */
package cn.com.dorrovan.hashspace.core.launch;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.dorrovan.hashspace.HomeSteps;
import cn.com.dorrovan.hashspace.Host;
import cn.com.dorrovan.hashspace.MainActivity;
import cn.com.dorrovan.hashspace.core.assets.rights.ResidentRightsDetailOthersActivity;
import cn.com.dorrovan.hashspace.webview.CommonWebViewActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class IntentSchemesParseActivityTest {

    @Test
    public void aWebLinkOfTheAppsOwnSiteOpensTheWebPageAndOneOfAnotherSiteNothing() {
        IntentSchemesParseActivity parse = open("http://www.alpha.example/privacy.html");
        assertTrue(parse.isFinishing());
        // The second link below relies on Host.next giving null when no screen was started.
        Activity next = Host.next();
        assertEquals(CommonWebViewActivity.class, next.getClass());
        assertEquals("http://www.alpha.example/privacy.html", next.getIntent().getStringExtra("NAME_WEBVIEW_URL"));

        // An https link to another host finishes the parse screen without starting anything.
        assertTrue(open("https://h5.example/activity/spring").isFinishing());
        assertNull(Host.next());
    }

    @Test
    public void theLinkOfAShareCodeOpensTheRightItNames() {
        // Logging in first lets the detail screen load the holding from the server.
        cn.com.dorrovan.hashspace.core.market.MarketTestLogin.login("13800138000");
        // as DrawLongPicByFindRights writes it into the QR code of a shared right
        IntentSchemesParseActivity parse = open("hashii://residentRights/detail?space_id=1&space_name=蔚蓝星&resident_rights_id=4003");
        assertTrue(parse.isFinishing());
        Activity next = Host.next();
        assertEquals(ResidentRightsDetailOthersActivity.class, next.getClass());
        // The id comes from the link's query and is passed on as an int extra; -1 would show that
        // the extra is missing. space_id and space_name travel in the link too, but only the id is
        // checked.
        assertEquals(4003, next.getIntent().getIntExtra("NAME_RESIDENT_RIGHTS_ID", -1));
        // the holding 4003: number 1 of the 50 of 银河纪念章, held by the other resident
        Host.waitUntil("the holding", () -> Host.texts(next).contains("持有者：银河商人"));
        assertTrue(Host.texts(next).containsAll(java.util.Arrays.asList("编号 No.", "1", "发行量", "50")));
    }

    @Test
    public void theLinkTheAppIsOpenedWithOpensOnce() throws Exception {
        HomeSteps.home("13800138000");
        HomeSteps.started();
        Uri link = Uri.parse("hashii://residentRights/detail?resident_rights_id=4004");
        Host.launch(100, link);
        MainActivity main = HomeSteps.shown((MainActivity) Host.awaitNext("the home screen"));
        // The hand-off is waited for because MainActivity starts the parse screen only after it is
        // shown.
        Host.waitUntil("the link handed on", HomeSteps::anyStarted);
        Intent parse = HomeSteps.startedOne();
        assertEquals(IntentSchemesParseActivity.class.getName(), parse.getComponent().getClassName());
        assertEquals(link, parse.getData());

        // a later refresh of the pops opens nothing more
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("ACTION_GUIDE_COUPON_RIGHTS_ERROR_FINISH"));
        HomeSteps.settle(2000);
        assertTrue(HomeSteps.started().isEmpty());
    }

    /** As MainActivity hands the link it was opened with to this screen. */
    private static IntentSchemesParseActivity open(String link) {
        // An explicit component with the link as the data matches the intent the third test sees
        // MainActivity send.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IntentSchemesParseActivity.class);
        intent.setData(Uri.parse(link));
        return Host.start(IntentSchemesParseActivity.class, intent);
    }
}
