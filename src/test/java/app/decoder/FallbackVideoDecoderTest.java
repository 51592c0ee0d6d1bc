package app.decoder;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import render.RenderTextureView;

/** The decode facade of a pulled stream: the backend is made on the first frame and flushed after five failures in a row. */
@RunWith(RobolectricTestRunner.class)
public class FallbackVideoDecoderTest {

    /** Stands for the hardware codec: answers each frame as told and notes flushes. */
    private static final class Codec implements VideoDecoder {
        final List<String> calls = new ArrayList<>();
        boolean accept;

        @Override
        public boolean queueAnnexB(byte[] annexB, long ptsUs) {
            calls.add("frame");
            return accept;
        }

        @Override
        public void flush() {
            calls.add("flush");
        }

        @Override
        public void release() {
            calls.add("release");
        }
    }

    @Test
    public void fiveFailuresInARowFlushTheBackendAndASuccessStartsTheCountAgain() {
        Codec codec = new Codec();
        int[] made = {0};
        FallbackVideoDecoder decoder = new FallbackVideoDecoder(new RenderTextureView(RuntimeEnvironment.getApplication()), view -> {
            made[0]++;
            return made[0] == 1 ? null : codec;
        });
        decoder.decode(new byte[]{0, 0, 0, 1}, 0);
        assertEquals(0, codec.calls.size());

        for (int i = 0; i < 4; i++) {
            decoder.decode(new byte[]{0, 0, 0, 1}, i);
        }
        codec.accept = true;
        decoder.decode(new byte[]{0, 0, 0, 1}, 5);
        codec.accept = false;
        for (int i = 0; i < 5; i++) {
            decoder.decode(new byte[]{0, 0, 0, 1}, 6 + i);
        }
        assertEquals(2, made[0]);
        assertEquals(10, codec.calls.stream().filter("frame"::equals).count());
        assertEquals("flush", codec.calls.get(codec.calls.size() - 1));
        assertEquals(1, codec.calls.stream().filter("flush"::equals).count());

        decoder.setClosed(true);
        decoder.decode(new byte[]{0, 0, 0, 1}, 20);
        assertEquals(11, codec.calls.size());
    }
}
