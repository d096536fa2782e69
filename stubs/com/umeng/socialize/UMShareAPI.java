// Stand-in for Umeng share (com.umeng.socialize.UMShareAPI): receives the activity results of the
// share apps. The share apps are not here, so no result belongs to a share; it is only logged.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    private UMShareAPI() {
    }

    public static UMShareAPI get(Activity activity) {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("UMShareAPI", "onActivityResult " + requestCode + " " + resultCode);
    }
}
