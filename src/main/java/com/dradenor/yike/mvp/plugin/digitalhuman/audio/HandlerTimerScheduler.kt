/*
 * Runs delayed tasks on a Handler bound to the given Looper, the main one by default; the returned
 * Cancellable removes the pending runnable and does nothing once it has run.
 */
package com.dradenor.yike.mvp.plugin.digitalhuman.audio

import android.os.Handler
import android.os.Looper

class HandlerTimerScheduler(looper: Looper = Looper.getMainLooper()) : TimerScheduler {
    private val handler = Handler(looper)

    override fun postDelayed(delayMs: Long, task: () -> Unit): Cancellable {
        val runnable = Runnable {
            task.invoke()
        }
        handler.postDelayed(runnable, delayMs)
        return Cancellable {
            handler.removeCallbacks(runnable)
        }
    }
}
