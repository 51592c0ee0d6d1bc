/*
 * Supplies the row data: each call returns OfflinePage.itemList(), an observable list of
 * RouteTrace entries.
 */
package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.reactive.collection.ObservableList
import app.route.model.RouteTrace

class ItemListProvider(
    private val offlinePage: OfflinePage
) : () -> ObservableList<RouteTrace> {
    override fun invoke(): ObservableList<RouteTrace> {
        return offlinePage.itemList()
    }
}
