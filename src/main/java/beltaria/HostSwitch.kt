/*
 * Applies ConfigHelper's URL switch, returning the input unchanged if that call throws any
 * Exception.
 */
package beltaria

import ping.ConfigHelper

object HostSwitch {

    fun switchUrl(originalUrl: String): String {
        try {
            return ConfigHelper.switchUrl(originalUrl)
        } catch (e: Exception) {
            return originalUrl
        }
    }
}
