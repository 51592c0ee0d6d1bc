/*
 * Fills a list view from one of two sources picked by the constructor used: the downloaded-lessons
 * page delegates rows to its own provider and item builder, while the offline page renders one
 * offline item per RouteTrace. Each offline item's load-more event recounts finished routes across
 * the whole page and broadcasts the tally, so listeners always receive a fresh total rather than a
 * delta.
 */
package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.directives.vforIndex
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.views.ListView
import com.syronix.zbkkmp.base.BridgeHelper
import com.syronix.zbkkmp.offline.view.offline.addOfflineItem
import app.route.model.RouteTrace

/**
 * Function object so it can be passed where a ListView builder lambda is expected. Built for the
 * offline page it lists its routes; built for the downloaded-lessons page it lists that page's
 * downloaded items.
 */
class OfflineListBuilder private constructor(
    private val offlinePage: OfflinePage?,
    private val loadedPage: OfflineDownloadedLessonListPage?
) : (ListView<*, *>) -> Unit {

    constructor(page: OfflinePage) : this(page, null)

    internal constructor(page: OfflineDownloadedLessonListPage) : this(null, page)

    /**
     * The non-null assertion holds only for instances made with the OfflinePage constructor;
     * calling buildList on one made for the downloaded-lessons page throws here.
     */
    private val page: OfflinePage
        get() = offlinePage!!

    override fun invoke(view: ListView<*, *>) {
        // The public constructor leaves loadedPage null, so by default the offline-page branch
        // runs.
        if (loadedPage != null) {
            buildLoadedList(view, loadedPage)
        } else {
            buildList(view)
        }
    }

    private fun buildLoadedList(view: ListView<*, *>, page: OfflineDownloadedLessonListPage) {
        view.attr(ListStyleBlock)

        view.vforIndex(
            ListItemsProvider(page),
            ListItemBuilder(page)
        )
    }

    fun buildList(listView: ListView<*, *>) {
        listView.attr(ListBodyAttr)

        val provider: ItemListProvider = ItemListProvider(page)

        listView.vforIndex(provider) { item: RouteTrace, _, _ ->
            addOfflineItem {
                attr {
                    itemModel = item
                }

                event {
                    onLoadMore {
                        // Example: 3 finished of 5 routes posts selectCount 3 and hasSelectAll
                        // false; with no routes, 0 equals 0, so hasSelectAll is true.
                        var hasSelectedCount = 0
                        page.routes.forEach {
                            if (it.isFinished) {
                                hasSelectedCount += 1
                                BridgeHelper.log("tag5 course hasSelected = ${it.url}")
                            }
                        }
                        // The notification name and keys must match whatever listener observes the
                        // bottom bar.
                        val notifyModule: NotifyModule =
                            page.acquireModule("KRNotifyModule")
                        val para = JSONObject()
                        para.put("selectCount", hasSelectedCount)
                        para.put("hasSelectAll", hasSelectedCount == page.routes.size)
                        notifyModule.postNotify("notifyBottomOffline", para)
                    }
                }
            }
        }
    }
}
