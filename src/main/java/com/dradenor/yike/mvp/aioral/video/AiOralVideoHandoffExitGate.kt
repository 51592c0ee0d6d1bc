/*
 * Coordinates process exit between page teardown and an asynchronous handoff keyed by task id.
 * Callers report that a handoff started and then that it was accepted, deferred or not required
 * for the same id, and can report page destruction at any point. Every path re-checks readiness
 * under one lock and calls killProcess outside it. The killed flag is set inside the lock, so
 * killProcess runs at most once and every later call does nothing.
 */
package com.dradenor.yike.mvp.aioral.video

/**
 * Kills the process only after the page is destroyed and the pending handoff, if any, has been
 * accepted, deferred or declared not required. If the page is destroyed while a handoff is still
 * pending, a one-shot timeout bounds how long the process is kept alive.
 */
internal class AiOralVideoHandoffExitGate(
    private val killProcess: () -> Unit,
    private val scheduleTimeout: (delayMs: Long, action: () -> Unit) -> Unit,
    private val handoffTimeoutMs: Long
) {

    /**
     * Guards all five state fields below; each entry point reads and writes them only inside
     * synchronized(lock).
     */
    private val lock = Any()
    private var pageDestroyed = false
    private var pendingTaskId: String? = null
    private var accepted = false
    private var killed = false
    private var timeoutScheduled = false

    init {
        require(handoffTimeoutMs > 0) { "handoffTimeoutMs must be positive" }
    }

    fun onHandoffStarted(taskId: String) {
        require(taskId.isNotBlank()) { "taskId must not be blank" }
        synchronized(lock) {
            if (killed) return
            // Repeating the current id keeps its accepted state. A different id replaces the
            // pending one and must be accepted again.
            if (pendingTaskId == taskId) return
            pendingTaskId = taskId
            accepted = false
        }
    }

    fun onHandoffAccepted(taskId: String) {
        onDurableHandoffReady(taskId)
    }

    fun onHandoffDeferred(taskId: String) {
        onDurableHandoffReady(taskId)
    }

    fun onHandoffNotRequired(taskId: String) {
        var shouldKill = false
        synchronized(lock) {
            if (killed || pendingTaskId != taskId) return
            pendingTaskId = null
            accepted = false
            shouldKill = markKilledIfReady()
        }
        if (shouldKill) {
            killProcess()
        }
    }

    fun onPageDestroyed() {
        var shouldKill = false
        var shouldScheduleTimeout = false
        synchronized(lock) {
            pageDestroyed = true
            shouldKill = markKilledIfReady()
            // The timeout is scheduled at most once per gate, because timeoutScheduled is never
            // cleared. It is scheduled only when destruction could not kill at once and an
            // unaccepted handoff is pending.
            if (!shouldKill && !killed && pendingTaskId != null && !accepted && !timeoutScheduled) {
                timeoutScheduled = true
                shouldScheduleTimeout = true
            }
        }
        if (shouldKill) {
            killProcess()
            return
        }
        if (shouldScheduleTimeout) {
            scheduleTimeout(handoffTimeoutMs) { onHandoffTimeout() }
        }
    }

    private fun onDurableHandoffReady(taskId: String) {
        var shouldKill = false
        synchronized(lock) {
            if (killed || pendingTaskId != taskId) return
            accepted = true
            shouldKill = markKilledIfReady()
        }
        if (shouldKill) {
            killProcess()
        }
    }

    private fun onHandoffTimeout() {
        var shouldKill = false
        synchronized(lock) {
            // Re-checks state because the handoff may have been accepted or cleared before the
            // delay fired. For example, start t1, destroy the page, then accept t1: the accept
            // kills, and the later timeout returns here.
            if (killed || !pageDestroyed || pendingTaskId == null || accepted) return
            shouldKill = true
            killed = true
        }
        if (shouldKill) {
            killProcess()
        }
    }

    // Must be called while holding the lock.
    private fun markKilledIfReady(): Boolean {
        // Ready means the page is destroyed and either no handoff is pending or the pending one is
        // accepted.
        if (killed || !pageDestroyed || (pendingTaskId != null && !accepted)) return false
        killed = true
        return true
    }
}
