/*
 * Posts an offlineLoadedAllClick notification through the page's KRNotifyModule when invoked with
 * a select-all flag, logging the flag first.
 */
package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.syronix.zbkkmp.base.LogUtil

internal class AllClickNotifier(private val page: OfflineDownloadedLessonListPage) :
    (Boolean) -> Unit {
    override fun invoke(hasSelectAll: Boolean) {
        LogUtil.log("tag5 hasSelectAll= $hasSelectAll")
        val notifyModule = page.acquireModule<NotifyModule>("KRNotifyModule")
        val params = JSONObject()
        // Encodes the flag as a number: 1 when hasSelectAll is true, 2 when false.
        params.put(
            "offlineAllClickParams", if (hasSelectAll) 1 else 2
        )
        notifyModule.postNotify("offlineLoadedAllClick", params)
    }
}
