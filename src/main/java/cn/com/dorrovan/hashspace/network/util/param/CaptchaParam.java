/*
 * Immutable pair of a mobile number string and an SMS type string, both fixed at construction and
 * exposed only through getters.
 */
package cn.com.dorrovan.hashspace.network.util.param;

public class CaptchaParam {
    private String mobile;
    private String smsType;

    public CaptchaParam(String mobile, String smsType) {
        this.mobile = mobile;
        this.smsType = smsType;
    }

    public String getMobile() {
        return mobile;
    }

    public String getSmsType() {
        return smsType;
    }
}
