/*
 * Gives the ad code one shared Logger2 instance through get(), which callers use instead of
 * building their own loggers.
 */
package com.baidu.homework.homepage.helper

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import logging.Logger2

/**
 * 广告模块日志工具
 */
class AdLoggerHolder {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * Created once, named AdNaRouteImpl; every get() call that no patch handles returns this
         * same object.
         */
        private var logger: Logger2 = Logger2("AdNaRouteImpl", true)

        fun get(): Logger2 {
            val patch = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 11043, arrayOf(), Logger2::class.java) as PatchProxyResult
            if (patch.isSupported) {
                return patch.result as Logger2
            }
            return logger
        }
    }
}
