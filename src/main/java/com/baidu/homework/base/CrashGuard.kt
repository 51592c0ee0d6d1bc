/*
 * Installs crash interception: install logs a start message, reads the current default
 * uncaught-exception handler, and registers it with CrashHandler inside an InstallCallback; LOGGER
 * is the shared log that InstallCallback writes to.
 */
package com.baidu.homework.base

import android.content.Context
import crash.CrashHandler
import logging.Logger2

class CrashGuard {
    companion object {
        private val LOGGER = Logger2("CrashHoldUp", true)

        @JvmStatic
        fun install(context: Context) {
            getLogger().d("install", "start working")
            val private_handler = Thread.getDefaultUncaughtExceptionHandler()
            CrashHandler.register(context, InstallCallback(private_handler))
        }

        fun getLogger(): Logger2 {
            return LOGGER
        }
    }
}
