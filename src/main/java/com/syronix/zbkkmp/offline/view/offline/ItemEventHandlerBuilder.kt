package com.syronix.zbkkmp.offline.view.offline

import com.tencent.kuikly.core.module.RouterModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.views.DivEvent
import com.syronix.zbkkmp.offline.util.LessonSelectState

/**
 * A tap on a course: while managing it toggles the course's selection as its check box does;
 * otherwise the course becomes the one whose downloaded lessons the next page lists, and that page
 * ("KmpOfflineLoaded", with the course's id) opens.
 */
internal class ItemEventHandlerBuilder(private val initConfig: InitConfig) : (DivEvent) -> Unit {
    override fun invoke(event: DivEvent) {
        event.click {
            val course = initConfig.attr.itemModel
            if (initConfig.isShowLeftButton) {
                course.isFinished = !course.isFinished
                initConfig.isAllSelect = course.isFinished
                initConfig.event.loadMoreHandler?.invoke()
            } else {
                LessonSelectState.instance.updateSelectConfig(course)
                initConfig.acquireModule<RouterModule>(RouterModule.MODULE_NAME)
                    .openPage("KmpOfflineLoaded", JSONObject().put("courseId", course.totalTime))
            }
        }
    }
}
