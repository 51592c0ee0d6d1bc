/*
 * Random source whose subclasses supply nextBits, with nextInt built on it. The companion Default
 * forwards to a platform instance and serializes through a proxy that resolves back to Default.
 */
package app.random

import app.math2.PlatformRandom
import java.io.Serializable

public abstract class RandomBase {

    public companion object Default : RandomBase(), Serializable {

        private val defaultImpl: RandomBase = PlatformRandom.getDefault()

        // Serialized through a proxy that resolves back to this singleton
        private fun writeReplace(): Any = DefaultRandom

        public override fun nextBits(bitCount: Int): Int = defaultImpl.nextBits(bitCount)

        public override fun nextInt(from: Int, until: Int): Int = defaultImpl.nextInt(from, until)

        public override fun nextInt(): Int = defaultImpl.nextInt()

        private object DefaultRandom : Serializable {
            private const val serialVersionUID = 0L

            private fun readResolve(): Any = Default
        }
    }

    public abstract fun nextBits(bitCount: Int): Int

    public open fun nextInt(): Int {
        return nextBits(32)
    }

    public open fun nextInt(from: Int, until: Int): Int {
        checkRange(from, until)

        val n = until - from

        // n == Int.MIN_VALUE means the range holds exactly 2^31 values and is treated as a power
        // of two; any other negative n falls to whole-int rejection.
        return if (n > 0 || n == Int.MIN_VALUE) {
            // For a power of two, such as n = 8, nextBits(3) gives 0..7 directly.
            if (n and -n == n) {
                nextBits(floorLog2(n)) + from
            } else {
                var bits: Int
                var value: Int
                do {
                    bits = nextInt().ushr(1)
                    value = bits % n
                } while (bits - value + (n - 1) < 0)
                value + from
            }
        } else {
            var rnd: Int
            do {
                rnd = nextInt()
            } while (rnd < from || rnd >= until)
            rnd
        }
    }
}
