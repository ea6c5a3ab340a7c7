package in.norlatix.transit.managers;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signing for the OTP screen: an AES key is derived from the secret that native-lib holds and the
 * signed input, and the input is encrypted with it. The wallet client reads the stored signature
 * back with the stored key.
 */
public abstract class CrypticFile {

    static {
        System.loadLibrary("native-lib");
    }

    public static native String getSecret();

    public static SecretKeySpec deriveKey(String input, String secret) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest((secret + input).getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(digest, "AES");
    }

    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static String sign(SecretKeySpec key, String input) throws Exception {
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return encode(cipher.doFinal(input.getBytes(StandardCharsets.UTF_8)));
    }

    public static byte[] decodeKey(String encoded) {
        return Base64.decode(encoded, Base64.NO_WRAP);
    }

    public static String decrypt(SecretKeySpec key, String signature) throws Exception {
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, key);
        return new String(cipher.doFinal(Base64.decode(signature, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }
}
