package com.dradenor.yike.home.gtc2.util

import com.baidu.homework.base.AppInitializer

/**
 * Values that the go-to-class page's ad requests send.
 */
object MainGTCAdxUtils {
    /** The user agent of ad requests: the system's http agent with the app's version. */
    @JvmField
    val UA: String = (System.getProperty("http.agent") ?: "Android") + " ZybLive/" + (safeVersion() ?: "")

    private fun safeVersion(): String? = try {
        AppInitializer.getVersionName()
    } catch (t: Throwable) {
        null
    }
}
