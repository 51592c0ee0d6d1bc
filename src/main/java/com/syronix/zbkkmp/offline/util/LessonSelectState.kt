/*
 * Holds the state of a selectable list of trace route results, shared through a lazily created
 * singleton, with an observable item list, flags, texts and a privately set select config.
 */
package com.syronix.zbkkmp.offline.util

import com.tencent.kuikly.core.reactive.collection.ObservableList
import com.tencent.kuikly.core.reactive.handler.observableList
import app.route.model.RouteTrace
import app.route.model.TraceRouteResult

class LessonSelectState {

    val items: ObservableList<TraceRouteResult> by observableList<TraceRouteResult>()

    var enabled: Boolean = true

    var expanded: Boolean = false

    var selectConfig: RouteTrace? = null
        private set

    var loaded: Boolean = false

    var title: String = ""
    var subtitle: String = ""
    var description: String = ""

    fun updateSelectConfig(t: RouteTrace) {
        selectConfig = t
    }

    val hasUnselectedItem: Boolean
        get() {
            var t = 0
            for (item in items) {
                // A hop count of zero counts as unselected here; the loop stops at the first
                // match, so the result only tells whether any such item exists.
                if (item.hops == 0) {
                    t++
                    break
                }
            }
            return t > 0
        }

    companion object {
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { LessonSelectState() }
    }

}
