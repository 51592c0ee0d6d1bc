/*
 * Range checks and bit helpers for the random classes.
 */
package app.random

internal fun rangeIsEmptyMessage(from: Any, until: Any): String =
    "Random range is empty: [$from, $until)."

internal fun checkRange(from: Int, until: Int) {
    if (until <= from)
        throw IllegalArgumentException(rangeIsEmptyMessage(from, until).toString())
}

/**
 * Keeps the top bitCount bits, and the mask gives 0 for bitCount 0; 0xF0000000 with 4 gives 15.
 */
internal fun Int.takeUpperBits(bitCount: Int): Int = (this ushr (32 - bitCount)) and (-bitCount shr 31)

internal fun floorLog2(value: Int): Int = 31 - Integer.numberOfLeadingZeros(value)
