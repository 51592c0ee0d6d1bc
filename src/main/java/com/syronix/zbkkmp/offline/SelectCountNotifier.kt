/*
 * Counts the entries in the page's offline list that have timedOut set, logging each one's label,
 * then posts the count and a select-all flag in a notifyBottomOfflineLoaded notification.
 */
package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.syronix.zbkkmp.base.LogUtil

internal class SelectCountNotifier(private val page: OfflineDownloadedLessonListPage) : () -> Unit {
    override fun invoke() {
        var selectCount: Int = 0
        for (item in page.readOfflineDownloadedList()) {
            if (item.timedOut) {
                selectCount++
                LogUtil.log("tag5 loaded hasSelected = ${item.label}")
            }
        }
        val notifyModule = page.acquireModule<NotifyModule>("KRNotifyModule")
        val params = JSONObject()
        params.put("selectCount", selectCount)
        params.put(
            "hasSelectAll",
            selectCount == page.readOfflineDownloadedList().size
        )
        notifyModule.postNotify("notifyBottomOfflineLoaded", params)
    }
}
