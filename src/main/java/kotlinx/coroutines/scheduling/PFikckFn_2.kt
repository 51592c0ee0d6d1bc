package kotlinx.coroutines.scheduling

class PFikckFn_2(private val taskMode: Int) : u6m_2 {
    /**
     * Always returns the mode given at construction.
     */
    override fun cxd(): Int {
        return taskMode
    }

    /**
     * Does no work.
     */
    override fun __od() {
    }
}
