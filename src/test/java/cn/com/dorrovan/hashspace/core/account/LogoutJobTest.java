/*
 * Runs one logout from start to finish. The test logs in, opens settings from the home screen and
 * taps logout. It confirms in the dialog and expects the login screen to start flagged as a
 * logout. Both earlier screens must be finishing, and the repository must report the user as
 * logged out.
 */
package cn.com.dorrovan.hashspace.core.account;

import android.app.Activity;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.dorrovan.hashspace.Host;
import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.core.launch.LoginActivity;
import cn.com.dorrovan.hashspace.core.repository.UserRepository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Logout from the settings back to the login screen. */
@RunWith(RobolectricTestRunner.class)
public class LogoutJobTest {

    @Test
    public void logoutFromSettingsClosesTheAppsScreensAndShowsLogin() {
        Activity home = Host.login("13900139000");
        Host.tap(home, R.id.btn_setting);
        Activity setting = Host.awaitNext("settings");
        assertEquals(SettingActivity.class, setting.getClass());
        assertTrue(Host.texts(setting).contains("13900139000"));

        Host.tap(setting, R.id.btn_logout);
        // The confirm question is placed inside the settings screen itself, so its text is found
        // among that screen's texts.
        assertTrue(Host.texts(setting).contains("确定退出登录吗？"));
        ViewGroup content = setting.findViewById(android.R.id.content);
        Host.pass(600);
        // The dialog is the last child added to the content view, so the OK button is searched for
        // only there.
        content.getChildAt(content.getChildCount() - 1).findViewById(R.id.btn_ok).performClick();

        Activity login = Host.awaitNext("login");
        assertEquals(LoginActivity.class, login.getClass());
        assertTrue(login.getIntent().getBooleanExtra("ACTION_LOGOUT", false));
        // Finishing of the home and settings screens is checked only after a pause, since they
        // close after the login screen has started.
        Host.pass(100);
        assertTrue(home.isFinishing());
        assertTrue(setting.isFinishing());
        assertTrue(UserRepository.getInstance().isLogout());
        assertTrue(Host.texts(login).contains("获取验证码"));
    }
}
