package com.syronix.zbkkmp

import com.tencent.kuikly.core.manager.PagerManager
import com.syronix.zbkkmp.offline.OfflineLessonListPage
import com.syronix.zbkkmp.offline.OfflinePage

/**
 * The Kuikly pages of the offline cache, by the names that the host and the pages open them under.
 */
object KmpPages {
    @JvmStatic
    fun register() {
        PagerManager.registerPageRouter("KmpOfflineCourse") { OfflinePage() }
        PagerManager.registerPageRouter("OfflineLessonSelectList") { OfflineLessonListPage() }
    }
}
