/*
 * Extension functions that build integer ranges and progressions and clamp Int, Long and Float
 * values to bounds.
 */
package ranges

infix fun Int.until(to: Int) : IntRange {
    // Returns the range up to but not including to, e.g. 3 until 6 gives 3..5; at Int.MIN_VALUE
    // the subtraction would wrap, so EMPTY is returned instead.
    if(to <= Int.MIN_VALUE) return IntRange.EMPTY
    return IntRange(this, to - 1)
}

fun Float.coerceAtLeast(minimumValue: Float): Float {
    return if(this < minimumValue) minimumValue else this
}

fun Long.coerceAtMost(maximumValue: Long): Long {
    return if(this > maximumValue) maximumValue else this
}

fun Int.coerceAtLeast(minimumValue: Int): Int {
    return if(this < minimumValue) minimumValue else this
}

public fun Int.coerceAtMost(maximumValue: Int):Int {
    return if(this > maximumValue) maximumValue else this
}

fun Float.coerceAtMost(maximumValue: Float): Float {
    return if(this > maximumValue) maximumValue else this
}

/**
 * Clamps into [minimumValue, maximumValue], e.g. 12.coerceIn(0, 10) gives 10; reversed bounds
 * throw IllegalArgumentException instead of returning either bound.
 */
public fun Int.coerceIn(minimumValue: Int, maximumValue: Int): Int {
    if (minimumValue > maximumValue)
        throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue.");
    if (this < minimumValue) return minimumValue;
    if (this > maximumValue) return maximumValue;
    return this;
}

public fun Long.coerceAtLeast(minimumValue: Long):Long {
    return if(this < minimumValue) minimumValue else this
}

fun Float.coerceIn(minimumValue: Float, maximumValue: Float): Float {
    if (minimumValue > maximumValue)
        throw java.lang.IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue.");
    if (this < minimumValue) return minimumValue;
    if (this > maximumValue) return maximumValue;
    return this;
}

/**
 * Counts down by one, e.g. 5 downTo 2 yields 5, 4, 3, 2.
 */
public infix fun Int.downTo(to: Int): IntProgression {
    return IntProgression.fromClosedRange(this, to, -1)
}
