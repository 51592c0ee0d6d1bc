/*
 * Applies the RC4 keystream to a byte array by XOR, so the same call both encrypts and decrypts
 * under the same key. process() writes sBox and both indexes, which every call on one instance
 * shares. The key bytes come from the platform default charset, and an empty key makes initSBox
 * read past the array and throw.
 */
package app.device.util;

/* RC4 stream cipher; the key schedule is rebuilt on every call to process() */
public class Rc4Cipher {

    private byte[] sBox = null;
    private int indexI = 0;
    private int indexJ = 0;
    private byte[] key = null;

    public Rc4Cipher(String key) {
        this.key = key.getBytes();
    }

    private void crypt(byte[] m, int msgOffset, int length, byte[] result, int resultOffset) {
        int t;
        int k;
        byte byTemp;
        int len = length;

        // Both bounds checks run before the loop, so a short buffer fails before any state
        // changes.
        if (msgOffset + len > m.length) {
            throw new RuntimeException("input buffer too short");
        }

        if (resultOffset + len > result.length) {
            throw new RuntimeException("output buffer too short");
        }

        for (k = 0; k < len; k++) {
            indexI = (indexI + 1) & 0xff;
            byte swap = sBox[indexI];
            // Bytes in sBox are signed, and the mask turns the sum into an unsigned index mod 256:
            // with indexJ 10 and swap (byte)200 = -56, 10 + -56 = -46, and -46 & 0xff = 210.
            indexJ = (indexJ + swap) & 0xff;
            sBox[indexI] = sBox[indexJ];
            sBox[indexJ] = swap;

            t = (sBox[indexJ] + sBox[indexI]) & 0xff;
            byTemp = m[k + msgOffset];

            result[k + resultOffset] = (byte) (sBox[t] ^ byTemp);
        }

    }

    private void initSBox(byte[] rc4Key) {
        int i;
        int j;
        int t;

        this.indexI = 0;
        this.indexJ = 0;

        if (this.sBox == null) {
            this.sBox = new byte[256];
        }

        for (i = 0; i < 256; i++) {
            this.sBox[i] = (byte) i;
        }

        int keyIndex = 0;
        for (i = 0, j = 0; i < 256; i++) {
            // keyIndex wraps, so a short key repeats across all 256 steps; with a 5-byte key, step
            // 5 uses key byte 0 again.
            j = ((rc4Key[keyIndex] & 0xff) + this.sBox[i] + j) & 0xff;
            t = this.sBox[i];
            this.sBox[i] = this.sBox[j];
            this.sBox[j] = (byte) t;
            keyIndex++;
            keyIndex %= rc4Key.length;
        }

    }

    private void initFromKey() {
        initSBox(key);
    }

    public byte[] process(byte[] input) {
        initFromKey();

        byte[] out = new byte[input.length];
        crypt(input, 0, input.length, out, 0);

        return out;
    }

}
