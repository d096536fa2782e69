// Stand-in for LeanCloud (cn.leancloud.AVInstallation): this device's push installation. The push
// service is not here, so saving it only logs.
package cn.leancloud;

import android.util.Log;

public class AVInstallation {

    private static final AVInstallation CURRENT = new AVInstallation();

    private AVInstallation() {
    }

    public static AVInstallation getCurrentInstallation() {
        return CURRENT;
    }

    public void saveInBackground() {
        Log.d("AVInstallation", "installation saved");
    }
}
