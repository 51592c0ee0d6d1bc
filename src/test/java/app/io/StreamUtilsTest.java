package app.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StreamUtilsTest {

    /** Hands out at most two bytes a read and never skips, like a slow network stream. */
    private static InputStream trickle(byte[] data) {
        return new FilterInputStream(new ByteArrayInputStream(data)) {
            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                return super.read(b, off, Math.min(len, 2));
            }

            @Override
            public long skip(long n) {
                return 0;
            }
        };
    }

    @Test
    public void readFullyLoopsUntilTheBufferIsFullOrTheStreamEnds() throws IOException {
        byte[] buf = new byte[5];
        assertEquals(5, StreamUtils.readFully(trickle(new byte[]{1, 2, 3, 4, 5, 6}), buf));
        assertEquals(5, buf[4]);
        assertEquals(3, StreamUtils.readFully(trickle(new byte[]{1, 2, 3}), new byte[5]));
    }

    @Test
    public void skipFullyReadsWhatSkipWillNot() throws IOException {
        InputStream in = trickle(new byte[]{1, 2, 3, 4, 5});
        assertEquals(3, StreamUtils.skipFully(in, 3));
        assertEquals(4, in.read());
    }

    @Test
    public void regionsMatchOnlyWithZeroPaddingWhenLengthIsFixed() {
        byte[] a = {1, 2, 0};
        byte[] b = {1, 2};
        assertTrue(ByteUtils.regionEquals(a, 0, 3, b, 0, 2, true));
        assertFalse(ByteUtils.regionEquals(a, 0, 3, b, 0, 2, false));
        assertTrue(ByteUtils.matchesAscii("ID3", new byte[]{0, 'I', 'D', '3'}, 1, 3));
        assertFalse(ByteUtils.matchesAscii("ID3", new byte[]{'I', 'D', '4'}, 0, 3));
    }
}
