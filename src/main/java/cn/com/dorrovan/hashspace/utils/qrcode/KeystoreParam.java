package cn.com.dorrovan.hashspace.utils.qrcode;

/**
 * Request body of the device's wallet/importKeystoreNoPassword: the saved keystore JSON text.
 */
public class KeystoreParam {

    private String keystore_json;

    public void setKeystore_json(String keystore_json) {
        this.keystore_json = keystore_json;
    }
}
