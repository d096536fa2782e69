// Stand-in for LeanCloud IM (cn.leancloud.im.v2.callback.AVIMConversationCallback): result of a
// conversation operation; e is null on success.
package cn.leancloud.im.v2.callback;

import cn.leancloud.im.v2.AVIMException;

public abstract class AVIMConversationCallback {

    public abstract void done(AVIMException e);
}
