/*
 * Handles the callbacks from the CrashHandler registration made in CrashGuard.install and writes
 * each one to the shared CrashGuard logger. onFatal also prints the stack trace, and onUncaught
 * and onCrash only log. onError is the only callback that passes the error on, to the handler
 * saved at install time.
 */
package com.baidu.homework.base

import android.os.Looper
import crash.handler.UncaughtHandlerBase

class InstallCallback(private val handler: Thread.UncaughtExceptionHandler?) :
    UncaughtHandlerBase() {
    override fun onFatal(e: Throwable) {
        CrashGuard.getLogger().e(
            "CockroachService",
            "--->onBandageExceptionHappened<--- : " + e.message
        )
        e.printStackTrace()
    }

    // Hands the error to the previous default handler as if it came from the main thread.
    override fun onError(e: Throwable) {
        val thread = Looper.getMainLooper().thread
        CrashGuard.getLogger().e(
            "CockroachService",
            "--->onMayBeBlackScreen : $thread<--- e = $e"
        )
        // handler is whatever default handler existed when install ran; if there was none, the !!
        // throws inside onError.
        handler!!.uncaughtException(thread, e)
    }

    override fun onUncaught(thread: Thread, throwable: Throwable) {
        CrashGuard.getLogger().e(
            "CockroachService",
            "--->onUncaughtExceptionHappened : $thread <---", throwable
        )
    }

    override fun onCrash() {
        CrashGuard.getLogger().w(
            "CockroachService",
            "--->onEnterSafeMode<---"
        )
    }
}
