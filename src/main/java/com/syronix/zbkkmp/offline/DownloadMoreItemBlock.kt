package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.module.RouterModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.syronix.zbkkmp.offline.util.LessonSelectState
import com.syronix.zbkkmp.offline.view.offline.DownloadMoreView

/**
 * The "download more" row of the downloaded-lessons page: a tap opens the lesson picker
 * ("OfflineLessonSelectList") for the page's course.
 */
internal class DownloadMoreItemBlock(private val page: OfflineDownloadedLessonListPage) : (DownloadMoreView) -> Unit {
    override fun invoke(view: DownloadMoreView) {
        view.event {
            onLoadMore {
                val data = JSONObject().apply {
                    put("courseId", page.currentOfflineId())
                    put("downloadUrl", "")
                    put("isFromTabArrow", LessonSelectState.instance.enabled)
                }
                page.acquireModule<RouterModule>("KRRouterModule").openPage("OfflineLessonSelectList", data)
            }
        }
    }
}
