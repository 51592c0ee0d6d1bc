package kotlinx.coroutines.scheduling

/** The context of a scheduled task: its mode, and the hook run after it. */
interface u6m_2 {
    fun cxd(): Int

    fun __od()
}
