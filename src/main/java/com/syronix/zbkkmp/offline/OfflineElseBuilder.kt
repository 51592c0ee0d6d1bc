package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.directives.ConditionView
import com.tencent.kuikly.core.directives.velse
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.views.List
import com.tencent.kuikly.core.views.View
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONArray
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.syronix.zbkkmp.offline.view.addListView
import app.route.model.RouteTrace

/**
 * Fills the condition's else branch: a divider, the course list, the loading or nested branch,
 * and the list view whose select and delete events are forwarded as notifications.
 */
class OfflineElseBuilder(private val offlinePage: OfflinePage) :
    (ConditionView) -> Unit {

    override fun invoke(view: ConditionView) {
        // The divider and list are added on every call, whatever isOfflineShown() returns.
        view.View(DividerView)
        view.List(OfflineListBuilder(page = offlinePage))
        // The velse comes right after this vif, so exactly one of the two branches shows, chosen
        // by isOfflineShown().
        view.vif({
            offlinePage.isOfflineShown()
        }, OfflineLoadingIfBuilder)
        view.velse(OfflineNestedElseBuilder(offlinePage))
        view.addListView {
            event {
                // The boolean is sent as 1 for true and 2 for false.
                handlerSelect = {
                    val notifyModule: NotifyModule =
                        offlinePage.acquireModule("KRNotifyModule")
                    val para = JSONObject()
                    para.put("offlineAllClickParams", if (it) 1 else 2)
                    notifyModule.postNotify("offlineCourseAllClick", para)
                }
                // Sends the totalTime of each finished route, in routes order, as a JSON array
                // string; with none finished it sends "[]".
                handlerDelete = {
                    //列表字符串
                    val routeList = ArrayList<RouteTrace>()
                    offlinePage.routes.forEach {
                        if (it.isFinished) {
                            routeList.add(it)
                        }
                    }
                    val totalList = JSONArray()
                    routeList.forEach {
                        totalList.put(it.totalTime)
                    }
                    val notifyModule: NotifyModule =
                        offlinePage.acquireModule("KRNotifyModule")
                    val para = JSONObject()
                    para.put("offlinePageDeleteParams", totalList.toString())
                    notifyModule.postNotify("offlinePageDelete", para)
                }
            }
        }
    }
}
