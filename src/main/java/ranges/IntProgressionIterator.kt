/*
 * Yields integers from first toward last by step, ending once last is returned.
 */
package ranges

class IntProgressionIterator(first: Int, last: Int, step: Int) : IntIterator() {
    private val step: Int
    private val last: Int
    private var pending: Boolean
    private var next: Int
    init {
        this.step = step
        this.last = last
        // Starts empty when step points away from last, e.g. first 5, last 3, step 1.
        pending = if (step > 0) first <= last else first >= last
        next = if (pending) first else last
    }

    override fun hasNext(): Boolean = pending

    override fun nextInt(): Int {
        val value = next
        // Stepping must land exactly on last, and reaching last ends iteration.
        if(value == last) {
            if(!pending) throw  NoSuchElementException()
            pending = false
        } else {
            next += step
        }
        return value
    }

}
