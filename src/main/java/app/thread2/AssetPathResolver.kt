package app.thread2

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

/** Makes the shared pools' threads: numbered, non-daemon, normal priority. */
class AssetPathResolver : ThreadFactory {
    private val count = AtomicInteger()

    override fun newThread(r: Runnable): Thread =
        Thread(r, "ExecutorHub-" + count.incrementAndGet()).apply {
            isDaemon = false
            priority = Thread.NORM_PRIORITY
        }
}
