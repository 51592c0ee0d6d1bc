/*
 * Collects the hostnames of the entries in the page's offline list whose timedOut flag is set, and
 * posts them as a JSON array string in a loadedPageDelete notification.
 */
package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONArray
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject

internal class PageDeleteNotifier(private val page: OfflineDownloadedLessonListPage) : (Int) -> Unit {
    override fun invoke(pageFrom: Int) {
        // timedOut acts as the selection flag here, the same flag SelectCountNotifier counts; an
        // empty selection still posts, sending an empty array.
        val selectList = page.readOfflineDownloadedList().filter { item ->
            item.timedOut
        }
        val array = JSONArray()
        selectList.forEach { offlineItem ->
            array.put(offlineItem.hostname)
        }
        val notifyModule = page.acquireModule<NotifyModule>("KRNotifyModule")
        val params = JSONObject()
        params.put("loadedPageDeleteParams", array.toString())
        notifyModule.postNotify("loadedPageDelete", params)
    }
}
