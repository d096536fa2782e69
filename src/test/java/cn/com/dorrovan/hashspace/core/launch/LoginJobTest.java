/*
 * Drives LoginActivity against the server's SMS-code and login endpoints. A full login lands on
 * MainActivity with the account stored. The phone field drops a typed space and shows its digits
 * in groups. A wrong code shows the server's error and leaves the person logged out. Empty fields
 * are caught by an alert before any login request is sent.
 */
package cn.com.dorrovan.hashspace.core.launch;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import cn.com.dorrovan.hashspace.Host;
import cn.com.dorrovan.hashspace.MainActivity;
import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.core.repository.UserRepository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login with phone and SMS code (account/verifcode, account/login). */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    /**
     * Permissions are granted before the start, so any permission checks made when the screen
     * opens are already answered.
     */
    private static LoginActivity openLogin() {
        Host.allowPermissions();
        return Host.start(LoginActivity.class, new Intent());
    }

    /**
     * Returns null both when no alert has been made and when the latest one has been dismissed, so
     * a stale alert from an earlier step is not read again.
     */
    private static String latestAlertMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null || !dialog.isShowing() ? null : shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void residentLogsInToTheHomeScreen() {
        Activity next = Host.login("13800138000");
        assertEquals(MainActivity.class, next.getClass());
        Host.waitUntil("the resident's home", () -> Host.texts(next).contains("蔚蓝星"));
        List<String> texts = Host.texts(next);
        assertTrue(texts.toString(), texts.contains("星际旅人"));
        assertEquals("13800138000", UserRepository.getInstance().getAccount().getAccount_mobile());
    }

    @Test
    public void aSpaceTypedAfterTwoDigitsIsDropped() {
        LoginActivity login = openLogin();
        EditText mobile = login.findViewById(R.id.et_mobile);
        // Appending to the Editable runs the field's text watchers, just as typing would.
        mobile.getText().append("13");
        mobile.getText().append(" "); // the phone keyboard has a space key
        assertEquals("13", mobile.getText().toString());
    }

    @Test
    public void wrongCodeShowsTheServersErrorAndStays() {
        final LoginActivity login = openLogin();
        Host.type(login, R.id.et_mobile, "13800138000");
        // The field shows the eleven digits grouped 3, 4 and 4 with spaces.
        assertTrue(Host.texts(login).contains("138 0013 8000"));
        // The code from before the tap may be null or left over from another test. Waiting for a
        // different value makes sure this tap produced a new code.
        final String before = Host.SERVER.lastSmsCode("13800138000");
        Host.tap(login, R.id.btn_send_sms);
        Host.waitUntil("the SMS code", () -> Host.SERVER.lastSmsCode("13800138000") != null
                && !Host.SERVER.lastSmsCode("13800138000").equals(before));
        // The wrong code is chosen to differ from the real one: 000000, unless that is the code
        // that was sent, in which case 111111.
        String wrong = "000000".equals(Host.SERVER.lastSmsCode("13800138000")) ? "111111" : "000000";
        Host.type(login, R.id.et_sms_captcha, wrong);
        Host.tap(login, R.id.btn_login);

        final View tips = login.findViewById(R.id.tv_tips_error_sms_password);
        Host.waitUntil("the error", () -> tips.getVisibility() == View.VISIBLE);
        assertTrue(Host.texts(login).contains("验证码错误"));
        // The login button stays enabled after the error, so the person can try again.
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
        assertNull(Host.next());
        // isLogout stays true because a refused login stores no session.
        assertTrue(UserRepository.getInstance().isLogout());
    }

    @Test
    public void emptyFieldIsAskedForBeforeSending() throws InterruptedException {
        LoginActivity login = openLogin();
        Host.type(login, R.id.et_mobile, "13800138000");
        Host.type(login, R.id.et_sms_captcha, "123456");
        // the person deletes the code again: the button stays on, the tap is checked
        Host.type(login, R.id.et_sms_captcha, "");
        Host.tap(login, R.id.btn_login);
        assertEquals("请填写验证码", latestAlertMessage());
        // Dismissing the first alert lets latestAlertMessage read the second alert on its own,
        // rather than the first one again.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        Host.type(login, R.id.et_sms_captcha, "123456");
        Host.type(login, R.id.et_mobile, "");
        Host.tap(login, R.id.btn_login);
        // With the code filled in and the phone emptied, it is now the phone that is asked for.
        assertEquals("请填写手机号", latestAlertMessage());

        // no login was sent: the button was not turned off for a reply
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
        // Half a second passes, so a login that had started by mistake would have had time to open
        // the next screen.
        Host.pass(500);
        assertNull(Host.next());
    }
}
