/*
 * Supplies the list's data by returning the page's observable offline downloaded list each time it
 * is invoked, with no caching of its own.
 */
package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.reactive.collection.ObservableList
import app.route.model.Hop as OfflineItem

internal class ListItemsProvider(private val page: OfflineDownloadedLessonListPage) :
    () -> ObservableList<OfflineItem> {
    override fun invoke(): ObservableList<OfflineItem> {
        return page.readOfflineDownloadedList()
    }
}
