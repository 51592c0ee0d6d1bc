package app.device.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CipherTest {

    @Test
    public void rc4MatchesTheKnownKeystreamAndEncodesToBase64() {
        // RC4 test vector: key "Key", plain text "Plaintext" -> BB F3 16 E8 D9 40 AF 0A D3.
        byte[] out = new Rc4Cipher("Key").process("Plaintext".getBytes());
        StringBuilder hex = new StringBuilder();
        for (byte b : out) {
            hex.append(String.format("%02X", b));
        }
        assertEquals("BBF316E8D940AF0AD3", hex.toString());
        assertEquals("u/MW6NlArwrT", Rc4Codec.rc4Base64Encode("Plaintext", new Rc4Cipher("Key")));
    }

    @Test
    public void desRoundTripsAndRejectsShortKeys() {
        String cipherText = CryptoUtil.desEncrypt("12345678abc", "uid=42&cuid=x");
        assertNotEquals("uid=42&cuid=x", cipherText);
        assertEquals("uid=42&cuid=x", CryptoUtil.desDecrypt("12345678abc", cipherText));
        try {
            CryptoUtil.desEncrypt("short", "x");
            throw new AssertionError("a key under 8 characters must be refused");
        } catch (RuntimeException expected) {
        }
    }
}
