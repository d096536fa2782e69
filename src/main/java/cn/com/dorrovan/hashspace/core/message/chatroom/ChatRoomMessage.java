/*
 * Serializable wrapper around one LCMessage. The message may be null, and the dialog binder then
 * shows placeholder text.
 */
package cn.com.dorrovan.hashspace.core.message.chatroom;

import cn.com.dorrovan.hashspace.core.message.LCMessage;

import java.io.Serializable;

public class ChatRoomMessage implements Serializable {
    private LCMessage message;

    public LCMessage getMessage() {
        return message;
    }

    public void setMessage(LCMessage message) {
        this.message = message;
    }
}
