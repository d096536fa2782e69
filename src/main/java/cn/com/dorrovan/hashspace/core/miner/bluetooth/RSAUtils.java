/*
 * Creates RSA key pairs, restores a private key from Base64 PKCS#8 text, and runs
 * RSA/ECB/PKCS1Padding with that key. The three methods are independent, and each passes its
 * checked exceptions to the caller.
 */
package cn.com.dorrovan.hashspace.core.miner.bluetooth;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 与设备通信用的 RSA 工具：生成密钥对，读取 Base64 的私钥，用私钥加密（对方用公钥解密验签）
 */
public class RSAUtils {

    private static final String RSA = "RSA";
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    private static final int KEY_SIZE = 1024;

    /**
     * 随机生成 1024 位的 RSA 密钥对
     */
    public static KeyPair getKeyPair() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance(RSA);
        // A 1024-bit key has a 128-byte modulus, so encryptData accepts at most 128 - 11 = 117
        // bytes per call.
        generator.initialize(KEY_SIZE);
        return generator.generateKeyPair();
    }

    /**
     * 从 Base64 编码的 PKCS#8 私钥（即 PrivateKey.getEncoded() 的 Base64）还原私钥
     */
    public static PrivateKey loadPrivateKey(String privateKeyStr) throws Exception {
        byte[] keyBytes = Base64.decode(privateKeyStr, Base64.DEFAULT);
        KeyFactory keyFactory = KeyFactory.getInstance(RSA);
        // Base64 that fails to decode, or bytes that are not a PKCS#8 RSA key, throw here.
        return keyFactory.generatePrivate(new PKCS8EncodedKeySpec(keyBytes));
    }

    /**
     * 用私钥加密数据（PKCS#1 填充），数据长度不能超过密钥长度减 11 字节
     */
    public static byte[] encryptData(byte[] data, PrivateKey privateKey) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, privateKey);
        return cipher.doFinal(data);
    }
}
