package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.directives.vforIndex
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.views.ListView
import com.syronix.zbkkmp.base.BridgeHelper
import com.syronix.zbkkmp.offline.view.offline.addOfflineItem
import app.route.model.RouteTrace

/**
 * Function object so it can be passed where a ListView builder lambda is expected; invoke only
 * forwards to buildList.
 */
class OfflineListBuilder(private val page: OfflinePage) :
    (ListView<*, *>) -> Unit {

    override fun invoke(view: ListView<*, *>) {
        buildList(view)
    }

    fun buildList(listView: ListView<*, *>) {
        listView.attr(OfflineTheme.ListBodyAttr)

        val provider: ItemListProvider = ItemListProvider(page)

        // One offline item per entry from ItemListProvider; both index arguments are ignored.
        listView.vforIndex(provider) { item: RouteTrace, _, _ ->
            addOfflineItem {
                attr {
                    itemModel = item
                }

                event {
                    // Recounts finished routes across all of page.routes on every call, not just
                    // this item; with no routes, 0 == size makes hasSelectAll true.
                    loadMoreHandler = {
                        var hasSelectedCount = 0
                        page.routes.forEach {
                            if (it.isFinished) {
                                hasSelectedCount += 1
                                BridgeHelper.log("tag5 course hasSelected = ${it.url}")
                            }
                        }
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
