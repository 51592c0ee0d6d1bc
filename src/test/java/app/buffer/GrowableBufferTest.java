package app.buffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.nio.ByteOrder;

/** The decode buffer: grows to what is asked on top of what it holds, keeping the written bytes and their order. */
public class GrowableBufferTest {

    @Test
    public void growingKeepsWrittenBytesPositionAndOrder() {
        GrowableBuffer buffer = new GrowableBuffer(1, 2);
        buffer.ensureCapacity(4);
        assertEquals(6, buffer.data.capacity());
        buffer.data.order(ByteOrder.LITTLE_ENDIAN);
        buffer.data.put(new byte[]{1, 2, 3, 4});

        buffer.ensureCapacity(10);
        assertTrue(buffer.data.capacity() >= 16);
        assertEquals(4, buffer.data.position());
        assertEquals(ByteOrder.LITTLE_ENDIAN, buffer.data.order());
        buffer.flipBuffers();
        assertEquals(4, buffer.data.remaining());
        assertEquals(3, buffer.data.get(2));

        try {
            GrowableBuffer.create().ensureCapacity(1);
            fail("a buffer made with mode 0 can't allocate");
        } catch (GrowableBuffer.BufferTooSmallException expected) {
            assertEquals(1, expected.requested);
        }
    }
}
