/*
 * Backs RandomBase with the java.util.Random from getRandom, taking requested bits from each int's
 * top.
 */
package app.random

abstract class AbstractRandom : RandomBase() {
    override fun nextBits(bitCount: Int): Int = getRandom().nextInt().takeUpperBits(bitCount)

    override fun nextInt(): Int = getRandom().nextInt()

    abstract fun getRandom(): java.util.Random
}
