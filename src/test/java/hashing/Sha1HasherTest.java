package hashing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class Sha1HasherTest {
    @Test
    public void givesTheLowerCaseHexDigest() {
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", Sha1Hasher.sha1Hex("abc"));
    }

    @Test
    public void emptyTextHasNoDigest() {
        assertNull(Sha1Hasher.sha1Hex(""));
        assertNull(Sha1Hasher.sha1Hex(null));
    }
}
