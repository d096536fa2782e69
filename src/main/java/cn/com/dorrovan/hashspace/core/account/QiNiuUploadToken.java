/*
 * Holds a single token string; nothing in this class assigns it.
 */
package cn.com.dorrovan.hashspace.core.account;

/**
 * 七牛上传凭证, from account/qiniutoken.
 */
public class QiNiuUploadToken {

    private String token;

    public String getToken() {
        return token;
    }
}
