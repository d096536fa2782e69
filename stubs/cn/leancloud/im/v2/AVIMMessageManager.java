// Stand-in for LeanCloud IM (cn.leancloud.im.v2.AVIMMessageManager): hands incoming messages to
// the registered handler. The IM service is not here: a run delivers a message with
// deliverMessage(conversationId, content); it reaches the handler (on the main thread) once for
// every open client, as a message in that conversation (the client's joined chat room when it has
// joined one with that id).
package cn.leancloud.im.v2;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.List;

public class AVIMMessageManager {

    private static volatile AVIMMessageHandler sDefaultHandler;

    private AVIMMessageManager() {
    }

    public static void registerDefaultMessageHandler(AVIMMessageHandler handler) {
        sDefaultHandler = handler;
    }

    /**
     * Hand-in hook for a run: a message with this content arrives in this conversation. Returns
     * false, delivering nothing, when no handler is registered or no client is open.
     */
    public static boolean deliverMessage(final String conversationId, String content) {
        final AVIMMessageHandler handler = sDefaultHandler;
        final List<AVIMClient> clients = AVIMClient.openClients();
        if (handler == null || clients.isEmpty()) {
            Log.w("AVIMMessageManager", "message not delivered: "
                    + (handler == null ? "no handler registered" : "no client open"));
            return false;
        }
        final AVIMMessage message = new AVIMMessage(conversationId, content);
        Runnable delivery = new Runnable() {
            @Override
            public void run() {
                for (AVIMClient client : clients) {
                    handler.onMessage(message, client.conversationFor(conversationId), client);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            delivery.run();
        } else {
            new Handler(Looper.getMainLooper()).post(delivery);
        }
        return true;
    }
}
