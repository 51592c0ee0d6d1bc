/*
 * Writes host-rule log lines through one shared Logger2 that carries a fixed tag.
 */
package beltaria

import android.text.TextUtils
import logging.Logger2

object BeltaRiaLogger {
    @JvmField
    val logger = Logger2("[域名云控]", true)

    /** The same logger, as the processor names it. */
    @JvmField
    val log = logger

    fun logRuleChange(originalUrl: String, resUrl: String, isNative: Boolean, rule: String) {
        // A change needs both URLs non-empty and different, so an empty URL always counts as
        // unchanged.
        val changed = !(TextUtils.isEmpty(originalUrl) || TextUtils.isEmpty(resUrl) || originalUrl == resUrl)

        val prefix = if (isNative) "切换Na，" else "切换H5，"
        val infix = "$rule，"

        if (changed) {
            logger.i("HostRulesLog", "$prefix$infix 改变，originalUrl = $originalUrl, resUrl = $resUrl")
        } else {
            // 非原本域名 不记录日志
            if (!originalUrl.startsWith("http")) {
                if (originalUrl.startsWith("zyb://")) {

                } else {
                    return
                }
            }
            logger.i("HostRulesLog", "$prefix$infix 未改变，originalUrl = $originalUrl, resUrl = $resUrl")
        }
    }
}
