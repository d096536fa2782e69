package cn.com.dorrovan.hashspace.utils.qrcode;

/**
 * Request body of the device's device/bindAccount: the auth key from the QR code, the account and
 * the user's public key (public_key_type "RSA" or "BC"). The same JSON is signed by
 * initMinerSessionValue.
 */
public class BindAccountParam {

    private String auth_key;
    private int account_id;
    private String account_address;
    private int ucenter_id;
    private String public_key;
    private String public_key_type;

    public void setAuth_key(String auth_key) {
        this.auth_key = auth_key;
    }

    public void setAccount_id(int account_id) {
        this.account_id = account_id;
    }

    public void setAccount_address(String account_address) {
        this.account_address = account_address;
    }

    public void setUcenter_id(int ucenter_id) {
        this.ucenter_id = ucenter_id;
    }

    public void setPublic_key(String public_key) {
        this.public_key = public_key;
    }

    public void setPublic_key_type(String public_key_type) {
        this.public_key_type = public_key_type;
    }
}
