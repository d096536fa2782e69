// Stand-in for LeanCloud IM (cn.leancloud.im.v2.AVIMMessageHandler): receives the messages that
// reach an open client.
package cn.leancloud.im.v2;

public abstract class AVIMMessageHandler {

    public abstract void onMessage(AVIMMessage message, AVIMConversation conversation, AVIMClient client);
}
