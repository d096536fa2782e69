// Stand-in for LeanCloud IM (cn.leancloud.im.v2.AVIMException): why an IM operation failed.
package cn.leancloud.im.v2;

public class AVIMException extends Exception {

    public AVIMException(String message) {
        super(message);
    }
}
