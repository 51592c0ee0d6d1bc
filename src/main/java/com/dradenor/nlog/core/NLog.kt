package com.dradenor.nlog.core

import android.content.Context

/**
 * Holds the application context that the log line helpers read; whoever starts logging sets it.
 */
object NLog {
    @JvmStatic
    var context: Context? = null
}
