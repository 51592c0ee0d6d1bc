package com.syronix.zbkkmp.offline

import app.route.model.OfflineItem
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.module.RouterModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.syronix.zbkkmp.offline.util.LessonSelectState
import com.syronix.zbkkmp.offline.view.OfflineEmpty
import com.syronix.zbkkmp.offline.view.offline.addListItem as DownloadMoreItem

/**
 * A lesson counts as downloaded only when it matches a unit download of the current offlineId
 * whose status is SUCCESS.
 */
internal class OfflineDownloadedUnitListPage : OfflineLessonListPage() {
    override fun isSelected(offlineItem: OfflineItem?): Boolean {
        OLog.i("OfflineDownloadedLessonListPage.isSelected start")
        val downloadList = offlineItem?.let {
            getOfflineDownloadList(offlineId, OfflineType.UNIT, OfflineStatus.SUCCESS.status)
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
        var downloadedList = OfflineResHandler.get(offlineId, OfflineType.UNIT, OfflineStatus.SUCCESS.status)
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
                    onLoadMore {
                        val module = ctx.acquireModule<RouterModule>("KRRouterModule")
                        val data = JSONObject().apply {
                            put("courseId", ctx.offlineId)
                            put("downloadUrl", "")
                            put("isFromTabArrow", LessonSelectState.instance.enabled)
                        }
                        module.openPage("OfflineLessonSelectList", data)
                    }
                }
            }
        }
    }
}
