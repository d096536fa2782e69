/*
 * Drives the coupon and magic-box screens through the AssetsSteps helpers. Each test logs a
 * resident in, starts the screen with the extras the app passes, and taps through its buttons and
 * DialogPlus sheets. It then checks the screen that follows and reads the server's state back
 * through the app's own API. Where money moves, Host.SERVER.tokenBalance is read before and after,
 * so the balance must drop by exactly the amount the screen showed.
 */
package cn.com.dorrovan.hashspace.core.assets.coupon;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;

import cn.com.dorrovan.hashspace.Host;
import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.core.assets.rights.ResidentRightsDetailActivity;
import cn.com.dorrovan.hashspace.network.service.DorroVanHttpService;

import static cn.com.dorrovan.hashspace.core.assets.AssetsSteps.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class CouponJobsTest {

    /** As MainActivity opens a coupon pop. */
    private static Activity openCoupon(int couponId) {
        return Host.start(CouponDetailActivity.class, new Intent()
                .putExtra("NAME_COUPON_ID", couponId).putExtra("NAME_COUPON_IS_SHOW_GUIDE", false));
    }

    /**
     * Reads the coupon's current record through the update-cache API, blocking on the first
     * answer. The tests below expect getCoupon_status to be 1 once claimed, 2 once discarded and 0
     * when a purchase is refused.
     */
    private static Coupon couponOnServer(int couponId) {
        return DorroVanHttpService.getUpdateCacheApi().residentCouponRights(couponId).toBlocking().first().getData();
    }

    @Test
    public void couponIsClaimedAndTheRedeemCodeUnlocked() {
        loginResident("13800138000");
        // Taken before the screen opens, so the claim's cost can be checked exactly at the end;
        // BigDecimal keeps the decimal balance from rounding in the subtraction.
        BigDecimal before = new BigDecimal(Host.SERVER.tokenBalance(2001));
        Activity coupon = openCoupon(6001);
        waitForText(coupon, "99"); // 蔚蓝限定卡's amount
        // Waits for the countdown's hour field to read "23", so the coupon's timer has been filled
        // in before anything is tapped.
        Host.waitUntil("the countdown", () -> "23".equals(((TextView) coupon.findViewById(R.id.tv_countdown_hour)).getText().toString()));
        // The screen's OK only opens a confirm sheet; that sheet's own OK makes the claim.
        tap(coupon, R.id.btn_ok);
        tapIn(awaitDialog(coupon), R.id.btn_ok);

        // A successful claim replaces the coupon screen with the collectible's detail, which is
        // why the coupon screen must already be finishing.
        Activity detail = Host.awaitNext("the claimed collectible");
        assertEquals(ResidentRightsDetailActivity.class, detail.getClass());
        assertTrue(coupon.isFinishing());
        waitForText(detail, "购买价格");
        // The balance drops by the coupon's amount: a balance of 500 before would have to read 401
        // here.
        assertEquals(before.subtract(new BigDecimal("99")), new BigDecimal(Host.SERVER.tokenBalance(2001)));
        assertEquals(1, couponOnServer(6001).getCoupon_status());

        tap(detail, R.id.btn_help);
        View use = awaitDialog(detail);
        // Before unlocking, the help sheet shows asterisks in place of the redeem code.
        assertTrue(texts(use).contains("**********"));
        tapIn(use, R.id.btn_unlock);
        // The holding id comes from the detail screen's own extra, so the expected code is fetched
        // from the server rather than written into the test.
        int id = detail.getIntent().getIntExtra("NAME_RESIDENT_RIGHTS_ID", 0);
        String code = onServer(id).getRedeem_code();
        assertTrue(texts(use).contains(code));
        // The unlock counts as answered once the clv view is no longer visible; only then is
        // redeem_code_lock on the server expected to be 1.
        Host.waitUntil("the unlock answered", () -> detail.findViewById(R.id.clv).getVisibility() != View.VISIBLE);
        assertEquals(1, onServer(id).getRedeem_code_lock());
        tapIn(use, R.id.btn_copy);
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void anExpiredCouponIsNotClaimed() {
        loginResident("13800138000");
        Activity coupon = openCoupon(6004);
        // Coupon 6004 is expired, so the claim is refused with a toast and the coupon screen stays
        // open.
        waitForText(coupon, "20"); // 星辰一号's amount
        tap(coupon, R.id.btn_ok);
        tapIn(awaitDialog(coupon), R.id.btn_ok);
        awaitToast("该权益券已过期");
        assertFalse(coupon.isFinishing());
    }

    @Test
    public void sharingBeforeTheCouponHasLoadedDoesNothing() {
        loginResident("13800138000");
        Activity coupon = openCoupon(6001);
        assertFalse(hasText(coupon, "99")); // the server's answer has not been run yet
        // Share and its sheet's button are clicked directly, before the coupon has loaded; the clv
        // view must not become visible, and the load must still finish afterwards.
        coupon.findViewById(R.id.btn_share).performClick();
        dialog(coupon).findViewById(R.id.btn_weixin).performClick();
        assertNotEquals(View.VISIBLE, coupon.findViewById(R.id.clv).getVisibility());
        waitForText(coupon, "99"); // the coupon still loads
    }

    @Test
    public void couponIsDiscarded() {
        loginResident("13900139000");
        Activity coupon = openCoupon(6051);
        waitForText(coupon, "20");
        tap(coupon, R.id.btn_cancel);
        View discard = awaitDialog(coupon);
        assertTrue(texts(discard).contains("确定废弃这张券吗？废弃后将无法找回"));
        // Confirming the discard closes the screen, and the server then reports status 2.
        tapIn(discard, R.id.btn_ok);
        Host.waitUntil("the coupon screen closed", coupon::isFinishing);
        assertEquals(2, couponOnServer(6051).getCoupon_status());
    }

    @Test
    public void magicBoxIsOpened() {
        loginResident("13800138000");
        BigDecimal before = new BigDecimal(Host.SERVER.tokenBalance(2001));
        // as MainActivity opens a magic box pop: the coupon as resident/coupon/magicbox answers it
        Coupon box = DorroVanHttpService.getUpdateCacheApi().residentCouponMagicBox(2001, 1, 6002, 5001)
                .toBlocking().first().getData();
        // The box is fetched from the server first and passed to the screen whole, as the
        // NAME_COUPON extra, not as an id.
        Activity magic = Host.start(CouponDetailMagicActivity.class, new Intent().putExtra("NAME_COUPON", box));
        waitForText(magic, "蔚蓝盲盒");
        assertTrue(Host.texts(magic).contains("18")); // left in the box
        // The progress area opens a sheet that describes the box's contents; it is closed before
        // buying.
        tap(magic, R.id.ll_space_progress);
        View content = awaitDialog(magic);
        assertTrue(texts(content).contains("随机开出一枚蔚蓝星收藏品。"));
        tapIn(content, R.id.btn_close);

        tap(magic, R.id.btn_ok);
        View confirm = awaitDialog(magic);
        // The confirm sheet names the box and its price of 5, which must then come off the
        // balance.
        assertTrue(texts(confirm).containsAll(java.util.Arrays.asList("蔚蓝盲盒", "5")));
        tapIn(confirm, R.id.btn_ok);
        Activity detail = Host.awaitNext("the collectible from the box");
        assertEquals(ResidentRightsDetailActivity.class, detail.getClass());
        waitForText(detail, "购买价格");
        assertEquals(before.subtract(new BigDecimal("5")), new BigDecimal(Host.SERVER.tokenBalance(2001)));
    }

    @Test
    public void tooSmallABalanceLeadsToTheTokenPackagesFromACouponAndAMagicBox() {
        // With no balance, the coupon purchase and then the magic box both end on the token
        // packages, and the coupon stays at status 0 on the server.
        loginResident("13700137001"); // 新矿工 has no 星钻
        Activity coupon = openCoupon(6091);
        waitForText(coupon, "20");
        buyingLeadsToTheTokenPackages(coupon);
        assertEquals(0, couponOnServer(6091).getCoupon_status());

        Coupon box = DorroVanHttpService.getUpdateCacheApi().residentCouponMagicBox(2092, 1, 6092, 5001)
                .toBlocking().first().getData();
        Activity magic = Host.start(CouponDetailMagicActivity.class, new Intent().putExtra("NAME_COUPON", box));
        waitForText(magic, "蔚蓝盲盒");
        buyingLeadsToTheTokenPackages(magic);
    }
}
