/*
 * Forwards info, warn and error messages to AppLogger and to Arc.writeLogWithType under the "hall"
 * category, at levels 1, 2 and 4. The static functions pass straight to the shared instance with
 * no patch check of their own. Each Logger2 method consults PatchProxy with its companion
 * changeQuickRedirect and skips both writes when a patch handles the call.
 */
package com.baidu.homework.utils

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object HallLogger {
    @JvmField
    val instance = Logger2()

    @JvmStatic
    fun info(tag: String, msg: String) = instance.info(tag, msg)

    @JvmStatic
    fun warn(tag: String, msg: String) = instance.warn(tag, msg)

    @JvmStatic
    fun error(tag: String, msg: String) = instance.error(tag, msg)

    /**
     * In each method AppLogger gets the message before Arc, and Arc's last three arguments are
     * empty.
     */
    class Logger2 {
        fun info(tag: String, msg: String) {
            if (!PatchProxy.proxy(arrayOf<Any?>(tag, msg), this, changeQuickRedirect, false, 16338,
                    arrayOf<Class<*>>(String::class.java, String::class.java), Void.TYPE).isSupported) {
                AppLogger.info(tag, msg)
                com.syronix.arc.gate.Arc.writeLogWithType("hall", 1, tag, msg, "", "", "")
            }
        }

        fun error(tag: String, msg: String) {
            if (!PatchProxy.proxy(arrayOf<Any?>(tag, msg), this, changeQuickRedirect, false, 16341,
                    arrayOf<Class<*>>(String::class.java, String::class.java), Void.TYPE).isSupported) {
                AppLogger.error(tag, msg)
                com.syronix.arc.gate.Arc.writeLogWithType("hall", 4, tag, msg, "", "", "")
            }
        }

        fun warn(tag: String, msg: String) {
            if (!PatchProxy.proxy(arrayOf<Any?>(tag, msg), this, changeQuickRedirect, false, 16337,
                    arrayOf<Class<*>>(String::class.java, String::class.java), Void.TYPE).isSupported) {
                AppLogger.warn(tag, msg)
                com.syronix.arc.gate.Arc.writeLogWithType("hall", 2, tag, msg, "", "", "")
            }
        }

        // The only patch hook in this file.
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }
}
