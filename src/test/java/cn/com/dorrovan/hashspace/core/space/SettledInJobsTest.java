/*
 * Checks two dialogs of the home screen. A new resident's welcome card must show its resident
 * count and a tip dated today, share itself as a bitmap through the share action logged under
 * ShareAction, and close on OK. A resident who leaves the app while a second phone collects a
 * debris pop must see that amount in an earnings dialog on coming back.
 */
package cn.com.dorrovan.hashspace.core.space;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import cn.com.dorrovan.hashspace.HomeSteps.SecondPhone;
import cn.com.dorrovan.hashspace.Host;
import cn.com.dorrovan.hashspace.MainActivity;
import cn.com.dorrovan.hashspace.R;

import static cn.com.dorrovan.hashspace.HomeSteps.closeDialogs;
import static cn.com.dorrovan.hashspace.HomeSteps.comeBack;
import static cn.com.dorrovan.hashspace.HomeSteps.dialogView;
import static cn.com.dorrovan.hashspace.HomeSteps.newResident;
import static cn.com.dorrovan.hashspace.HomeSteps.pressHome;
import static cn.com.dorrovan.hashspace.HomeSteps.tap;
import static cn.com.dorrovan.hashspace.HomeSteps.textsIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A new resident's welcome card and its share, and the earnings shown on coming back to the app. */
@RunWith(RobolectricTestRunner.class)
public class SettledInJobsTest {

    @Test
    public void aNewResidentGetsTheWelcomeCardAndSharesItsPicture() throws Exception {
        newResident("13700000501", "蔚蓝星");
        // The card is a dialog that appears some time after the home screen, so the job waits for
        // ShadowDialog to record one.
        Host.waitUntil("the welcome card", () -> ShadowDialog.getLatestDialog() != null);
        Dialog card = ShadowDialog.getLatestDialog();
        assertTrue(card.isShowing());
        List<String> texts = textsIn(card.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("入驻成功"));
        assertTrue(texts.toString(), ((TextView) card.findViewById(R.id.tv_resident_count)).getText().toString()
                .matches("成为第 \\d+ 位居民"));
        // The tip's date is built here with the same pattern, giving a zero-padded month and day,
        // and the card's text breaks its line after 其.
        String today = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINESE).format(new Date());
        assertEquals("从" + today + "开始和其\n他硬核粉丝一起建设星球",
                ((TextView) card.findViewById(R.id.tv_tips)).getText().toString());

        // 微信: the card is drawn as a long picture and handed to the share app
        card.findViewById(R.id.btn_weixin).performClick();
        Host.waitUntil("the share", () -> !ShadowLog.getLogsForTag("ShareAction").isEmpty());
        String shared = ShadowLog.getLogsForTag("ShareAction").get(0).msg;
        // The first ShareAction entry names the target, the activity it came from and a bitmap
        // image, which shows the card was drawn into a picture rather than passed as text.
        assertTrue(shared, shared.startsWith("share to WEIXIN from MainActivity: UMImage(bitmap "));

        Host.pass(600);
        card.findViewById(R.id.btn_ok).performClick();
        Host.pass(100);
        assertFalse(card.isShowing());
        // The static isShowDialog flag has to be false again once the card is dismissed.
        assertFalse(SettledInSuccessDialogFragment.isShowDialog);
    }

    @Test
    public void comingBackShowsWhatWasEarnedWhileAway() throws Exception {
        // 赤焰星 has no guide coupon; once its bulletins are closed no other dialog is in the way
        MainActivity main = newResident("13700000601", "赤焰星");
        closeDialogs(main);
        // No earnings list may be showing yet, so the one found after coming back comes from the
        // return itself.
        assertNull(dialogView(main, R.id.recycler_view));

        // the app goes to the background; meanwhile the person collects a debris pop on another phone
        pressHome();
        Thread.sleep(1100);
        // The second phone signs in with the same mobile; collectDebris returns the collected
        // amount as a string, which the dialog must show unchanged.
        String amount = new SecondPhone("13700000601").collectDebris(2);

        comeBack(main);
        Host.waitUntil("the earnings", () -> dialogView(main, R.id.recycler_view) != null);
        Host.pass(500);
        // Exactly two texts are expected, the space label and the amount, so only the one
        // collection is reported.
        assertEquals("[赤焰星获得：, " + amount + "]", textsIn(dialogView(main, R.id.recycler_view)).toString());
        assertTrue(((TextView) dialogView(main, R.id.tv_title)).getText().toString().startsWith("Hi~ "));
    }
}
