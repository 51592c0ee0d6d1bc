/*
 * Encrypts and decrypts strings with DES in CBC mode with PKCS5 padding, carrying the ciphertext
 * as Base64 text, and hashes strings to lowercase hex MD5. desEncrypt and desDecrypt share
 * buildDesKey and the same IV, so text made by one with a given key is read back by the other with
 * that key. Apart from a short key, both return their input unchanged on any failure instead of
 * throwing.
 */
package app.device.util;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class CryptoUtil {

    /**
     * Throws a RuntimeException for a null key or one shorter than 8 characters before doing
     * anything else; null or empty ciphertext gives null.
     */
    public static String desDecrypt(String key, String encryptedString) {
        if (key == null || key.length() < 8) {
            throw new RuntimeException("加密失败，key不能小于8位");
        }
        if (TextUtils.isEmpty(encryptedString)) {
            return null;
        }
        // --- decryption
        try {
            Key secretKey = buildDesKey(key);

            // 指定是DES/CBC/PKCS5Padding填充算法
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            // The IV must match the one in desEncrypt, or the first 8-byte block decrypts wrongly.
            cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec("12345678".getBytes("utf-8")));
            // DEFAULT decoding skips the line breaks that desEncrypt's DEFAULT encoding inserts.
            byte[] decryptedBytes = Base64.decode(encryptedString.getBytes("utf-8"), Base64.DEFAULT);
            byte[] decryptedData = cipher.doFinal(decryptedBytes);
            return new String(decryptedData, "utf-8");
        } catch (Exception ex) {
            ex.printStackTrace();
            // A wrong key, bad padding or non-Base64 input ends here, so the caller gets the
            // ciphertext back as if it were plain text.
            return encryptedString;
        }
    }

    public static String desEncrypt(String key, String data) {
        if (key == null || key.length() < 8) {
            throw new RuntimeException("加密失败，key不能小于8位");
        }
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        // --- encryption
        try {
            Key secretKey = buildDesKey(key);

            // 指定是DES/CBC/PKCS5Padding填充算法
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec("12345678".getBytes("utf-8")));
            byte[] encryptedData = cipher.doFinal(data.getBytes("utf-8"));
            // DEFAULT Base64 wraps long output and ends it with a newline, a form desDecrypt
            // accepts.
            return new String(Base64.encode(encryptedData, Base64.DEFAULT));

        } catch (Exception ex) {
            ex.printStackTrace();
            return data;
        }
    }

    /**
     * Returns "" for null or empty input and null if UTF-8 or MD5 is unavailable; otherwise the
     * result is always 32 characters, two per digest byte.
     */
    public static String md5(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }

        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = md5.digest(string.getBytes("UTF-8"));
            StringBuilder result = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                int temp = b & 0xFF;
                // Pads single-digit values: byte 0x0a gives "a" from toHexString, so "0" goes
                // first to make "0a"; a negative byte such as -1 is first masked to 255 and gives
                // "ff".
                if (temp < 0x10) {
                    result.append("0");
                }
                result.append(Integer.toHexString(temp));
            }
            return result.toString();
        } catch (UnsupportedEncodingException e) {
            return null;
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    /**
     * DESKeySpec reads only the first 8 bytes of the UTF-8 key, so keys that agree in those bytes
     * act the same.
     */
    private static Key buildDesKey(String key) throws Exception {
        DESKeySpec desKeySpec = new DESKeySpec(key.getBytes("utf-8"));
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        Key secretKey = keyFactory.generateSecret(desKeySpec);
        return secretKey;
    }

}
