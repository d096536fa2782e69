// Stand-in for NotchScreenManager (com.smarx.notchlib.NotchScreenManager): lets an activity draw
// into the screen notch. The screen here has no notch, so there is nothing to change.
package com.smarx.notchlib;

import android.app.Activity;
import android.util.Log;

public class NotchScreenManager {

    private static final NotchScreenManager INSTANCE = new NotchScreenManager();

    private NotchScreenManager() {
    }

    public static NotchScreenManager getInstance() {
        return INSTANCE;
    }

    public void setDisplayInNotch(Activity activity) {
        Log.d("NotchScreenManager", "no notch on this screen: " + activity.getClass().getSimpleName());
    }
}
