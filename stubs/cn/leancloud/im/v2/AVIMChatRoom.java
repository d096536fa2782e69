// Stand-in for LeanCloud IM (cn.leancloud.im.v2.AVIMChatRoom): a chat room. Joining needs an open
// client; the result reaches the callback on the main thread.
package cn.leancloud.im.v2;

import cn.leancloud.im.v2.callback.AVIMConversationCallback;

public class AVIMChatRoom extends AVIMConversation {

    AVIMChatRoom(AVIMClient client, String conversationId) {
        super(client, conversationId);
    }

    public void join(final AVIMConversationCallback callback) {
        final AVIMException e = mClient.join(this);
        AVIMClient.post(new Runnable() {
            @Override
            public void run() {
                callback.done(e);
            }
        });
    }
}
