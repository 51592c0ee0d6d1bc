/*
 * Encrypts a string's default-charset bytes with RC4 and returns Base64 text on a single line.
 */
package app.device.util;

import android.util.Base64;

public class Rc4Codec {
    public static String rc4Base64Encode(String input, Rc4Cipher rc4Cipher) {
        return Base64.encodeToString(rc4Cipher.process(input.getBytes()), Base64.NO_WRAP);
    }
}
