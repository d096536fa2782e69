package cn.com.dorrovan.hashspace.core.repository;

/**
 * RSA 密钥对, kept in Prefs as JSON. The public key is PEM text, the private key bare Base64.
 */
public class KeyPairModel {

    private String publicKeyStr;
    private String privateKeyStr;

    public String getPublicKeyStr() {
        return publicKeyStr;
    }

    public void setPublicKeyStr(String publicKeyStr) {
        this.publicKeyStr = publicKeyStr;
    }

    public String getPrivateKeyStr() {
        return privateKeyStr;
    }

    public void setPrivateKeyStr(String privateKeyStr) {
        this.privateKeyStr = privateKeyStr;
    }
}
