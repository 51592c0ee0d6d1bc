package app.live

import android.os.SystemClock
import com.baidu.homework.base.ResultCallback

/**
 * Gate in front of a tap's action: the action runs at once, unless another action passed the gate
 * less than [MIN_INTERVAL_MS] before, in which case this tap is dropped. Every entry point below is
 * the same gate under the name its callers use.
 */
class ActionGate {
    companion object {
        const val MIN_INTERVAL_MS = 500L

        private var lastPassed = 0L

        /** Whether an action may run now; records the time when it may. */
        @Synchronized
        fun tryPass(): Boolean {
            val now = SystemClock.elapsedRealtime()
            if (lastPassed != 0L && now - lastPassed < MIN_INTERVAL_MS) {
                return false
            }
            lastPassed = now
            return true
        }

        @JvmStatic
        fun execute(action: ResultCallback<*>?) {
            if (action != null && tryPass()) {
                @Suppress("UNCHECKED_CAST")
                (action as ResultCallback<Any?>).callback(null)
            }
        }

        @JvmStatic
        fun check(action: ResultCallback<*>?) = execute(action)

        @JvmStatic
        fun request(action: ResultCallback<*>?) = execute(action)

        @JvmStatic
        fun runWhenReady(action: ResultCallback<*>?) = execute(action)

        @JvmStatic
        fun runIfAllowed(action: ResultCallback<*>?) = execute(action)

        @JvmStatic
        fun checkAccess(action: ResultCallback<*>?) = execute(action)
    }
}
