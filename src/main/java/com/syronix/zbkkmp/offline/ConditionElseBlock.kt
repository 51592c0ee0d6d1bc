package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.directives.ConditionView
import com.tencent.kuikly.core.directives.velse
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.views.List
import com.syronix.zbkkmp.offline.view.addListView

/**
 * The downloaded-lessons page while it has videos: their list, then the space view, or the
 * select-all and delete bar in its place while the videos are being managed.
 */
internal class ConditionElseBlock(private val page: OfflineDownloadedLessonListPage) : (ConditionView) -> Unit {
    override fun invoke(view: ConditionView) {
        view.List(OfflineListBuilder(page))
        view.vif({ page.isBottomSpaceViewShown() }, OfflineLoadingIfBuilder)
        view.velse {
            addListView {
                event {
                    onHandlerSelect(AllClickNotifier(page))
                    onHandlerDelete(PageDeleteNotifier(page))
                }
            }
        }
    }
}
