package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.directives.ConditionView
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONArray
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.syronix.zbkkmp.offline.view.addListView
import app.route.model.RouteTrace

/**
 * Puts the list view in the condition's else branch and forwards its select and delete events as
 * notifications.
 */
class OfflineNestedElseBuilder(private val offlinePage: OfflinePage) :
    (ConditionView) -> Unit {

    override fun invoke(view: ConditionView) {
        view.addListView {
            event {
                // The boolean is sent as 1 for true and 2 for false.
                onHandlerSelect {
                    val notifyModule: NotifyModule =
                        offlinePage.acquireModule("KRNotifyModule")
                    val para = JSONObject()
                    para.put("offlineAllClickParams", if (it) 1 else 2)
                    notifyModule.postNotify("offlineCourseAllClick", para)
                }
                // Sends the totalTime of each finished route, in routes order, as a JSON array
                // string; with none finished it sends "[]".
                onHandlerDelete {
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
