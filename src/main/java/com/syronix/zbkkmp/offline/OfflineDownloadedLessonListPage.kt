package com.syronix.zbkkmp.offline

import app.route.model.OfflineItem
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.module.RouterModule
import com.syronix.zbkkmp.offline.util.TypeConstants
import com.tencent.kuikly.core.reactive.handler.observableList
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.nvi.serialization.json.JSONArray
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.syronix.zbkkmp.offline.util.LessonSelectState
import com.syronix.zbkkmp.offline.view.OfflineEmpty
import com.syronix.zbkkmp.offline.view.offline.DownloadMoreItem

/**
 * A lesson counts as downloaded only when it matches a unit download of the current offlineId
 * whose status is SUCCESS.
 */
internal class OfflineDownloadedLessonListPage : OfflineLessonListPage() {
    override fun isSelected(offlineItem: OfflineItem?): Boolean {
        OLog.i("OfflineDownloadedLessonListPage.isSelected start")
        val downloadList = offlineItem?.let {
            getOfflineDownloadList(getOfflineId(), OfflineType.UNIT, OfflineStatus.SUCCESS.status)
                .any { it.isEqualsWith(offlineItem) }
        }
        // A null item leaves downloadList null, and `== true` turns that into false.
        return (downloadList == true).also { isSelected ->
            OLog.i("OfflineDownloadedLessonListPage.isSelected end：isSelected= $isSelected")
        }
    }

    override fun initLessonList(): List<OfflineItem> {
        OLog.i("OfflineDownloadedLessonListPage.initLessonList start")
        val offlineList = mutableListOf<OfflineItem>()
        var downloadedList = OfflineResHandler.get(getOfflineId(), OfflineType.UNIT, OfflineStatus.SUCCESS.status)
        // A null result from the handler becomes an empty list, so the page gets an empty list
        // rather than null.
        if (downloadedList.isNullOrEmpty()) {
            downloadedList = mutableListOf()
        } else {
            // Sorts ascending by sequence. sortBy orders null sequences before all others.
            downloadedList.sortBy { it.sequence }
        }
        offlineList.addAll(downloadedList.map {
            OfflineItem().apply {
                offlineId =  it?.offlineId
                offlineType = it?.offlineType
                name = it?.unitName
                oId = it?.unitId
                size = it?.size.fileSizeToDisplaySizeValue()
                route = ""
                sequence = it?.sequence
                // Only the first build's moduleName is kept. With no builds the field stays null.
                downloadModuleName = it?.builds?.firstOrNull()?.moduleName
                buildId = it?.buildId
                typeCode = it?.typeCode
            }
        })
        // currentOfflineId follows the first lesson after sorting. With no lessons it keeps its
        // previous value.
        if (offlineList.isNotEmpty()) {
            currentOfflineId = offlineList[0].offlineId
        }
        OLog.i("OfflineDownloadedLessonListPage.initLessonList end：offlineList size = ${offlineList.size}")
        return offlineList
    }

    // Empty view while nothing is downloaded, plus the entry to select more lessons for download.
    override fun body(): ViewBuilder {
        // Keeps the page reachable inside the builder lambdas, where `this` is the view being
        // built.
        val ctx = this
        return {
            vif({ ctx.getDownloadedList().isEmpty() }) {
                OfflineEmpty {
                    attr {
                        mine {
                            flexWithCrossDefault()
                            width(CONTAINER_WIDTH)
                            marginTop(40f)
                        }
                        emptyImgAttr()
                        emptyTitleAttr()
                        emptySubTitle()
                        emptyBtnTextAttr("去下载")
                        // Without local cache support the empty view's button gets no click
                        // handler.
                        if (OfflineCacheEnv.instance().isSupportLocalCache) {
                            btnOnClick {
                                CacheEmptyFuns.goToDownload("")
                            }
                        }
                        tabEvent {
                            didShow {
                                emptyShow(OfflineType.UNIT)
                            }
                        }
                    }
                }
            }
            DownloadMoreItem {
                event {
                    loadMoreHandler {
                        val module = ctx.acquireModule<RouterModule>("KRRouterModule")
                        val data = JSONObject().apply {
                            put("courseId", ctx.offlineId)
                            put("downloadUrl", "")
                            put("isFromTabArrow", LessonSelectState.instance().mIsFromTabArrow)
                        }
                        module.openPage("OfflineLessonSelectList", data)
                    }
                }
            }
        }
    }


    lateinit var eventCallbackRef: String
    lateinit var eventCallbackRef2: String
    lateinit var eventCallbackRef3: String
    private var resumeParams = ""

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
                // On HarmonyOS, changed params with no pending resourceId rebuild the whole list
                // and return early, so the description is cleared here because the reset at the
                // end of this callback is skipped.
                if (it != null) {
                    val offlineParams = it.optString("offlineLoadedResumeParams")
                    if (pagerData.isOhOs &&
                        resumeParams != offlineParams
                    ) {
                        resumeParams = offlineParams
                        if (LessonSelectState.getInstance().description.isEmpty()) {
                            parseDownloadedList(offlineParams)
                            LessonSelectState.getInstance().description = ""
                            return@addNotify
                        }
                    }
                    // Skips the empty string and "[]", since an empty JSON array is two characters
                    // long.
                    if (offlineParams.length > 2) {
                        if (LessonSelectState.getInstance().description.isNotEmpty()
                        ) {
                            // Only the entry whose resourceId equals the pending description is
                            // refreshed, replacing every list item with the same hostname in
                            // place.
                            val jsonArray = JSONArray(offlineParams)
                            for (i in 0 until jsonArray.length()) {
                                val jsonObject = jsonArray.optJSONObject(i)
                                if (jsonObject != null && LessonSelectState.getInstance().description
                                        .equals(jsonObject.optString("resourceId"))
                                ) {
                                    OfflineItem().apply {
                                        comment = jsonObject.optString("videoName")
                                        label = jsonObject.optString("subTitle")
                                        ttl = jsonObject.optInt("playProgress")
                                        hostname = jsonObject.optString("resourceId")
                                    }.let {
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
                // Cleared after every resume so a later notify never reuses an old selection.
                LessonSelectState.getInstance().description = ""

            }

        // 观察者：删除已下载项目
        eventCallbackRef2 =
            acquireModule<NotifyModule>(NotifyModule.MODULE_NAME).addNotify("offlineLoadedDelete") {
                // Timed-out items are dropped first, then the manager button is reset to its "管理"
                // state.
                val expiredItems: List<OfflineItem> = offlineDownloadedList.filter { item ->
                    item.isTimedOut
                }
                offlineDownloadedList.removeAll(expiredItems)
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
        val jsonArray = JSONArray(params)
        // Full replacement: an empty array leaves the list empty, and entries that are not JSON
        // objects are skipped.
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
        if (availableSpace.isNotEmpty() && alreadyUseSpace.isNotEmpty()) {
            acquireModule<NotifyModule>(NotifyModule.MODULE_NAME).let {
                val postData = JSONObject().apply {
                    put("availableSpace", alreadyUseSpace)
                    put("alreadyUseSpace", availableSpace)
                }
                it.postNotify("offlineUpdateSpace", postData)
            }
        }
    }

    /**
     * The downloaded videos shown in the list.
     */
    fun readOfflineDownloadedList(): List<OfflineItem> = offlineDownloadedList

    /**
     * 基于过滤条件进行数据处理
     */
    private fun filterAndSortVideos(videoInfos: List<OfflineItem>): ArrayList<OfflineItem> {
        // Keeps only items whose size equals TypeConstants.four(), then orders them with
        // ItemComparator.
        val filteredList = videoInfos.filter {
            it.size == TypeConstants.four()
        }

        val sortedList = filteredList.sortedWith(ItemComparator())

        return ArrayList<OfflineItem>().apply {
            for (item in sortedList) {
                add(item)
            }
        }
    }

    override fun created() {
        super.created()
        // With no selectConfig, currentOfflineId stays 0 and nothing is preloaded on non-HarmonyOS
        // platforms.
        LessonSelectState.getInstance().selectConfig?.let { selectConfig ->
            currentOfflineId = selectConfig.totalTime
            if (!pagerData.isOhOs) {
                val listData = filterAndSortVideos(videoInfos = selectConfig.nodes)
                offlineDownloadedList.addAll(listData)
            }
        }
        if (pagerData.isOhOs) {
            // Stored so a resume notify carrying the same params does not parse the list again.
            resumeParams = getOhosPageDataParams(pageData)
            parseDownloadedList(
                getOhosPageDataParams(pageData)
            )
        }
        // Registered after the list is filled, so callbacks that edit or filter it see the initial
        // data.
        registerNotifies()
    }

    override fun pageDidAppear() {
        super.pageDidAppear()
        BridgeHelper.log("tag5 OfflineDownloadedLessonListPage 在屏幕可见")
        // One-shot flag: it is reset before closing so the page is closed only once per flag set.
        if (LessonSelectState.getInstance().expanded) {
            LessonSelectState.getInstance().expanded = false
            acquireModule<RouterModule>(RouterModule.MODULE_NAME).closePage()
        }
    }

    override fun pageDidDisappear() {
        super.pageDidDisappear()
        BridgeHelper.log("tag5 OfflineDownloadedLessonListPage 不可见")
    }

    override fun pageWillDestroy() {
        super.pageWillDestroy()
        // The refs are lateinit and assigned in registerNotifies, which created() always calls
        // before this.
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
