/*
 * Configures the views of the offline lesson list page with function objects that the page hands
 * to Kuikly builders in place of lambdas. A list takes its rows from the page's observable lesson
 * list and renders each row as a download item. Selecting an item sends its state, lesson id and
 * index to the rest of the app as a notification. A bottom image view gets two touch actions, and
 * a spacer view gets a fixed height. Every binder that needs the page keeps its own reference to
 * it and passes it down to the nested binders it creates.
 */
package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.directives.LoopDirectivesView
import com.tencent.kuikly.core.directives.vforIndex
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.module.RouterModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.reactive.collection.ObservableList
import com.tencent.kuikly.core.views.DivAttr
import com.tencent.kuikly.core.views.DivView
import com.tencent.kuikly.core.views.ListAttr
import com.tencent.kuikly.core.views.ListView
import com.syronix.zbkkmp.base.BridgeHelper
import com.syronix.zbkkmp.offline.util.LessonSelectState
import com.syronix.zbkkmp.offline.view.ImageView2
import com.syronix.zbkkmp.offline.view.TouchHandlerEvent
import com.syronix.zbkkmp.offline.view.offline.ItemEventBinding
import com.syronix.zbkkmp.offline.view.offline.ItemModelAttr
import com.syronix.zbkkmp.offline.view.offline.OfflineDownloadView
import com.syronix.zbkkmp.offline.view.offline.addFooter
import app.route.model.TraceRouteResult

class ListViewBinder(private val page: OfflineLessonListPage) : (ListView<*, *>) -> Unit {
    override fun invoke(view: ListView<*, *>) {
        view.attr(ListAttrBinder)
        val itemsProvider = ListItemsProvider(page)
        // The directive gets the list through the provider, not as a value, and calls the renderer
        // once for each element with its item, index and count.
        view.vforIndex(itemsProvider, ListItemRenderer(page))
    }

    object ListAttrBinder : (ListAttr) -> Unit {
        override fun invoke(attr: ListAttr) {
            attr.flex(1f)
            // The 0xFFEDEFF0 background is the same one the spacer in DivHeightAttrBinder uses.
            attr.backgroundColor(0xFFEDEFF0)
        }
    }

    class ListItemsProvider(private val page: OfflineLessonListPage) : () -> ObservableList<TraceRouteResult> {
        override fun invoke(): ObservableList<TraceRouteResult> {
            return OfflineLessonListPage.lessonItemDataListOf(page)
        }
    }

    class ListItemRenderer(private val page: OfflineLessonListPage) :
        (LoopDirectivesView<TraceRouteResult>, TraceRouteResult, Int, Int) -> Unit {
        override fun invoke(
            view: LoopDirectivesView<TraceRouteResult>,
            item: TraceRouteResult,
            index: Int,
            count: Int
        ) {
            // Each row is built the same way: only the item and the page reach the binder, not the
            // index or count.
            view.addFooter(
                SelectDownItemBinder(
                    item = item,
                    page = page
                )
            )
        }

        /**
         * Binds one row: its attributes take the lesson model, and its events report selection
         * back through the page's notify module.
         */
        class SelectDownItemBinder(
            private val item: TraceRouteResult,
            private val page: OfflineLessonListPage
        ) : (OfflineDownloadView) -> Unit {

            override fun invoke(view: OfflineDownloadView) {
                view.attr(ItemAttrBinder(item))
                view.event(ItemEventBinder(page))
            }

            class ItemAttrBinder(private val item: TraceRouteResult) : (ItemModelAttr) -> Unit {
                override fun invoke(attr: ItemModelAttr) {
                    attr.itemModel = item
                }
            }

            class ItemEventBinder(private val page: OfflineLessonListPage) : (ItemEventBinding) -> Unit {

                override fun invoke(event: ItemEventBinding) {
                    event.add(ItemSelectNotifier(page))
                }

                /**
                 * The three callback arguments go into the JSON payload under keys of the same
                 * names, so listeners of this notification read "state", "lessonId" and "index".
                 */
                class ItemSelectNotifier(private val page: OfflineLessonListPage) : (Int, Long, Int) -> Unit {
                    override fun invoke(state: Int, lessonId: Long, index: Int) {
                        // The module is looked up on each callback, so nothing is cached between
                        // selections.
                        val module = page.acquireModule<NotifyModule>("KRNotifyModule")
                        val params = JSONObject()
                        params.put("state", state)
                        params.put("lessonId", lessonId)
                        params.put("index", index)
                        module.postNotify("downSelectItemClick", params)
                    }
                }
            }
        }
    }
}

/**
 * Binds the bottom image: a fixed attribute object, plus touch handlers built from the page.
 */
class OfflineBottomDownBinder(private val page: OfflineLessonListPage) : (ImageView2) -> Unit {

    override fun invoke(view: ImageView2) {
        view.attr(BottomBarAttr)
        view.event(OfflineEventHandler(page))
    }

    class OfflineEventHandler(private val page: OfflineLessonListPage) : (TouchHandlerEvent) -> Unit {

        override fun invoke(event: TouchHandlerEvent) {
            event.onHandlerDown(DownloadAllAction(page))
            // Of the two registered actions, only the check action's code is shown here.
            event.onHandlerCheck(OfflineCourseOpenAction(page))
        }

        class OfflineCourseOpenAction(private val page: OfflineLessonListPage) : () -> Unit {

            override fun invoke() {
                // On iOS the native side handles showing the downloads
                if (page.pageData.isIOS) {
                    val module = page.acquireModule<NotifyModule>("KRNotifyModule")
                    val params = JSONObject()
                    module.postNotify("lookDownLoad", params)
                    // Returning here means iOS never reaches the router calls below.
                    return
                }

                // Close this page and ask the other open pages to close as well
                if (LessonSelectState.instance.enabled) {
                    // This page is closed before the notification goes out. Execution then falls
                    // through to openPage below, so with selection enabled the app both closes
                    // this page and opens the course page.
                    page.acquireModule<RouterModule>("KRRouterModule").closePage()
                    val module = page.acquireModule<NotifyModule>("KRNotifyModule")
                    val params = JSONObject()
                    BridgeHelper.log("tag5 \u53d1\u9001\u5220\u9664\u5176\u4f59\u4e09\u4e2a\u754c\u9762\u901a\u77e5")
                    module.postNotify("eventSelectCloseOtherPage", params)
                }

                // On non-iOS platforms this line runs whether or not selection is enabled, and it
                // sends an empty parameter object.
                val module = page.acquireModule<RouterModule>("KRRouterModule")
                val params = JSONObject()
                module.openPage("KmpOfflineCourse", params)
            }
        }
    }
}

/**
 * A stateless singleton, because the spacer needs no data from the page.
 */
object DivViewBinder : (DivView) -> Unit {

    override fun invoke(view: DivView) {
        view.attr(DivHeightAttrBinder)
    }

    object DivHeightAttrBinder : (DivAttr) -> Unit {
        override fun invoke(attr: DivAttr) {
            // The spacer is 16 units tall, in the list's background colour.
            attr.height(16f)
            attr.backgroundColor(0xFFEDEFF0)
        }
    }
}
