// Stand-in for LeanCloud IM (cn.leancloud.im.v2.AVIMConversation): a conversation of a client.
package cn.leancloud.im.v2;

public class AVIMConversation {

    final AVIMClient mClient;
    private final String mConversationId;

    AVIMConversation(AVIMClient client, String conversationId) {
        mClient = client;
        mConversationId = conversationId;
    }

    public String getConversationId() {
        return mConversationId;
    }
}
