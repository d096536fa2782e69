// Stand-in for LeanCloud IM (cn.leancloud.im.v2.callback.AVIMClientCallback): result of opening
// or closing a client; e is null on success.
package cn.leancloud.im.v2.callback;

import cn.leancloud.im.v2.AVIMClient;
import cn.leancloud.im.v2.AVIMException;

public abstract class AVIMClientCallback {

    public abstract void done(AVIMClient client, AVIMException e);
}
