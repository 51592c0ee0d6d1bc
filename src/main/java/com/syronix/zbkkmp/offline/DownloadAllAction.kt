/*
 * Broadcasts a downLoadAll notification with an empty JSON payload through the page's notify
 * module each time it is invoked.
 */
package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject

/**
 * 下载全部操作块
 */
internal class DownloadAllAction(private val page: OfflineLessonListPage) : () -> Unit {
    override fun invoke() {
        val notifyModule = page.acquireModule<NotifyModule>("KRNotifyModule")
        val params = JSONObject()
        notifyModule.postNotify("downLoadAll", params)
    }
}
