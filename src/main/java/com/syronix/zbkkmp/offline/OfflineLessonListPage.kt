/*
 * Shows the lessons of one offline course for choosing downloads, as a Kuikly page whose rows come
 * from a JSON string and are kept current by notifications. On creation the page parses the page
 * data into lessonItemDataList, copies it into the shared LessonSelectState, and registers four
 * NotifyModule listeners, whose handles it keeps and removes in pageWillDestroy. Later notices
 * re-parse the list, change one lesson's state, update the disk-space texts or close the page.
 * Each change to the list is copied into LessonSelectState.instance.items. The views built in body
 * reach the page through the context handed to their binders.
 */
package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.module.RouterModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONArray
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.reactive.ObservableThreadSafetyMode
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.reactive.handler.observableList
import com.tencent.kuikly.core.timer.setTimeout
import com.tencent.kuikly.core.views.List
import com.tencent.kuikly.core.views.View
import com.syronix.zbkkmp.base.BasePager
import com.syronix.zbkkmp.base.BridgeHelper
import com.syronix.zbkkmp.offline.util.FlagHolder
import com.syronix.zbkkmp.offline.util.LessonSelectState
import com.syronix.zbkkmp.offline.view.addImageView
import app.route.model.TraceRouteResult
import app.route.model.OfflineItem

/**
 * Subclasses supply the downloaded lessons and the selection test; on its own the page lists no
 * downloads and marks nothing selected.
 */
open class OfflineLessonListPage : BasePager() {
    /**
     * Handle of the eventSelectFinishPage listener, needed to remove it in pageWillDestroy; all
     * four handles are set in created.
     */
    lateinit var eventCallbackRef3: String

    /**
     * Handles of the eventSelectResumeReData, offlineUpdateSpace and eventSelectLoadNotify
     * listeners, in that order.
     */
    lateinit var eventCallbackRef2: String
    lateinit var eventCallbackRef6: String
    lateinit var eventCallbackRef5: String

    /**
     * Lesson rows parsed from the select-page JSON; a parse clears the rows first, and single rows
     * are swapped in by setLessonState.
     */
    private val lessonItemDataList by observableList<TraceRouteResult>(ObservableThreadSafetyMode.NONE)
    /**
     * Used and available disk-space texts; both start empty and created seeds them from
     * LessonSelectState's subtitle and title.
     */
    private var mAllReadyUseSpaceContent by observable(ObservableThreadSafetyMode.NONE, "")
    private var mAvailableSpaceContent by observable(ObservableThreadSafetyMode.NONE, "")
    private val downloadedList by observableList<OfflineItem>(ObservableThreadSafetyMode.NONE)

    /** The course whose lessons the page shows, as its opener hands it ("courseId"). */
    val offlineId: String
        get() = pagerData.params.optString("courseId")

    /** The course of the first lesson that a subclass lists. */
    var currentOfflineId: String? = null

    /** The lessons that initLessonList gave when the page was created. */
    fun getDownloadedList(): List<OfflineItem> = downloadedList

    /** Whether the lesson counts as taken; a subclass tells it from its downloads. */
    open fun isSelected(offlineItem: OfflineItem?): Boolean = false

    /** The downloaded lessons the page lists; a subclass gives them. */
    open fun initLessonList(): List<OfflineItem> = emptyList()

    /** The downloads of a course of that kind and state. */
    fun getOfflineDownloadList(offlineId: String?, type: OfflineType, status: Int): List<OfflineRes> =
        OfflineResHandler.get(offlineId, type, status).orEmpty()

    /**
     * The view tree is white and stacks content, a divider, the lesson list, the bottom download
     * button and the download bar.
     */
    override fun body(): ViewBuilder {
        // Captures the page, because inside the builder lambdas this is the view being built, not
        // the pager.
        val ctx = this
        return {
            attr {
                backgroundColor(Color.WHITE)
            }
            View {
                ContentView(ctx)(this)
            }

            View {
                DivViewBinder(this)
            }

            List {
                ListViewBinder(ctx)(this)
            }

            addImageView {

                OfflineBottomDownBinder(ctx)(this)
            }

            View {
                DownloadBarView(ctx)(this)
            }

        }

    }

    override fun created() {
        super.created()
        // The arrow flag is written only when the opener passes it, so otherwise the shared value
        // from an earlier page stays in force.
        if (pagerData.params.has("isFromTabArrow")) {
            LessonSelectState.instance.enabled = pagerData.params.optBoolean("isFromTabArrow")
            BridgeHelper.log("tag5 选择页包含箭头参数 LessonSelectState.instance.enabled= ${LessonSelectState.instance.enabled}")
        } else {
            BridgeHelper.log("tag5 选择页不包含箭头参数")
        }
        // Both flags set means a page of this kind was already created and not yet destroyed;
        // after one second a finish notice is posted, which every listener of this kind answers by
        // closing its page if the shared flag is then false.
        if (LessonSelectState.instance.enabled && LessonSelectState.instance.loaded) {
            setTimeout(1000) {
                val notifyModule = acquireModule<NotifyModule>("KRNotifyModule")
                val notifyData = JSONObject()
                BridgeHelper.log("tag5 发送通知")
                notifyModule.postNotify("eventSelectFinishPage", notifyData)
            }
        }
        LessonSelectState.instance.loaded = true
        BridgeHelper.log("tag5 mIsFromArrow= ${LessonSelectState.instance.enabled}")
        // Parsing runs before the listeners are registered, so the first list comes from the page
        // data, not from a notice.
        parseSelectPageData(pageData.offlineSelectPageData)
        downloadedList.addAll(initLessonList())
        this.eventCallbackRef2 = acquireModule<NotifyModule>("KRNotifyModule").addNotify("eventSelectResumeReData") {
            it ?: return@addNotify
            parseSelectPageData(it.optString("eventSelectResumeReDataParams"))
        }

        this.eventCallbackRef3 = acquireModule<NotifyModule>("KRNotifyModule").addNotify("eventSelectFinishPage") {
            if (LessonSelectState.instance.enabled.not()) {
                BridgeHelper.log("tag5,关闭选择下载界面")
                acquireModule<RouterModule>("KRRouterModule").closePage()
            }

        }

        // Start from the last texts any page stored, so the bar is not empty before the first
        // space notice.
        this.mAllReadyUseSpaceContent = LessonSelectState.instance.subtitle
        this.mAvailableSpaceContent = LessonSelectState.instance.title
        this.eventCallbackRef5 = acquireModule<NotifyModule>("KRNotifyModule").addNotify("offlineUpdateSpace") {
            it ?: return@addNotify
            val availableSpace = it.optString("availableSpace")
            val alreadyUseSpace = it.optString("alreadyUseSpace")
            BridgeHelper.log("tag5,收到磁盘空间更新通知" + alreadyUseSpace + "  available= " + availableSpace)
            val isOhOs = pagerData.isOhOs
            // On OhOs a space is put before the last two characters, e.g. "12.5GB" becomes "12.5
            // GB"; if either value is empty, both texts keep their old values.
            if (isOhOs) {
                if (availableSpace.length > 0 && alreadyUseSpace.length > 0) {
                    // 在末尾两个字符前插入空格
                    mAvailableSpaceContent =
                        "${
                            availableSpace.substring(0, availableSpace.length - 2)
                        } ${availableSpace.substring(availableSpace.length - 2, availableSpace.length)}"

                    mAllReadyUseSpaceContent =
                        "${
                            alreadyUseSpace.substring(0, alreadyUseSpace.length - 2)
                        } ${alreadyUseSpace.substring(alreadyUseSpace.length - 2, alreadyUseSpace.length)}"

                }
            } else {
                mAvailableSpaceContent = availableSpace
                mAllReadyUseSpaceContent = alreadyUseSpace
            }
            // Stored back into the shared state so the next page created starts with these texts.
            LessonSelectState.instance.subtitle = mAllReadyUseSpaceContent
            LessonSelectState.instance.title = mAvailableSpaceContent

        }

        eventCallbackRef6 = acquireModule<NotifyModule>("KRNotifyModule").addNotify("eventSelectLoadNotify") {
            it ?: return@addNotify
            setLessonState(it.optString("eventSelectLoadNotifyLessonId"), it.optInt("eventSelectLoadNotifyState"))
            acquireModule<NotifyModule>("KRNotifyModule").postNotify("OfflineCanDownloadAll", JSONObject())
        }
    }


    override fun pageDidAppear() {
        super.pageDidAppear()
        BridgeHelper.log("tag5 OfflineLessonListPage 在屏幕可见")
        // The shared flag tracks whether this page is on screen; pageDidDisappear clears it.
        FlagHolder.enabled = true
    }

    override fun pageDidDisappear() {
        super.pageDidDisappear()
        BridgeHelper.log("tag5 OfflineLessonListPage 不可见")
        FlagHolder.enabled = false
    }

    override fun pageWillDestroy() {
        super.pageWillDestroy()
        acquireModule<NotifyModule>("KRNotifyModule").removeNotify("eventSelectResumeReData", eventCallbackRef2)
        acquireModule<NotifyModule>("KRNotifyModule").removeNotify("eventSelectFinishPage", eventCallbackRef3)
        acquireModule<NotifyModule>("KRNotifyModule").removeNotify("offlineUpdateSpace", eventCallbackRef5)
        acquireModule<NotifyModule>("KRNotifyModule").removeNotify("eventSelectLoadNotify", eventCallbackRef6)
        // Cleared so the next page created does not post the finish notice.
        LessonSelectState.instance.loaded = false
    }

    companion object {
        /** The page's lessons, for the list's rows. */
        fun lessonItemDataListOf(page: OfflineLessonListPage) = page.lessonItemDataList
    }

    private fun parseSelectPageData(selectPageData: String) {
        // An empty string leaves the current rows as they are; a non-empty one replaces them all.
        if (selectPageData.isEmpty()) {
            // 如果数据为空，直接返回
            return
        }
        lessonItemDataList.clear()
        val jsonArray = JSONArray(selectPageData)
        for (i in 0 until jsonArray.length()) {
            // Entries that are not JSON objects are skipped, so row count can be less than the
            // array length.
            val jsonObj = jsonArray.optJSONObject(i) ?: continue
            val item = TraceRouteResult().apply {
                summary = jsonObj.optString("lessonName")
                route = jsonObj.optString("subTitle")
                hops = jsonObj.optInt("state")
                timestamp = jsonObj.optLong("lessonId")
                // The index field is read only on OhOs; elsewhere code keeps its default.
                if (pagerData.isOhOs) {
                    code = jsonObj.optInt("index")
                }
            }
            lessonItemDataList.add(item)
        }
        // The shared copy is rebuilt, not appended to, so it holds just this parse's rows.
        LessonSelectState.instance.items.clear()
        LessonSelectState.instance.items.addAll(lessonItemDataList)
        // 发送通知
        acquireModule<NotifyModule>("KRNotifyModule").postNotify("OfflineCanDownloadAll", JSONObject())
    }


    private fun setLessonState(lessonId: String, state: Int) {
        // A non-numeric id becomes 0, which then matches only rows whose timestamp is 0.
        val lessonIdLong = lessonId.toLongOrNull() ?: 0L

        for (index in 0 until lessonItemDataList.size) {
            val item = lessonItemDataList.get(index)
            if (item.timestamp == lessonIdLong) {
                // The row is replaced through the list's index setter rather than edited in place,
                // so the change goes through the observable list; all other fields are copied
                // over.
                val updatedItem = TraceRouteResult().apply {
                    this.hops = state
                    this.summary = item.summary
                    this.route = item.route
                    this.timestamp = item.timestamp
                    this.code = item.code
                }
                // The loop does not stop at the first match, so every row with this id gets the
                // state, and the shared copy is rebuilt after each one.
                lessonItemDataList[index] = updatedItem
                LessonSelectState.instance.items.clear()
                LessonSelectState.instance.items.addAll(lessonItemDataList)


            }
        }

    }

}
