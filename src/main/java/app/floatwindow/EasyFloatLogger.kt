/*
 * Sends info, warning and error messages to Android Log, using a fixed tag unless the caller
 * passes one. Each write happens only when debugEnabled is true, and that flag starts out false.
 */
package app.floatwindow

import android.util.Log

internal object EasyFloatLogger {

    private var logTag = "EasyFloat--->"

    private var debugEnabled = false

    /**
     * msg may be any object, and its toString() is what gets logged.
     */
    fun logInfo(msg: Any) {
        logInfoWithTag(logTag, msg.toString())
    }

    fun logInfoWithTag(tag: String, msg: String) {
        if (debugEnabled) {
            Log.i(tag, msg)
        }
    }

    fun logWarning(msg: Any) {
        logWarningWithTag(logTag, msg.toString())
    }

    fun logWarningWithTag(tag: String, msg: String) {
        if (debugEnabled) {
            Log.w(tag, msg)
        }
    }

    fun logError(msg: Any) {
        logErrorWithTag(logTag, msg.toString())
    }

    fun logErrorWithTag(tag: String, msg: String) {
        if (debugEnabled) {
            Log.e(tag, msg)
        }
    }
}
