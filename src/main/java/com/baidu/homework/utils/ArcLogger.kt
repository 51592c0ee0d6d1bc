/*
 * Forwards info, warn and error messages to two sinks: M3u8Fetcher, and Arc.writeLogWithType under
 * the "hall" category. Each static entry point asks PatchProxy, with a null target and the static
 * flag set, whether a patch replaces it. If not, it delegates to helper, whose Logger2 methods ask
 * again with their own redirect field before writing. Arc receives the level as 1 for info, 2 for
 * warn and 4 for error.
 */
package com.baidu.homework.utils

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object ArcLogger {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    @JvmField
    val helper = Logger2()

    @JvmStatic
    fun info(tag: String, msg: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(tag, msg), null, changeQuickRedirect, true, 16314,
                arrayOf<Class<*>>(String::class.java, String::class.java), Void.TYPE).isSupported) {
            return
        }
        helper.info(tag, msg)
    }

    @JvmStatic
    fun warn(tag: String, msg: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(tag, msg), null, changeQuickRedirect, true, 16313,
                arrayOf<Class<*>>(String::class.java, String::class.java), Void.TYPE).isSupported) {
            return
        }
        helper.warn(tag, msg)
    }

    @JvmStatic
    fun error(tag: String, msg: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(tag, msg), null, changeQuickRedirect, true, 16317,
                arrayOf<Class<*>>(String::class.java, String::class.java), Void.TYPE).isSupported) {
            return
        }
        helper.error(tag, msg)
    }

    /**
     * Writes each message to M3u8Fetcher first, then to Arc, with Arc's three trailing arguments
     * left empty.
     */
    class Logger2 {
        fun warn(tag: String, msg: String) {
            if (!PatchProxy.proxy(arrayOf<Any?>(tag, msg), this, changeQuickRedirect, false, 16321,
                    arrayOf<Class<*>>(String::class.java, String::class.java), Void.TYPE).isSupported) {
                M3u8Fetcher.warn(tag, msg)
                com.syronix.arc.gate.Arc.writeLogWithType("hall", 2, tag, msg, "", "", "")
            }
        }

        fun info(tag: String, msg: String) {
            if (!PatchProxy.proxy(arrayOf<Any?>(tag, msg), this, changeQuickRedirect, false, 16322,
                    arrayOf<Class<*>>(String::class.java, String::class.java), Void.TYPE).isSupported) {
                M3u8Fetcher.info(tag, msg)
                com.syronix.arc.gate.Arc.writeLogWithType("hall", 1, tag, msg, "", "", "")
            }
        }

        fun error(tag: String, msg: String) {
            if (!PatchProxy.proxy(arrayOf<Any?>(tag, msg), this, changeQuickRedirect, false, 16325,
                    arrayOf<Class<*>>(String::class.java, String::class.java), Void.TYPE).isSupported) {
                M3u8Fetcher.error(tag, msg)
                com.syronix.arc.gate.Arc.writeLogWithType("hall", 4, tag, msg, "", "", "")
            }
        }

        /**
         * Separate from ArcLogger.changeQuickRedirect, so patching one does not redirect the
         * other.
         */
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }
}
