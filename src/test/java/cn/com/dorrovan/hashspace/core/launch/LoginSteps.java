package cn.com.dorrovan.hashspace.core.launch;

import android.app.Activity;
import android.content.Intent;

import cn.com.dorrovan.hashspace.Host;
import cn.com.dorrovan.hashspace.R;

/** Steps of the launch and login tests that Host does not have. */
public final class LoginSteps {

    private LoginSteps() {
    }

    /**
     * Host.login, waiting for this login's own SMS code: the phone still shows the code of an
     * earlier login of the same mobile in this run, which the server no longer takes.
     */
    public static Activity logIn(final String mobile) {
        Host.allowPermissions();
        Activity login = Host.start(LoginActivity.class, new Intent());
        Host.type(login, R.id.et_mobile, mobile);
        final String before = Host.SERVER.lastSmsCode(mobile);
        Host.tap(login, R.id.btn_send_sms);
        Host.waitUntil("the SMS code", () -> Host.SERVER.lastSmsCode(mobile) != null
                && !Host.SERVER.lastSmsCode(mobile).equals(before));
        Host.type(login, R.id.et_sms_captcha, Host.SERVER.lastSmsCode(mobile));
        Host.tap(login, R.id.btn_login);
        return Host.awaitNext("the screen after login");
    }

    /**
     * Taps the same button a second time: the app's guard against double taps reads the wall
     * clock (Host.tap lets only the app's clock run on), so a person's next tap comes half a
     * second later.
     */
    public static void tapAgain(Activity activity, int id) throws InterruptedException {
        Thread.sleep(550);
        Host.tap(activity, id);
    }
}
