/*
 * Checks the pops around the home screen's planet against what the server offers. Nine pop slots
 * are read for visibility. Tapping a pop either starts a coupon, magic-box or web screen,
 * identified from the started intent, or collects debris and hides the pop. The jobs compare those
 * screens and the debris count with a second phone's view of resident/space/pop, claim a coupon
 * and a magic box to raise the rights count by two, and follow a new resident's guide coupon
 * through its coupon screen until the pops appear.
 */
package cn.com.dorrovan.hashspace.core.space.pop;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.com.dorrovan.hashspace.HomeSteps.SecondPhone;
import cn.com.dorrovan.hashspace.Host;
import cn.com.dorrovan.hashspace.MainActivity;
import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.core.assets.AssetsSteps;
import cn.com.dorrovan.hashspace.core.assets.coupon.Coupon;
import cn.com.dorrovan.hashspace.core.assets.coupon.CouponDetailActivity;
import cn.com.dorrovan.hashspace.core.assets.coupon.CouponDetailMagicActivity;
import cn.com.dorrovan.hashspace.core.assets.rights.ResidentRightsDetailActivity;
import cn.com.dorrovan.hashspace.webview.CommonWebViewActivity;

import static cn.com.dorrovan.hashspace.HomeSteps.anyStarted;
import static cn.com.dorrovan.hashspace.HomeSteps.dialogView;
import static cn.com.dorrovan.hashspace.HomeSteps.home;
import static cn.com.dorrovan.hashspace.HomeSteps.newResident;
import static cn.com.dorrovan.hashspace.HomeSteps.started;
import static cn.com.dorrovan.hashspace.HomeSteps.startedOne;
import static cn.com.dorrovan.hashspace.HomeSteps.tap;
import static cn.com.dorrovan.hashspace.HomeSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The pops around the planet, and the guide coupon a new resident gets instead at first. */
@RunWith(RobolectricTestRunner.class)
public class PopJobsTest {

    /**
     * These are the nine layout views that can hold a pop; shownPops keeps the visible ones in
     * this order.
     */
    private static final int[] SLOTS = {R.id.pop1, R.id.pop2, R.id.pop3, R.id.pop4, R.id.pop5, R.id.pop6,
            R.id.pop7, R.id.pop8, R.id.pop9};

    private static List<View> shownPops(MainActivity main) {
        List<View> pops = new ArrayList<>();
        for (int id : SLOTS) {
            if (main.findViewById(id).getVisibility() == View.VISIBLE) {
                pops.add(main.findViewById(id));
            }
        }
        return pops;
    }

    @Test
    public void eachPopOpensItsScreenAndDebrisPopsAreCollected() throws Exception {
        final MainActivity main = home("13800138000");
        BigDecimal before = new BigDecimal(Host.SERVER.tokenBalance(2001));
        // what the server offers now (other jobs may have used some of the seeded coupons)
        List<String> offered = new ArrayList<>();
        int debris = 0;
        // The second phone asks the server directly for the pops of space 1 and resident 2001, the
        // resident whose balance is read above.
        for (JsonElement element : new SecondPhone("13800138000").get("resident/space/pop?space_id=1&resident_id=2001").getAsJsonArray()) {
            JsonObject pop = element.getAsJsonObject();
            int type = pop.get("pop_type").getAsInt();
            // pop_type 2 is debris and is only counted. Type 1 is a coupon and 3 a magic box, both
            // keyed by coupon_id, and 4 a web page keyed by pop_url, so an entry reads like
            // "coupon 6001".
            if (type == 2) {
                debris++;
            } else {
                offered.add((type == 1 ? "coupon " : type == 3 ? "magicbox " : "web ")
                        + pop.get(type == 4 ? "pop_url" : "coupon_id").getAsString());
            }
        }
        assertTrue(offered.toString(), offered.contains("web https://h5.example/activity/spring"));
        // Drains the starts made while the home screen came up, so each tap below sees only its
        // own.
        started();

        List<String> opened = new ArrayList<>();
        int collected = 0;
        for (final View pop : shownPops(main)) {
            tap(pop);
            // A pop answers either by starting a screen or by hiding itself once its debris is
            // taken.
            Host.waitUntil("the pop's answer", () -> anyStarted() || pop.getVisibility() != View.VISIBLE);
            List<Intent> screens = started();
            // No start after the tap means the pop was debris.
            if (screens.isEmpty()) {
                collected++;
                continue;
            }
            Intent screen = screens.get(0);
            String name = screen.getComponent().getClassName();
            if (name.equals(CouponDetailActivity.class.getName())) {
                opened.add("coupon " + screen.getIntExtra("NAME_COUPON_ID", -1));
            } else if (name.equals(CouponDetailMagicActivity.class.getName())) {
                opened.add("magicbox " + ((Coupon) screen.getParcelableExtra("NAME_COUPON")).getCoupon_id());
            } else if (name.equals(CommonWebViewActivity.class.getName())) {
                opened.add("web " + screen.getStringExtra("NAME_WEBVIEW_URL"));
            }
        }
        Collections.sort(offered);
        Collections.sort(opened);
        // Sorting makes the comparison ignore which slot each pop sat in, while duplicates still
        // have to match one for one.
        assertEquals(offered, opened);
        assertEquals(debris, collected);

        // the debris went to the server and the counters show the new balance
        final BigDecimal after = new BigDecimal(Host.SERVER.tokenBalance(2001));
        // The balance rises exactly when at least one debris pop was collected.
        assertEquals(debris > 0, after.compareTo(before) > 0);
        // The counters are expected to follow the new balance the same way as the header: whole
        // tokens, and thousandths as debris.
        final String debrisShown = String.valueOf(after.remainder(BigDecimal.ONE).movePointRight(3).intValue());
        Host.waitUntil("the counters", () -> String.valueOf(after.intValue()).equals(text(main, R.id.tv_token_num))
                && debrisShown.equals(text(main, R.id.tv_debris_num)));
    }

    @Test
    public void eachClaimedPopAddsOneToTheRightsCount() throws Exception {
        MainActivity main = home("13800138000");
        int before = Integer.parseInt(text(main, R.id.tv_rights_num));
        started();

        // the coupon pop 6001: claim it on its screen
        Activity coupon = Host.start(CouponDetailActivity.class, openPop(main, CouponDetailActivity.class));
        // openPop returns the intent the app asked for, and Host.start builds the screen from it,
        // so the screen runs with the app's own extras.
        claim(coupon, "99"); // 蔚蓝限定卡's amount
        // the magic-box pop: open the box on its screen
        Activity box = Host.start(CouponDetailMagicActivity.class, openPop(main, CouponDetailMagicActivity.class));
        claim(box, "蔚蓝盲盒");

        // Each claim adds one, so the two claims raise the count by two on the same home screen.
        assertEquals(String.valueOf(before + 2), text(main, R.id.tv_rights_num));
    }

    /** Taps the pops one after the other until one opens this screen; the screen as the app asked for it. */
    private static Intent openPop(MainActivity main, Class<? extends Activity> screen) {
        for (final View pop : shownPops(main)) {
            tap(pop);
            Host.waitUntil("the pop's answer", () -> anyStarted() || pop.getVisibility() != View.VISIBLE);
            // Intents from taps that opened other screens are drained and dropped, and debris pops
            // tapped on the way are collected.
            for (Intent intent : started()) {
                if (intent.getComponent().getClassName().equals(screen.getName())) {
                    return intent;
                }
            }
        }
        throw new AssertionError("no pop opens " + screen.getSimpleName());
    }

    /**
     * Once the coupon or magic-box screen shows its coupon, buys there (its OK, then the confirm
     * sheet's) until it opens the collectible, and lets the home screen take the news.
     */
    private static void claim(Activity screen, String shown) {
        // The screen loads its coupon first, so the taps wait until the given text, an amount or a
        // name, is shown.
        AssetsSteps.waitForText(screen, shown);
        AssetsSteps.tap(screen, R.id.btn_ok);
        // The first OK opens a confirm sheet, whose own OK completes the purchase.
        AssetsSteps.tapIn(AssetsSteps.awaitDialog(screen), R.id.btn_ok);
        Host.waitUntil("the collectible", () -> anyStarted());
        assertEquals(ResidentRightsDetailActivity.class.getName(), startedOne().getComponent().getClassName());
        Host.pass(100);
    }

    @Test
    public void aNewResidentsGuideCouponLeadsThroughTheCouponScreenToThePops() throws Exception {
        MainActivity main = newResident("13700000201", "蔚蓝星");

        // the guide instead of bulletins and pops
        View guide = dialogView(main, R.id.apng_space_guide_enter);
        assertNotNull(guide);
        assertTrue(shownPops(main).isEmpty());
        started();
        tap(guide);
        Host.waitUntil("the coupon", () -> anyStarted());
        Intent coupon = startedOne();
        assertEquals(CouponDetailActivity.class.getName(), coupon.getComponent().getClassName());
        assertTrue(coupon.getBooleanExtra("NAME_COUPON_IS_SHOW_GUIDE", false));

        // the coupon screen goes on with the guide (steps 2 and 3), then claims the coupon, and
        // the home screen shows its pops without a new start
        Activity couponScreen = Host.start(CouponDetailActivity.class, coupon);
        Host.waitUntil("guide step 2", () -> dialogView(couponScreen, R.id.apng_space_guide_enter) != null);
        tap(dialogView(couponScreen, R.id.apng_space_guide_enter));
        Host.waitUntil("guide step 3", () -> dialogView(couponScreen, R.id.iv_guide_pop) != null);
        assertEquals("星辰一号确定认领吗", ((TextView) dialogView(couponScreen, R.id.tv_content)).getText().toString());
        tap(dialogView(couponScreen, R.id.iv_guide_pop));
        // main is the same activity as before, so the pops have to appear on it without a new
        // start.
        Host.waitUntil("the pops on the home screen", () -> !shownPops(main).isEmpty());
        assertNull(dialogView(main, R.id.apng_space_guide_enter));
    }
}
