package logging

import android.util.Log

/**
 * The app's general logger. An instance carries its own tag (see [Logger]); the static helpers
 * write under [TAG] or under the tag they are given.
 */
open class Logger2(tag: String, enabled: Boolean) : Logger(tag, enabled) {

    /** The companion is itself a [Logger] under [TAG], for callers that hold `Logger2` as one. */
    companion object : Logger("Logger2", true) {
        const val TAG = "Logger2"

        @JvmField
        val INSTANCE = Logger2(TAG, true)

        @JvmField
        val DEFAULT: Logger = INSTANCE

        private fun text(message: Any?): String =
            if (message is Throwable) Log.getStackTraceString(message) else message.toString()

        private fun text(message: Any?, cause: Any?): String =
            if (cause == null) text(message) else text(message) + "\n" + text(cause)

        @JvmStatic
        fun log(message: Any?) {
            Log.i(TAG, text(message))
        }

        @JvmStatic
        fun log(tag: String?, message: Any?) {
            Log.i(tag ?: TAG, text(message))
        }

        @JvmStatic
        fun print(message: Any?) {
            Log.i(TAG, text(message))
        }

        @JvmStatic
        fun print(tag: String?, message: Any?) {
            Log.i(tag ?: TAG, text(message))
        }

        @JvmStatic
        fun logInfo(message: Any?) {
            Log.i(TAG, text(message))
        }

        @JvmStatic
        fun info(message: Any?) {
            Log.i(TAG, text(message))
        }

        @JvmStatic
        fun debug(message: Any?) {
            Log.d(TAG, text(message))
        }

        @JvmStatic
        fun debug(tag: String?, message: Any?) {
            Log.d(tag ?: TAG, text(message))
        }

        @JvmStatic
        fun logDebug(message: Any?) {
            Log.d(TAG, text(message))
        }

        @JvmStatic
        fun warn(message: Any?) {
            Log.w(TAG, text(message))
        }

        @JvmStatic
        fun error(message: Any?) {
            Log.e(TAG, text(message))
        }

        /** The second argument is a Throwable or more text. */
        @JvmStatic
        fun error(message: String?, cause: Any?) {
            Log.e(TAG, text(message, cause))
        }

        @JvmStatic
        fun logError(message: Any?) {
            Log.e(TAG, text(message))
        }

        @JvmStatic
        fun logError(message: String?, cause: Throwable?) {
            Log.e(TAG, text(message, cause))
        }

        /** Logs [message] with the stack of [trace], to show where it was called from. */
        @JvmStatic
        fun logStack(message: String?, trace: Throwable?) {
            Log.d(TAG, text(message, trace))
        }

        @JvmStatic
        fun logException(cause: Throwable?) {
            Log.e(TAG, text(cause))
        }

        @JvmStatic
        fun d(message: String?) {
            Log.d(TAG, text(message))
        }

        @JvmStatic
        fun e(message: String?) {
            Log.e(TAG, text(message))
        }

    }
}
