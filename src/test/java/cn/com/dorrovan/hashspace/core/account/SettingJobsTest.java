/*
 * Tests the settings screen and the about screen. openSetting logs in to an account that lands on
 * the home screen, then taps the settings button. nextStarted returns the Intent of the next
 * started screen of a class, or null when none started. This lets taps be checked without building
 * the target screen. The last test logs in with an account that has no space, and there the wallet
 * and device entries are missing.
 */
package cn.com.dorrovan.hashspace.core.account;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;

import cn.com.dorrovan.hashspace.Host;
import cn.com.dorrovan.hashspace.MainActivity;
import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.core.assets.AssetsTokenActivity;
import cn.com.dorrovan.hashspace.core.launch.LoginActivity;
import cn.com.dorrovan.hashspace.core.repository.UserRepository;
import cn.com.dorrovan.hashspace.core.space.SpaceGuideActivity;
import cn.com.dorrovan.hashspace.webview.CommonWebViewActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** 设置 (from the home screen or the space guide) and 关于我们. */
@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {

    private SettingActivity openSetting() {
        Activity main = Host.login("13800138000");
        // The login has to land on the home screen; the space guide is a different starting point,
        // covered by the last test.
        assertEquals(MainActivity.class, main.getClass());
        Host.tap(main, R.id.btn_setting);
        return AccountSteps.awaitStarted(SettingActivity.class);
    }

    @Test
    public void showsTheMobileAndOpensWalletDevicesHelpAndCustomerService() {
        SettingActivity setting = openSetting();
        List<String> texts = Host.texts(setting);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("13800138000", "我的钱包", "设备管理")));

        Host.tap(setting, R.id.btn_wallet);
        // Only the started Intent is checked, so the wallet and device screens are never created
        // here.
        assertNotNull(AccountSteps.nextStarted(AssetsTokenActivity.class));
        Host.tap(setting, R.id.btn_device);
        assertNotNull(AccountSteps.nextStarted(DeviceManagementActivity.class));
        Host.tap(setting, R.id.btn_help);
        // The help entry opens the common web view with the help page's URL passed under
        // NAME_WEBVIEW_URL.
        assertEquals("http://help.example/help.html",
                AccountSteps.nextStarted(CommonWebViewActivity.class).getStringExtra("NAME_WEBVIEW_URL"));

        Host.tap(setting, R.id.btn_contact_customer_service);
        // Customer service starts no screen that this test checks, so the first log line under
        // that tag is read instead.
        String opened = ShadowLog.getLogsForTag("Unicorn").get(0).msg;
        // Only the fixed start of the logged opening message is asserted; what follows the
        // parenthesis is not checked.
        assertTrue(opened, opened.startsWith("openServiceActivity: Hashii客服 / 我的-联系客服-hashii/1.0.0-1 ("));
    }

    @Test
    public void aboutShowsTheVersionAndTheSpacesContact() {
        SettingActivity setting = openSetting();
        Host.tap(setting, R.id.btn_about_us);
        AboutUSActivity about = AccountSteps.awaitStarted(AboutUSActivity.class);
        // The contact line is waited for, but the version line is asserted at once, so only the
        // contact arrives later.
        Host.waitUntil("the contact", () -> Host.texts(about).contains("联系我们：4008001234"));
        assertTrue(Host.texts(about).contains("Version 1.0.0 Code 1"));

        Host.tap(about, R.id.btn_terms_of_service);
        Intent terms = AccountSteps.nextStarted(CommonWebViewActivity.class);
        assertEquals("http://www.legal-pages.example/serviceagreement.html", terms.getStringExtra("NAME_WEBVIEW_URL"));
        // The terms page opens in the same web view, with its title bar hidden through
        // NAME_IS_HIDE_TITLE.
        assertTrue(terms.getBooleanExtra("NAME_IS_HIDE_TITLE", false));
    }

    @Test
    public void logoutAsksFirstThenForgetsTheAccount() {
        SettingActivity setting = openSetting();
        Host.tap(setting, R.id.btn_logout);
        assertTrue(Host.texts(setting).contains("确定退出登录吗？"));
        Host.tap(setting, R.id.btn_cancel);
        // After cancel the account must still be there and no login screen may have started, so
        // cancel has no side effects.
        Host.waitUntil("the question to close", () -> !Host.texts(setting).contains("确定退出登录吗？"));
        assertNotNull(UserRepository.getInstance().getAccount());
        assertNull(AccountSteps.nextStarted(LoginActivity.class));

        Host.tap(setting, R.id.btn_logout);
        // Here OK is tapped through the settings screen, so the dialog's button is reachable from
        // that screen's views.
        Host.tap(setting, R.id.btn_ok);
        Intent login = AccountSteps.nextStarted(LoginActivity.class);
        assertTrue(login.getBooleanExtra("ACTION_LOGOUT", false));
        // Logout clears the account and the resident, and it leaves the mobile as an empty string
        // rather than null.
        assertNull(UserRepository.getInstance().getAccount());
        assertNull(UserRepository.getInstance().getResident());
        assertEquals("", UserRepository.getInstance().getMobile());
    }

    @Test
    public void fromTheSpaceGuideWalletAndDevicesAreHidden() {
        // a new account has no space yet, so the app shows the space guide
        Activity guide = Host.login("13700001111");
        assertEquals(SpaceGuideActivity.class, guide.getClass());
        Host.tap(guide, R.id.btn_setting);
        SettingActivity setting = AccountSteps.awaitStarted(SettingActivity.class);
        List<String> texts = Host.texts(setting);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("13700001111", "关于我们", "退出登录")));
        // From the space guide only the account entries remain, so the wallet and device rows must
        // not appear at all.
        assertFalse(texts.contains("我的钱包"));
        assertFalse(texts.contains("设备管理"));
    }
}
