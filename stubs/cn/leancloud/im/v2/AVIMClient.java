// Stand-in for LeanCloud IM (cn.leancloud.im.v2.AVIMClient): the IM client of one user id. The IM
// service is not here: open and close only change the client's state, chat rooms are joined in
// memory, and the results reach the callbacks on the main thread. Messages come in through
// AVIMMessageManager.deliverMessage.
package cn.leancloud.im.v2;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.leancloud.im.v2.callback.AVIMClientCallback;

public class AVIMClient {

    private static final Map<String, AVIMClient> CLIENTS = new LinkedHashMap<>();

    private final String mClientId;
    private boolean mOpen;
    private final Map<String, AVIMChatRoom> mJoinedRooms = new LinkedHashMap<>();

    private AVIMClient(String clientId) {
        mClientId = clientId;
    }

    public static synchronized AVIMClient getInstance(String clientId) {
        AVIMClient client = CLIENTS.get(clientId);
        if (client == null) {
            client = new AVIMClient(clientId);
            CLIENTS.put(clientId, client);
        }
        return client;
    }

    public void open(final AVIMClientCallback callback) {
        synchronized (this) {
            mOpen = true;
        }
        Log.d("AVIMClient", "open " + mClientId);
        post(new Runnable() {
            @Override
            public void run() {
                callback.done(AVIMClient.this, null);
            }
        });
    }

    /** Closing also leaves every chat room the client joined. */
    public void close(final AVIMClientCallback callback) {
        synchronized (this) {
            mOpen = false;
            mJoinedRooms.clear();
        }
        Log.d("AVIMClient", "close " + mClientId);
        post(new Runnable() {
            @Override
            public void run() {
                callback.done(AVIMClient.this, null);
            }
        });
    }

    public AVIMChatRoom getChatRoom(String conversationId) {
        return new AVIMChatRoom(this, conversationId);
    }

    /** Returns null when joined, else why not. */
    synchronized AVIMException join(AVIMChatRoom chatRoom) {
        if (!mOpen) {
            return new AVIMException("client " + mClientId + " is not open");
        }
        mJoinedRooms.put(chatRoom.getConversationId(), chatRoom);
        return null;
    }

    synchronized AVIMConversation conversationFor(String conversationId) {
        AVIMChatRoom room = mJoinedRooms.get(conversationId);
        return room != null ? room : new AVIMConversation(this, conversationId);
    }

    static synchronized List<AVIMClient> openClients() {
        List<AVIMClient> open = new ArrayList<>();
        for (AVIMClient client : CLIENTS.values()) {
            synchronized (client) {
                if (client.mOpen) {
                    open.add(client);
                }
            }
        }
        return open;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
