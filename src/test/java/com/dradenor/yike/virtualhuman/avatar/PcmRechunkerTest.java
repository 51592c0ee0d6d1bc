package com.dradenor.yike.virtualhuman.avatar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class PcmRechunkerTest {
    @Test
    public void framesAreFixedSizeAndTheRestIsFlushedAtTheEnd() {
        PcmRechunker rechunker = new PcmRechunker(PcmRechunker.DEFAULT_CHUNK_SIZE);
        List<Integer> sizes = new ArrayList<>();
        List<Boolean> finals = new ArrayList<>();
        rechunker.submit(new byte[12000], false, (chunk, isFinal) -> {
            sizes.add(chunk.length);
            finals.add(isFinal);
            return kotlin.Unit.INSTANCE;
        });
        assertEquals(2, sizes.size());
        assertEquals(5120, (int) sizes.get(0));
        // 1760 bytes carried over; 4000 more make a third full frame and 640 bytes at the end.
        rechunker.submit(new byte[4000], true, (chunk, isFinal) -> {
            sizes.add(chunk.length);
            finals.add(isFinal);
            return kotlin.Unit.INSTANCE;
        });
        assertEquals(4, sizes.size());
        assertEquals(5120, (int) sizes.get(2));
        assertFalse(finals.get(2));
        assertEquals(640, (int) sizes.get(3));
        assertTrue(finals.get(3));
    }
}
