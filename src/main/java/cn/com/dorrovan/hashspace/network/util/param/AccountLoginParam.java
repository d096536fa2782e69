package cn.com.dorrovan.hashspace.network.util.param;

/**
 * Request body of account/login: the phone number and the SMS code. Both are fixed by the
 * constructor.
 */
public class AccountLoginParam {
    private String mobile;
    private String code;

    public AccountLoginParam(String mobile, String code) {
        this.mobile = mobile;
        this.code = code;
    }
}
