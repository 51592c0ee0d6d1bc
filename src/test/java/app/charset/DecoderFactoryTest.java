package app.charset;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DecoderFactoryTest {

    @Test
    public void utf8DecoderReplacesEachBadSequence() throws IOException {
        ByteDecoder decoder = DecoderFactory.createDecoder("utf8");
        assertEquals("A?", decoder.decode(new byte[]{0x41, (byte) 0xFF}));
        assertEquals("中", decoder.decode("中".getBytes(StandardCharsets.UTF_8)));
    }

    @Test(expected = IOException.class)
    public void otherCharsetsReportBadInput() throws IOException {
        DecoderFactory.createDecoder("US-ASCII").decode(new byte[]{0x41, (byte) 0x80});
    }
}
