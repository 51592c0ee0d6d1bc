/*
 * An inclusive integer range with step 1, built on IntProgression, whose start and endInclusive
 * map to first and last.
 */
package ranges

class IntRange(start: Int, endInclusive: Int) : IntProgression(start, endInclusive, 1), ClosedRange<Int> {
    override val start: Int get() = first

    override val endInclusive: Int get() = last

    /**
     * All empty ranges are equal, so IntRange(1, 0) equals IntRange(5, 2), and hashCode gives -1
     * for both.
     */
    override fun equals(other: Any?): Boolean =
            other is IntRange && (isEmpty() && other.isEmpty() ||
                    first == other.first && last == other.last)

    override fun hashCode(): Int =
            if (isEmpty()) -1 else (31 * first + last)

    override fun isEmpty() = first > last

    override operator fun contains(value: Int) = value >= this.first && value <= this.last

    override fun toString(): String = "$first..$last"

    companion object {
        val EMPTY: IntRange = IntRange(1, 0)
    }
}
