package crypto;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import errors.ArchiveException;

/**
 * Decrypts an AES-encrypted zip entry: AES in counter mode with a little-endian counter that
 * starts at 1. The authentication code stored after the data is kept for the reader to check.
 */
public class AesDecrypter implements Decrypter {
    private static final int BLOCK = 16;

    private final Cipher cipher;
    private final byte[] counter = new byte[BLOCK];
    private final byte[] keyStream = new byte[BLOCK];
    private int keyStreamPos = BLOCK;
    private long nonce = 1;
    private byte[] storedMac;

    public AesDecrypter(byte[] aesKey) throws ArchiveException {
        try {
            cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey, "AES"));
        } catch (GeneralSecurityException e) {
            throw new ArchiveException("AES key rejected", e);
        }
    }

    @Override
    public int decryptData(byte[] buff, int start, int len) throws ArchiveException {
        try {
            for (int i = start; i < start + len; i++) {
                if (keyStreamPos == BLOCK) {
                    long n = nonce++;
                    for (int j = 0; j < BLOCK; j++) {
                        counter[j] = j < 8 ? (byte) (n >>> (8 * j)) : 0;
                    }
                    cipher.doFinal(counter, 0, BLOCK, keyStream, 0);
                    keyStreamPos = 0;
                }
                buff[i] ^= keyStream[keyStreamPos++];
            }
        } catch (GeneralSecurityException e) {
            throw new ArchiveException("AES decryption failed", e);
        }
        return len;
    }

    public byte[] getStoredMac() {
        return storedMac;
    }

    public void setStoredMac(byte[] storedMac) {
        this.storedMac = storedMac;
    }
}
