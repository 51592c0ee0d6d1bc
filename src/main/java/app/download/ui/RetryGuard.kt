package app.download.ui

import download2.DownloadStatus

/**
 * Process-wide state, so the count carries across error views until reset.
 */
object RetryGuard {
    private var retryCount = 0
    private var lastCode: DownloadStatus? = null
    private var lastFailTime = 0L

    fun isExhausted(): Boolean = retryCount >= 2

    /**
     * Counts repeated failures with the same code within one minute; otherwise starts a new count.
     */
    fun recordFailure(dCode: DownloadStatus) {
        // The minute runs from the first failure of a run. Same code at 0 s and 50 s counts 2, and
        // at 70 s it restarts at 1.
        if (dCode == lastCode && System.currentTimeMillis() - lastFailTime <= 60_000) {
            retryCount++
        } else {
            retryCount = 1
            lastFailTime = System.currentTimeMillis()
        }
        lastCode = dCode
    }

    fun reset() {
        retryCount = 0
        lastCode = null
        lastFailTime = 0L
    }
}
