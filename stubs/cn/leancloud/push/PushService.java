// Stand-in for LeanCloud push (cn.leancloud.push.PushService): subscribes this device to push
// channels. The push service is not here; the subscribed channels (and the activity a push on
// each would open) are only kept in memory.
package cn.leancloud.push;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class PushService {

    private static final Map<String, Class<? extends Activity>> CHANNELS = new LinkedHashMap<>();

    private PushService() {
    }

    public static synchronized void subscribe(Context context, String channel, Class<? extends Activity> cls) {
        CHANNELS.put(channel, cls);
        Log.d("PushService", "subscribed " + channel + " -> " + cls.getSimpleName());
    }

    public static synchronized void unsubscribe(Context context, String channel) {
        CHANNELS.remove(channel);
        Log.d("PushService", "unsubscribed " + channel);
    }
}
