/*
 * Loop body for the list: for each entry it adds a detail view set up by a LoadedItemBuilder bound
 * to that entry and the page.
 */
package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.directives.LoopDirectivesView
import com.syronix.zbkkmp.offline.view.offline.addDetail
import app.route.model.Hop as OfflineItem

internal class ListItemBuilder(private val page: OfflineDownloadedLessonListPage) :
    (LoopDirectivesView<*>, Any?, Int, Int) -> Unit {
    override fun invoke(view: LoopDirectivesView<*>, item: Any?, index: Int, length: Int) {
        // The cast throws ClassCastException if the loop source holds entries of any other type.
        val item = item as OfflineItem
        view.addDetail(LoadedItemBuilder(item, page))
    }
}
