// Stand-in for LeanCloud IM (cn.leancloud.im.v2.AVIMMessage): a message received in a
// conversation; its content is the text (often JSON) the sender sent.
package cn.leancloud.im.v2;

public class AVIMMessage {

    private final String mConversationId;
    private final String mContent;

    AVIMMessage(String conversationId, String content) {
        mConversationId = conversationId;
        mContent = content;
    }

    public String getConversationId() {
        return mConversationId;
    }

    public String getContent() {
        return mContent;
    }
}
