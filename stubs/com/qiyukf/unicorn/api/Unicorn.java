// Stand-in for Qiyu customer service (com.qiyukf.unicorn.api.Unicorn): the customer service chat
// is a remote service that is not here, so opening it only logs the request.
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.util.Log;

public class Unicorn {

    private Unicorn() {
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        Log.i("Unicorn", "openServiceActivity: " + title + " / "
                + (source == null ? null : source.sourceTitle));
    }
}
