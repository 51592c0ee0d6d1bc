package ranges

interface ClosedRange<T : Comparable<T>> {
    /**
     * The minimum value in the range.
     */
    public abstract val start: T

    /**
     * The maximum value in the range (inclusive).
     */
    public abstract val endInclusive: T

    public operator fun contains(value: T): Boolean = value >= start && value <= endInclusive

    public fun isEmpty(): Boolean = start > endInclusive
}
