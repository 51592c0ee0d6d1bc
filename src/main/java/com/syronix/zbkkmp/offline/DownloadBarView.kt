package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.views.DivView
import com.syronix.zbkkmp.offline.view.addNestedView

/**
 * The lesson picker's foot: the space bar (OfflineSpaceView), which shows the used and the free
 * space that the page keeps in LessonSelectState and follows "offlineUpdateSpace".
 */
internal class DownloadBarView(private val page: OfflineLessonListPage) : (DivView) -> Unit {
    override fun invoke(view: DivView) {
        view.addNestedView(OfflineSpaceInit::configureSpace)
    }
}
