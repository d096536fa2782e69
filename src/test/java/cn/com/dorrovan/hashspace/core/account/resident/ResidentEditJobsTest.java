/*
 * Tests the nickname and signature editors opened from the profile detail screen. openDetail
 * builds that screen from the Intent the resident screen started. Holding the controller lets a
 * test pause and resume the screen to see what it shows on return. Each test checks the length
 * limit and that an empty entry sends nothing and keeps the editor open. @After writes the server
 * copy taken at the start back.
 */
package cn.com.dorrovan.hashspace.core.account.resident;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cn.com.dorrovan.hashspace.Host;
import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.core.account.AccountSteps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** 我的昵称 and 我的签名: the edit, its length rule and an empty field. */
@RunWith(RobolectricTestRunner.class)
public class ResidentEditJobsTest {

    private ResidentDetail before;
    /**
     * Controller for the profile detail screen. Keeping it lets pause().resume() make the screen
     * show the server's new values after an edit.
     */
    private ActivityController<ResidentDetailActivity> detail;

    private ResidentDetailActivity openDetail() {
        ResidentActivity resident = AccountSteps.openResident("13800138000");
        before = AccountSteps.serverResident();
        Host.tap(resident, R.id.ll_account_detail);
        Intent intent = AccountSteps.nextStarted(ResidentDetailActivity.class);
        // setup() creates, starts and resumes the screen, so the tap on it right after has a
        // laid-out screen to act on.
        detail = Robolectric.buildActivity(ResidentDetailActivity.class, intent).setup();
        return detail.get();
    }

    @After
    public void putTheProfileBack() {
        if (before != null) {
            AccountSteps.restoreResident(before);
        }
    }

    @Test
    public void newNameIsSavedAndShownOnReturn() {
        Host.tap(openDetail(), R.id.btn_user_name);
        ResidentDetailRenameActivity rename = AccountSteps.awaitStarted(ResidentDetailRenameActivity.class);
        assertEquals(before.getResident_name(), text(rename, R.id.et_content));
        Host.type(rename, R.id.et_content, "Nova星");
        // The counter shows 4 for "Nova" plus 2 for 星, giving 6 of the 8-unit limit.
        assertEquals("6/8", text(rename, R.id.tv_content_size));

        Host.tap(rename, R.id.btn_save);
        Host.waitUntil("修改成功", () -> "修改成功".equals(Host.toast()));
        assertEquals("Nova星", AccountSteps.serverResident().getResident_name());
        Host.pass(1000);
        // The editor closes only some time after the success toast, so the check follows a pause.
        assertTrue(rename.isFinishing());

        // A pause and a resume make the detail screen show the new name, just as when the editor
        // closes over it.
        detail.pause().resume();
        assertTrue(Host.texts(detail.get()).toString(), Host.texts(detail.get()).contains("Nova星"));
    }

    @Test
    public void nameKeepsToEightUnitsAndAnEmptyNameIsNotSent() {
        Host.tap(openDetail(), R.id.btn_user_name);
        ResidentDetailRenameActivity rename = AccountSteps.awaitStarted(ResidentDetailRenameActivity.class);
        // a Chinese character counts two, any other one
        Host.type(rename, R.id.et_content, "一二三四五");
        // Five characters would count as 10 units, so the text is cut to the first four, which
        // make 8.
        assertEquals("一二三四", text(rename, R.id.et_content));
        assertEquals("8/8", text(rename, R.id.tv_content_size));
        ((EditText) rename.findViewById(R.id.et_content)).getText().append("a");
        assertEquals("一二三四", text(rename, R.id.et_content));
        Host.type(rename, R.id.et_content, "abcdefghij");
        // Ten ASCII letters count one each and are cut to the first eight.
        assertEquals("abcdefgh", text(rename, R.id.et_content));

        // A name of only spaces counts as empty: no toast, the editor stays open and the server
        // keeps the old name.
        Host.type(rename, R.id.et_content, "   ");
        Host.tap(rename, R.id.btn_save);
        Host.pass(1500);
        assertFalse(rename.isFinishing());
        assertNull(Host.toast());
        assertEquals(before.getResident_name(), AccountSteps.serverResident().getResident_name());
    }

    @Test
    public void signatureKeepsTo32AndIsSavedButNotWhenEmpty() {
        Host.tap(openDetail(), R.id.btn_signature);
        ResidentDetailAutographActivity autograph = AccountSteps.awaitStarted(ResidentDetailAutographActivity.class);
        assertEquals(before.getResident_autograph(), text(autograph, R.id.et_content));
        Host.type(autograph, R.id.et_content, "0123456789012345678901234567890123456789");
        // Forty digits are cut to the first thirty-two, so the signature limit counts each
        // character as one.
        assertEquals("01234567890123456789012345678901", text(autograph, R.id.et_content));
        assertEquals("32/32", text(autograph, R.id.tv_content_size));

        // An empty signature is not sent, and the server keeps the one from before the test.
        Host.type(autograph, R.id.et_content, "");
        Host.tap(autograph, R.id.btn_save);
        Host.pass(1500);
        assertFalse(autograph.isFinishing());
        assertEquals(before.getResident_autograph(), AccountSteps.serverResident().getResident_autograph());

        Host.type(autograph, R.id.et_content, "星河滚烫");
        Host.tap(autograph, R.id.btn_save);
        Host.waitUntil("修改成功", () -> "修改成功".equals(Host.toast()));
        assertEquals("星河滚烫", AccountSteps.serverResident().getResident_autograph());
        Host.pass(1000);
        assertTrue(autograph.isFinishing());
        detail.pause().resume();
        assertTrue(Host.texts(detail.get()).contains("星河滚烫"));
    }

    /**
     * Throws a ClassCastException if the view with that id is not a TextView.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
