/*
 * Checks the miner session signature that initMinerSessionValue stores in AppConstants.
 * MINER_SESSION_SIGN should be the MD5 hex of the given value, MINER_SESSION_ST and the session
 * key string, RSA-encrypted once a key pair has been made and plain otherwise. The first job also
 * builds a request through DorroVanHttpClient and expects both values copied into its st and sign
 * headers.
 */
package cn.com.dorrovan.hashspace.core.repository;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import cn.com.dorrovan.hashspace.constants.AppConstants;
import cn.com.dorrovan.hashspace.network.util.DorroVanHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;

/** The miner session signature that every later request carries as its st and sign headers. */
@RunWith(RobolectricTestRunner.class)
public class MinerSessionTest {

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        // Formatting a positive BigInteger with %032x keeps leading zeros, so a digest whose first
        // byte is 0x0a still gives 32 hex characters.
        return String.format("%032x", new BigInteger(1, digest));
    }

    @Test
    public void signIsTheDigestEncryptedWithTheStoredPrivateKey() throws Exception {
        // The key pair is made before the session value, so the sign computed next is encrypted
        // with its private half.
        String pem = UserRepository.getInstance().getNewPublicKey();
        UserRepository.getInstance().initMinerSessionValue("12");

        String base64 = pem.replace("-----BEGIN PUBLIC KEY-----\n", "").replace("\n-----END PUBLIC KEY-----", "");
        PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(base64, Base64.NO_WRAP)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, publicKey);
        // Decrypting with the public key recovers only what the matching private key encrypted, so
        // equality with the digest shows which key made the sign.
        String digest = new String(cipher.doFinal(Base64.decode(AppConstants.MINER_SESSION_SIGN, Base64.NO_WRAP)), "UTF-8");
        assertEquals(md5("12" + AppConstants.MINER_SESSION_ST + "YOUR_MINER_SESSION_KEY"), digest);

        Request request = DorroVanHttpClient.addCommonHeaderToRequest(new Request.Builder().url("http://127.0.0.1/").build());
        assertEquals(String.valueOf(AppConstants.MINER_SESSION_ST), request.header("st"));
        assertEquals(AppConstants.MINER_SESSION_SIGN, request.header("sign"));
    }

    @Test
    public void withoutAKeyPairTheSignIsThePlainDigest() throws Exception {
        UserRepository.getInstance().initMinerSessionValue("12");
        // getNewPublicKey is not called in this job, and the sign is expected to be the bare
        // digest.
        assertEquals(md5("12" + AppConstants.MINER_SESSION_ST + "YOUR_MINER_SESSION_KEY"), AppConstants.MINER_SESSION_SIGN);
    }
}
