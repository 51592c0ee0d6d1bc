/*
 * Singleton function object that builds a new Logger2 named PrivacyUpdateCheckTask on each invoke,
 * unless a Robust patch supplies one. PrivacyUpdateCheckTask passes it to lazy(), so each task
 * instance calls it at most once.
 */
package com.baidu.homework.launch.main_task

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import logging.Logger2

object PrivacyLoggerFactory : () -> Logger2 {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    override fun invoke(): Logger2 {
        val patch = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 11862, arrayOf(), Logger2::class.java) as PatchProxyResult
        if (patch.isSupported) {
            return patch.result as Logger2
        }
        return Logger2("PrivacyUpdateCheckTask", true)
    }

}
