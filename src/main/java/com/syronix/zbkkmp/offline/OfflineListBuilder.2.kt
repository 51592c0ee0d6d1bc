package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.directives.vforIndex
import com.tencent.kuikly.core.views.ListView

internal class OfflineListBuilder(private val page: OfflineDownloadedLessonListPage) :
    (ListView<*, *>) -> Unit {
    private fun buildList(view: ListView<*, *>) {
        // Styles the list, then binds one OfflineAdapterLoadedItem row per OfflineItem through
        // vforIndex.
        view.attr(ListStyleBlock)

        view.vforIndex(
            ListItemsProvider(page),
            ListItemBuilder(page)
        )
    }

    override fun invoke(view: ListView<*, *>) {
        buildList(view)
    }
}
