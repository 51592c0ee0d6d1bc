package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.views.DivView
import com.syronix.zbkkmp.offline.util.LessonSelectState

/**
 * The downloaded-lessons page's title bar: back, the course's name, and the manage button, which
 * starts or ends managing the lessons (check boxes and the delete bar).
 */
internal class DivBlock(private val page: OfflineDownloadedLessonListPage) : (DivView) -> Unit {
    override fun invoke(view: DivView) {
        view.offlineTitleBar(page, { LessonSelectState.instance.selectConfig?.url ?: "" },
            page::managerButtonText, { true }, page::toggleManager)
    }
}
