/*
 * Sets up one offline item view: ItemAttrBlock stores the entry as its model, and ItemEventBlock
 * ties checked changes to the page's selection-count notification, with attributes applied before
 * events.
 */
package com.syronix.zbkkmp.offline

import com.syronix.zbkkmp.offline.view.offline.OfflineItemView
import app.route.model.Hop as OfflineItem

internal class LoadedItemBuilder(
    private val item: OfflineItem,
    private val page: OfflineDownloadedLessonListPage
) : (OfflineItemView) -> Unit {
    private fun buildLoadedItem(view: OfflineItemView) {
        view.attr(ItemAttrBlock(item))
        view.event(ItemEventBlock(page))
    }

    override fun invoke(view: OfflineItemView) {
        buildLoadedItem(view)
    }
}
