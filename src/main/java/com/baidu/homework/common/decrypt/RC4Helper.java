package com.baidu.homework.common.decrypt;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

/**
 * RC4 over the strings that the net config hands it, with a key that lives until resetKey (the
 * anti-spam check resets it when the server refuses a sign). Values other than strings pass
 * through unchanged.
 */
public class RC4Helper {
    private static final RC4Helper INSTANCE = new RC4Helper();
    private final SecureRandom random = new SecureRandom();
    private byte[] key;

    public static RC4Helper getInstance() {
        return INSTANCE;
    }

    private RC4Helper() {
        resetKey();
    }

    public synchronized void resetKey() {
        key = new byte[16];
        random.nextBytes(key);
    }

    /** A string comes back RC4-encrypted and Base64-encoded (URL-safe when urlSafe). */
    @SuppressWarnings("unchecked")
    public synchronized <T> T encrypt(T value, boolean urlSafe) {
        if (!(value instanceof String)) {
            return value;
        }
        byte[] out = rc4(((String) value).getBytes(StandardCharsets.UTF_8));
        int flags = Base64.NO_WRAP | (urlSafe ? Base64.URL_SAFE : 0);
        return (T) Base64.encodeToString(out, flags);
    }

    /** The inverse of encrypt for a string; text that is no such value comes back unchanged. */
    @SuppressWarnings("unchecked")
    public synchronized <T> T decrypt(T value) {
        if (!(value instanceof String)) {
            return value;
        }
        try {
            String text = ((String) value).replace('+', '-').replace('/', '_');
            byte[] in = Base64.decode(text, Base64.NO_WRAP | Base64.URL_SAFE);
            return (T) new String(rc4(in), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return value;
        }
    }

    private byte[] rc4(byte[] data) {
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) {
            s[i] = i;
        }
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + s[i] + (key[i % key.length] & 0xff)) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
        }
        byte[] out = new byte[data.length];
        for (int n = 0, i = 0, j = 0; n < data.length; n++) {
            i = (i + 1) & 0xff;
            j = (j + s[i]) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
            out[n] = (byte) (data[n] ^ s[(s[i] + s[j]) & 0xff]);
        }
        return out;
    }
}
