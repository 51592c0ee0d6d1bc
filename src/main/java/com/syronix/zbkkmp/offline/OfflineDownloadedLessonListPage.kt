/*
 * Runs a page that lists the lessons downloaded for one course and keeps that list in step with
 * notifications from the native side. On creation the list is filled from the shared
 * LessonSelectState config, or on OHOS from JSON page data, and only then are the three
 * notification handlers registered. Those handlers refresh or patch entries when the page is
 * resumed, drop items flagged timedOut after a delete, and close the page on request. The manage
 * button switches between a normal mode and a manage mode, announcing each switch through
 * "managerLoadedClick". pageWillDestroy removes the handlers using the references stored at
 * registration.
 */
package com.syronix.zbkkmp.offline

import app.route.model.Hop as OfflineItem
import com.tencent.kuikly.core.reactive.collection.ObservableList
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.directives.velse
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.module.RouterModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONArray
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.reactive.handler.observableList
import com.tencent.kuikly.core.views.View
import com.syronix.zbkkmp.base.BasePager
import com.syronix.zbkkmp.base.BridgeHelper
import com.syronix.zbkkmp.offline.util.LessonSelectState
import com.syronix.zbkkmp.offline.util.TypeConstants
import com.syronix.zbkkmp.offline.view.offline.addListItem

/**
 *@Description 课时页面
 */
internal class OfflineDownloadedLessonListPage : BasePager() {

    /**
     * Ids returned by addNotify, needed by pageWillDestroy to remove the matching handlers; they
     * are set only in registerNotifies, so reading them before created has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var eventCallbackRef: String
    lateinit var eventCallbackRef2: String
    lateinit var eventCallbackRef3: String
    private var currentOfflineId = 0L
    /**
     * Last JSON string parsed on OHOS; the resume handler compares against it so an identical
     * payload is not parsed again.
     */
    private var resumeParams = ""

    /**
     * Changing these observables drives the UI; toggleManager and showManagerButton always set the
     * button text and bottomSpaceViewShow together, so "管理" pairs with true and "取消" with false.
     */
    private var managerButtonText by observable("管理")
    private var managerButtonEnable by observable(true)
    private var bottomSpaceViewShow by observable(true)
    private var offlineDownloadedList by observableList<OfflineItem>()

    /**
     * 注册观察者
     */
    private fun registerNotifies() {
        // 观察者：返回本页面时刷新列表
        eventCallbackRef =
            acquireModule<NotifyModule>(NotifyModule.MODULE_NAME).addNotify("offlineLoadedResume") {
                if (it != null) {
                    val offlineParams = it.optString("offlineLoadedResumeParams")
                    // On OHOS, a changed payload with no single lesson pending (empty description)
                    // rebuilds the whole list and returns early, so it skips the per-item patching
                    // below.
                    if (pagerData.isOhOs &&
                        resumeParams != offlineParams
                    ) {
                        resumeParams = offlineParams
                        if (LessonSelectState.instance.description.isEmpty()) {
                            parseDownloadedList(offlineParams)
                            LessonSelectState.instance.description = ""
                            return@addNotify
                        }
                    }
                    // A length of two or less covers an empty "[]" array, which carries nothing to
                    // patch.
                    if (offlineParams.length > 2) {
                        if (LessonSelectState.instance.description.isNotEmpty()
                        ) {
                            // Patch mode: only the entry whose resourceId equals the pending
                            // description is rebuilt, e.g. description "a" and payload
                            // [{"resourceId":"a","playProgress":30}] replace the list item whose
                            // hostname is "a" with one whose ttl is 30.
                            val jsonArray = JSONArray(offlineParams)
                            for (i in 0 until jsonArray.length()) {
                                val jsonObject = jsonArray.optJSONObject(i)
                                if (jsonObject != null && LessonSelectState.instance.description
                                        .equals(jsonObject.optString("resourceId"))
                                ) {
                                    OfflineItem().apply {
                                        comment = jsonObject.optString("videoName")
                                        label = jsonObject.optString("subTitle")
                                        ttl = jsonObject.optInt("playProgress")
                                        hostname = jsonObject.optString("resourceId")
                                    }.let {
                                        // Scans every index, so if several entries share the
                                        // hostname, each of them is replaced.
                                        for (j in 0 until offlineDownloadedList.size) {
                                            if (offlineDownloadedList[j].hostname.equals(it.hostname)) {
                                                offlineDownloadedList[j] = it
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // The pending description is cleared after each notification, so a later resume
                // falls back to a full reload or no change.
                LessonSelectState.instance.description = ""

            }

        // 观察者：删除已下载项目
        eventCallbackRef2 =
            acquireModule<NotifyModule>(NotifyModule.MODULE_NAME).addNotify("offlineLoadedDelete") {
                // The filter result is a separate list, so removeAll does not change the list it
                // is still iterating.
                val expiredItems: List<OfflineItem> = offlineDownloadedList.filter { item ->
                    item.timedOut
                }
                offlineDownloadedList.removeAll(expiredItems)
                // Leaves manage mode after a delete, so the button and bottom view return to their
                // normal state.
                showManagerButton()
                it?.let {
                    postSpaceUpdate(
                        availableSpace = it.optString("availableSpace"),
                        alreadyUseSpace = it.optString("alreadyUseSpace")
                    )
                }
            }
        // 观察者：选课需关闭其他页面
        eventCallbackRef3 =
            acquireModule<NotifyModule>(NotifyModule.MODULE_NAME).addNotify("eventSelectCloseOtherPage") {
                acquireModule<RouterModule>(RouterModule.MODULE_NAME).closePage()
            }
    }

    /**
     * 展示管理按钮
     */
    private fun showManagerButton() {
        // Shared by toggleManager and the delete handler; isShowButton 2 marks the normal mode,
        // where toggleManager posts 1 for manage mode.
        managerButtonText = "管理"
        bottomSpaceViewShow = true
        acquireModule<NotifyModule>(NotifyModule.MODULE_NAME).let {
            val postData = JSONObject().apply {
                put("isShowButton", 2)
            }
            it.postNotify("managerLoadedClick", postData)
        }
    }

    /**
     * 解析已经下载到本地的课时数据
     */
    private fun parseDownloadedList(params: String) {
        // Replaces the whole list; entries that are not JSON objects are skipped by the safe call,
        // and the keys videoName, subTitle, playProgress and resourceId map onto comment, label,
        // ttl and hostname.
        val jsonArray = JSONArray(params)
        offlineDownloadedList.clear()
        for (i in 0 until jsonArray.length()) {
            jsonArray.optJSONObject(i)?.run {
                OfflineItem().apply {
                    comment = optString("videoName")
                    label = optString("subTitle")
                    ttl = optInt("playProgress")
                    hostname = optString("resourceId")
                }.let {
                    offlineDownloadedList.add(it)
                }
            }
        }
    }

    /**
     * 向前端推送空间数据
     */
    private fun postSpaceUpdate(availableSpace: String, alreadyUseSpace: String) {
        // Posts only when both values are present, so a delete payload missing either key sends no
        // space update.
        if (availableSpace.isNotEmpty() && alreadyUseSpace.isNotEmpty()) {
            acquireModule<NotifyModule>(NotifyModule.MODULE_NAME).let {
                val postData = JSONObject().apply {
                    put("availableSpace", availableSpace)
                    put("alreadyUseSpace", alreadyUseSpace)
                }
                it.postNotify("offlineUpdateSpace", postData)
            }
        }
    }

    /**
     * The downloaded videos shown in the list.
     */
    fun readOfflineDownloadedList(): ObservableList<OfflineItem> = offlineDownloadedList

    /** Shows the bottom space view again, or the select bar in its place while managing. */
    fun isBottomSpaceViewShown(): Boolean = bottomSpaceViewShow

    /** The course whose lessons are listed. */
    fun currentOfflineId(): Long = currentOfflineId

    internal fun managerButtonText() = managerButtonText

    /** The manage button: starts managing (check boxes and the delete bar), or ends it. */
    internal fun toggleManager() {
        // bottomSpaceViewShow being true means normal mode, so pressing the button enters manage
        // mode; otherwise it returns to normal.
        if (bottomSpaceViewShow) {
            managerButtonText = "取消"
            bottomSpaceViewShow = false
            acquireModule<NotifyModule>(NotifyModule.MODULE_NAME)
                .postNotify("managerLoadedClick", JSONObject().apply { put("isShowButton", 1) })
        } else {
            showManagerButton()
        }
    }

    /**
     * 基于过滤条件进行数据处理
     */
    private fun filterAndSortVideos(videoInfos: List<OfflineItem>): ArrayList<OfflineItem> {
        // Keeps only items whose size equals TypeConstants.four, then orders them with
        // ItemComparator and copies the result into a new mutable ArrayList.
        val filteredList = videoInfos.filter {
            it.size == TypeConstants.four
        }

        val sortedList = filteredList.sortedWith(ItemComparator())

        return ArrayList<OfflineItem>().apply {
            for (item in sortedList) {
                add(item)
            }
        }
    }

    override fun body(): ViewBuilder {
        // Keeps a reference to the pager, because inside the builder lambdas `this` refers to the
        // view being built.
        val attr = this
        return {
            attr {
                ColumnFlexStyle(this)
            }
            // 顶部区域
            View {
                DivBlock(attr).invoke(this)
            }
            // 课时列表
            addListItem {
                DownloadMoreItemBlock(attr).invoke(this)
            }
            // 空态数据
            vif({ EmptyListCheck(attr).invoke() }) {
                OfflineEmptyIfBuilder.invoke(this)
            }
            velse {
                ConditionElseBlock(attr).invoke(this)
            }
        }
    }

    override fun created() {
        super.created()
        // currentOfflineId is taken from the config's totalTime on every platform, but only
        // non-OHOS builds take their list from the config's nodes.
        LessonSelectState.instance.selectConfig?.let { selectConfig ->
            currentOfflineId = selectConfig.totalTime
            if (!pagerData.isOhOs) {
                val listData = filterAndSortVideos(videoInfos = selectConfig.nodes)
                offlineDownloadedList.addAll(listData)
            }
        }
        if (pagerData.isOhOs) {
            // Storing the initial payload means a first resume that carries the same string is not
            // treated as a change.
            resumeParams = pageData.ohosPageData
            parseDownloadedList(
                pageData.ohosPageData
            )
        }
        // Registered after the list is loaded, so no handler runs against an unfilled list; this
        // call also sets the lateinit references that pageWillDestroy reads.
        registerNotifies()
    }

    override fun pageDidAppear() {
        super.pageDidAppear()
        BridgeHelper.log("tag5 OfflineDownloadedLessonListPage 在屏幕可见")
        // A set expanded flag makes this page close itself when it becomes visible again; the flag
        // is cleared first so it is handled only once.
        if (LessonSelectState.instance.expanded) {
            LessonSelectState.instance.expanded = false
            acquireModule<RouterModule>(RouterModule.MODULE_NAME).closePage()
        }
    }

    override fun pageDidDisappear() {
        super.pageDidDisappear()
        BridgeHelper.log("tag5 OfflineDownloadedLessonListPage 不可见")
    }

    override fun pageWillDestroy() {
        super.pageWillDestroy()
        // Each handler is removed under the same event name and reference it was registered with.
        acquireModule<NotifyModule>(NotifyModule.MODULE_NAME).removeNotify(
            "offlineLoadedResume",
            eventCallbackRef
        )
        acquireModule<NotifyModule>(NotifyModule.MODULE_NAME).removeNotify(
            "offlineLoadedDelete",
            eventCallbackRef2
        )
        acquireModule<NotifyModule>(NotifyModule.MODULE_NAME).removeNotify(
            "eventSelectCloseOtherPage",
            eventCallbackRef3
        )
    }
}
