package mimi

import java.util.concurrent.atomic.AtomicBoolean

/**
 * The audio clock that video syncs to: once anchored, the presentation time [pts] plays at the
 * playout [head] position seen at [uptime] (ms of SystemClock.uptimeMillis).
 */
class ClockSource {
    val anchored = AtomicBoolean(false)

    @Volatile
    var pts: Long = 0L

    @Volatile
    var head: Long = 0L

    @Volatile
    var uptime: Long = 0L
}
