/*
 * Drives the holding detail screens. For one's own holding, a sale is stopped and started again,
 * and the stop dialog must survive a rotation and an answer that arrives while the app is in the
 * background. For another's holding, it is bought and its code copied, a purchase is refused for
 * too small a balance, and it is wanted and unwanted. The stop confirm is a platform Dialog, found
 * with ShadowDialog.getLatestDialog; the other confirms are DialogPlus sheets found by
 * AssetsSteps.dialog. Each step is checked on the server with onServer.
 */
package cn.com.dorrovan.hashspace.core.assets.rights;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

import cn.com.dorrovan.hashspace.Host;
import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.core.assets.rights.sell.SellPriceSetActivity;

import static cn.com.dorrovan.hashspace.core.assets.AssetsSteps.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ResidentRightsDetailJobsTest {

    /**
     * The own-holding and others' detail screens both take only this extra.
     */
    private static Intent detailOf(int residentRightsId) {
        return new Intent().putExtra("NAME_RESIDENT_RIGHTS_ID", residentRightsId);
    }

    @Test
    public void ownHoldingOnSaleIsStoppedAndPutOnSaleAgain() {
        loginResident("13800138000");
        Activity detail = Host.start(ResidentRightsDetailActivity.class, detailOf(4004));
        waitForText(detail, "停止转让");
        tap(detail, R.id.btn_ok);
        Host.waitUntil("the stop dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog stop = ShadowDialog.getLatestDialog();
        // The platform dialog is searched from its window's decor view, because tapIn looks views
        // up by id under a root view.
        tapIn(stop.getWindow().getDecorView(), R.id.btn_ok);
        // Once the stop is answered, the button reads "转让" and the server's rights_status is 1.
        Host.waitUntil("转让 offered", () -> Host.texts(detail).contains("转让"));
        assertTrue(Host.texts(detail).contains("8.8")); // the buy price
        assertEquals(1, onServer(4004).getRights_status());

        tap(detail, R.id.btn_ok);
        Activity sell = Host.awaitNext("the price screen");
        assertEquals(SellPriceSetActivity.class, sell.getClass());
        // The price screen's OK opens a confirm sheet, and its OK puts the holding on sale at the
        // raised price; status becomes 2.
        tap(sell, R.id.btn_ok);
        tapIn(awaitDialog(sell), R.id.btn_ok);
        waitForText(detail, "停止转让");
        assertTrue(Host.texts(detail).toString(), Host.texts(detail).contains("13.2")); // 8.8 raised by 50%
        assertEquals(2, onServer(4004).getRights_status());
    }

    @Test
    public void theStopDialogOutlivesARotationAndItsAnswerMayComeInTheBackground() {
        loginResident("13800138000");
        // Built with an ActivityController so the test can drive the lifecycle by hand, as a
        // rotation does.
        ActivityController<ResidentRightsDetailActivity> first =
                Robolectric.buildActivity(ResidentRightsDetailActivity.class, detailOf(4004)).setup();
        waitForText(first.get(), "停止转让");
        tap(first.get(), R.id.btn_ok);
        Host.waitUntil("the stop dialog", () -> ShadowDialog.getLatestDialog() != null);
        // Kept so the wait below can tell the recreated dialog from this one.
        Dialog before = ShadowDialog.getLatestDialog();

        // the phone is turned: the screen and its dialog are made anew from their saved state
        Bundle saved = new Bundle();
        // Saving the state before destroying is what carries the open dialog into the bundle the
        // new screen is set up from.
        first.pause().saveInstanceState(saved).stop().destroy();
        ActivityController<ResidentRightsDetailActivity> screen =
                Robolectric.buildActivity(ResidentRightsDetailActivity.class, detailOf(4004)).setup(saved);
        Host.waitUntil("the stop dialog again", () -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog stop = ShadowDialog.getLatestDialog();
        // The recreated dialog must still load and show the holding's last sold price, as the
        // server has it.
        String lastSold = onServer(4004).getRights().getNew_sold_price();
        Host.waitUntil("the last price", () -> texts(stop.getWindow().getDecorView()).contains(lastSold));

        // OK, and the app goes to the background before the server answers
        pause();
        // The click goes straight to the dialog's button, without tapIn's frames, so the screen is
        // stopped before the server's answer is run.
        stop.findViewById(R.id.btn_ok).performClick();
        // Stopped but not destroyed, so the same screen can be started and resumed later.
        screen.pause().saveInstanceState(new Bundle()).stop();
        // Both the server change and the dialog's closing must happen while the screen is stopped.
        Host.waitUntil("the sale stopped", () -> onServer(4004).getRights_status() == 1);
        Host.waitUntil("the dialog closed", () -> !stop.isShowing());
        screen.start().resume();
        // After resuming, the screen offers selling again.
        Host.waitUntil("转让 offered", () -> Host.texts(screen.get()).contains("转让"));
    }

    @Test
    public void othersHoldingIsBoughtAndItsRedeemCodeCopied() {
        loginResident("13800138000");
        BigDecimal before = new BigDecimal(Host.SERVER.tokenBalance(2001));
        Activity others = Host.start(ResidentRightsDetailOthersActivity.class, detailOf(4003));
        waitForText(others, "买入");
        assertTrue(Host.texts(others).contains("持有者：银河商人"));
        tap(others, R.id.btn_ok);
        View confirm = awaitDialog(others);
        // The confirm sheet shows the holding's name and its price of 10, which must come off the
        // buyer's balance.
        assertTrue(texts(confirm).containsAll(java.util.Arrays.asList("银河纪念章", "10")));
        tapIn(confirm, R.id.btn_ok);

        Activity bought = Host.awaitNext("the bought holding");
        assertEquals(ResidentRightsDetailActivity.class, bought.getClass());
        assertTrue(others.isFinishing());
        waitForText(bought, "购买价格");
        assertEquals(before.subtract(BigDecimal.TEN), new BigDecimal(Host.SERVER.tokenBalance(2001)));
        // Ownership moves to the buying resident, 2001.
        assertEquals(2001, onServer(4003).getResident_id());

        tap(bought, R.id.btn_help);
        View use = awaitDialog(bought);
        tapIn(use, R.id.btn_copy);
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts this holding's redeem code on the clipboard.
        assertEquals("QW72ER9T3Y", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void tooSmallABalanceLeadsToTheTokenPackages() {
        loginResident("13800138000");
        // Holding 4051 costs 520, more than this resident's balance allows here. After the refusal
        // it still belongs to resident 2002.
        Activity others = Host.start(ResidentRightsDetailOthersActivity.class, detailOf(4051));
        waitForText(others, "520");
        buyingLeadsToTheTokenPackages(others);
        assertEquals(2002, onServer(4051).getResident_id());
    }

    @Test
    public void othersHoldingNotOnSaleIsWantedAndUnwanted() {
        loginResident("13900139000");
        Activity others = Host.start(ResidentRightsDetailOthersActivity.class, detailOf(4001));
        // Each tap of OK toggles wanting. The count moves between 1 and 0, and the server's follow
        // flag moves with it.
        waitForText(others, "已想要"); // 银河商人 wants it already
        assertTrue(Host.texts(others).contains("1人想要"));
        tap(others, R.id.btn_ok);
        waitForText(others, "我想要");
        assertTrue(Host.texts(others).contains("0人想要"));
        assertEquals(0, onServer(4001).getIs_resident_rights_follow());
        tap(others, R.id.btn_ok);
        waitForText(others, "已想要");
        assertTrue(Host.texts(others).contains("1人想要"));
        assertEquals(1, onServer(4001).getIs_resident_rights_follow());
    }
}
