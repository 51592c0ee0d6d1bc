package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.manager.BridgeManager
import com.tencent.kuikly.core.manager.PagerManager
import com.tencent.kuikly.core.module.RouterModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject

/** The width of an offline page's empty state. */
const val CONTAINER_WIDTH = 375f

/** Notes that a page shows its empty state for that kind of download. */
fun emptyShow(type: OfflineType) {
    OLog.i("offline empty shown: $type")
}

/** What an offline page's empty state does. */
object CacheEmptyFuns {
    /**
     * Opens the lesson picker from the current page, for the page's course ("courseId"), with the
     * download address it is given.
     */
    fun goToDownload(downloadUrl: String) {
        val page = PagerManager.getPager(BridgeManager.getCurrentPageId())
        val data = JSONObject().apply {
            put("courseId", page.pageData.params.optString("courseId"))
            put("downloadUrl", downloadUrl)
        }
        page.acquireModule<RouterModule>("KRRouterModule").openPage("OfflineLessonSelectList", data)
    }
}
