// Stand-in for Kuikly's com.tencent.kuikly.core.timer.setTimeout (Kuikly UI host): runs a
// callback once on the main thread after a delay.
package com.tencent.kuikly.core.timer

import android.os.Handler
import android.os.Looper

private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

/** Runs [callback] after [timeout] milliseconds. */
fun setTimeout(timeout: Int, callback: () -> Unit) {
    mainHandler.postDelayed(callback, timeout.toLong())
}
