package app.decoder;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BitReaderTest {

    @Test
    public void readsExpGolombCodesAsSpsFieldsAreWritten() {
        // 1 | 010 | 011 | 00111 | 1 (pad 0) -> ue 0, ue 1, se -1 (code 2), ue 6, bit 1.
        BitReader reader = new BitReader(new byte[]{(byte) 0b1010_0110, (byte) 0b0111_1000});
        assertEquals(0, reader.readUe());
        assertEquals(1, reader.readUe());
        assertEquals(-1, reader.readSe());
        assertEquals(6, reader.readUe());
        assertEquals(1, reader.readBits(1));
    }

    @Test(expected = IndexOutOfBoundsException.class)
    public void readingPastTheSpsEndFails() {
        new BitReader(new byte[]{0}).readBits(9);
    }
}
