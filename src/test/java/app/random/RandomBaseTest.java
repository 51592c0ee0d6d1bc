package app.random;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

/** Random ints in a range from the default source, one generator per thread. */
public class RandomBaseTest {
    @Test
    public void nextIntStaysInsideTheHalfOpenRange() {
        for (int i = 0; i < 2000; i++) {
            int v = RandomBase.Default.nextInt(-3, 5);
            assertTrue(v >= -3 && v < 5);
            int p = RandomBase.Default.nextInt(0, 8);
            assertTrue(p >= 0 && p < 8);
        }
        int wide = RandomBase.Default.nextInt(Integer.MIN_VALUE, Integer.MAX_VALUE);
        assertTrue(wide < Integer.MAX_VALUE);
    }

    @Test
    public void anEmptyRangeIsRefused() {
        assertThrows(IllegalArgumentException.class, () -> RandomBase.Default.nextInt(4, 4));
    }

    @Test
    public void eachThreadGetsItsOwnGenerator() throws InterruptedException {
        ThreadLocalRandomImpl impl = new ThreadLocalRandomImpl();
        Random here = impl.getRandom();
        assertSame(here, impl.getRandom());
        AtomicReference<Random> other = new AtomicReference<>();
        Thread t = new Thread(() -> other.set(impl.getRandom()));
        t.start();
        t.join();
        assertNotSame(here, other.get());
    }
}
