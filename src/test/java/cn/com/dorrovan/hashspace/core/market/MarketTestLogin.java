package cn.com.dorrovan.hashspace.core.market;

import android.app.Activity;

/** The market tests' login (waits for the code sent now), for the tests of other packages. */
public final class MarketTestLogin {

    private MarketTestLogin() {
    }

    public static Activity login(String mobile) {
        return MarketSteps.login(mobile);
    }
}
