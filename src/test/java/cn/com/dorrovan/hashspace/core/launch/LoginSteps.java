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
     * Taps the same button a second time: the app's guard against double taps reads the wall
     * clock (Host.tap lets only the app's clock run on), so a person's next tap comes half a
     * second later.
     */
    public static void tapAgain(Activity activity, int id) throws InterruptedException {
        Thread.sleep(550);
        Host.tap(activity, id);
    }
}
