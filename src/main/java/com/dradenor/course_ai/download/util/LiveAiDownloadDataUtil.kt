/*
 * Turns the cached AI room source lists for one live/sub pair into `LiveDownloadInfo` download
 * plans and prepares the stored paths those downloads rely on. `getLiveDownloadInfo` and
 * `getLiveDownloadInfoByTid` choose which `SourceListItem`s to fetch from `AiRoomInfoCache`.
 * `getSplitResourcePackageData` splits the resource packages into an out-of-room window near
 * `lastSendTid` and an in-room remainder. `convertToLiveDownloadInfo` maps each item to a
 * `DownloadTaskInfo` with matching download and unzip paths, priority ordering and a summed size.
 * `pretreatment` clears the saved path keys and then saves the split parent paths for mix-range
 * resources.
 */
package com.dradenor.course_ai.download.util

import com.baidu.homework.livecommon.baseroom.aienterroom.data.net.LiveAiRoomInfo
import com.baidu.homework.livecommon.baseroom.model.SourceListItem
import com.baidu.homework.livecommon.util.AppRuntime
import com.baidu.homework.livecommon.util.ToastUtil
import com.dradenor.yike.mvp.container.model.ProgramPathModel
import com.dradenor.yike.mvp.container.util.ContainerSwitchUtils
import com.dradenor.yike.mvp.evvelia.core.download.DownPathConfig
import com.dradenor.yike.mvp.evvelia.core.download.ResourcesType
import com.dradenor.yike.mvp.util.ChangeSkinUtil
import app.config2.LiveCommonHelper
import app.live.download2.LiveDownloadInfo
import download.task.DownloadTaskInfo
import live.ai.cache.AiRoomInfoCache
import livelog.LiveLogDownload
import app.prefs3.KvStore

object LiveAiDownloadDataUtil {

    /**
     * Builds one task per kept item, moves priority-2 tasks to the front, sums `resourceSize`, and
     * collects unzip paths of container and CPK resources for the native container.
     */
    private fun convertToLiveDownloadInfo(
        courseId: Long,
        subId: Long,
        resourceList: List<SourceListItem>,
        isCdnSupport: Boolean
    ): LiveDownloadInfo {
        LiveLogDownload.instance.info("convertToLiveDownloadInfo resourceList.size:" + resourceList.size)
        val taskList = arrayListOf<DownloadTaskInfo>()
        var size: Long = 0
        val pathList = arrayListOf<ProgramPathModel>()

        // Items of these three source types get no task, no path entry and are left out of the
        // returned size.
        val list = resourceList.filter { sourceListItem ->
            sourceListItem.sourceType != 82
                    && sourceListItem.sourceType != 86
                    && sourceListItem.sourceType != 151
        }

        for (item in list) {
            var isMix = ResourcesType.isMixResourceRange(item.sourceType)
            // The download path and the unzip path below take identical arguments, so each task's
            // file and its unzip directory belong to the same tid, digest and version; `isMix`
            // selects the path layout.
            val downloadPath = DownPathConfig.getDownPath(
                isMix,
                courseId,
                subId,
                item.sourceType,
                "empty_file", item.tid,
                item.digest,
                item.h5AppVersion.toString()
            )
            val unzipDirPath = DownPathConfig.getUnZipPath(
                isMix,
                courseId,
                subId,
                item.sourceType,
                "empty_file", item.tid,
                item.digest,
                item.h5AppVersion.toString()
            )
            // This writes back into the item itself: the first non-blank CDN url becomes
            // `item.url`, so later readers of the same `SourceListItem` also see it. If every CDN
            // url is blank, the url stays blank.
            if (item.url.isNullOrBlank() && item.cdnUrlList.isNotEmpty()) {// 兜底逻辑，防止url是空
                for (cdn in item.cdnUrlList) {
                    if (!cdn.url.isNullOrBlank()) {
                        item.url = cdn.url
                        break
                    }
                }
            }
            val downloadTaskInfo =
                DownloadTaskInfo(
                    item.url,
                    item.digest,
                    downloadPath,
                    unzipDirPath
                )
            downloadTaskInfo.setFileType(item.sourceType)
            downloadTaskInfo.setMaxRetry(item.resourceSize)
            // A null CDN list stays null here; null entries inside it are skipped by
            // `convertCdnUrlList`.
            downloadTaskInfo.setUrlList(convertCdnUrlList(item.cdnUrlList), isCdnSupport)
            downloadTaskInfo.setStartTime(item.tid)
            if (downloadTaskInfo.getFileType() == 1) {
                downloadTaskInfo.setFromCache(true)
            }
            if (ResourcesType.isInHighPriorityList(downloadTaskInfo.getFileType())) {
                downloadTaskInfo.setPriority(2)
            }
            if (ResourcesType.isLbpBundleResource(
                    downloadTaskInfo.getFileType()
                )
            ) {
                downloadTaskInfo.setUnzipped(true)
            }
            size += item.resourceSize
            // Each priority-2 task is inserted at index 0, so those tasks end up ahead of all
            // others in reverse encounter order. For example, A(2), B, C(2) gives [C, A, B].
            if (downloadTaskInfo.getPriority() == 2) {
                taskList.add(0, downloadTaskInfo)
            } else {
                taskList.add(downloadTaskInfo)
            }

            // Only container or CPK resources are recorded, with their unzip directory and digest,
            // for `setProgramPathStrFromDown`.
            if (ResourcesType.isContainerResource(item.sourceType) || ResourcesType.isLbpCPKResource(
                    item.sourceType
                )
            ) {
                val info = ProgramPathModel()
                info.unZipPath = unzipDirPath
                info.md5 = item.digest
                info.sourceType = item.sourceType
                pathList.add(info)
            }
        }

        // The JSON path list is stored under `subId` only on the native-container branch, even
        // when the list is empty.
        if (ContainerSwitchUtils.useNativeContainer()) {
            if (LiveCommonHelper.isQaOrDebug2()) {
                ToastUtil.showToastText("AI走底层容器")
            }
            ContainerSwitchUtils.setProgramPathStrFromDown(
                subId,
                AppRuntime.getGson().toJson(pathList)
            )
        } else {
            if (LiveCommonHelper.isQaOrDebug2()) {
                ToastUtil.showToastText("AI走上层容器")
            }
        }

        LiveLogDownload.instance.info("convertToLiveDownloadInfo taskList.size:" + taskList.size + ", isCdnSupport=" + isCdnSupport + ", downloadSize=" + size)
        // Callers pass `liveId` as `courseId`.
        return LiveDownloadInfo(
            courseId,
            subId,
            taskList,
            isCdnSupport,
            size
        )
    }

    @JvmStatic
    fun getAllOriginalDataList(liveId: Long, subId: Long): List<SourceListItem> {
        // The `as` cast throws `ClassCastException` if the cached value is not a `LiveAiRoomInfo`.
        val liveInfo = AiRoomInfoCache.getValueForce(liveId, subId) as LiveAiRoomInfo
        val sourceList = liveInfo.sourceList
        val softwarePackageList = sourceList.softwarePackageList
        val resourcePackageList = sourceList.resourcePackageList // 资源
        return softwarePackageList + resourcePackageList
    }

    @JvmStatic
    fun getLiveDownloadInfo(
        liveId: Long,
        subId: Long,
        isInRoom: Boolean
    ): LiveDownloadInfo {
        LiveLogDownload.instance.trace("getLiveDownloadInfo")
        val splitResourcePackageDatas = getSplitResourcePackageData(liveId, subId, isInRoom)
        // Outside the room, the software packages are fetched together with the out-of-room
        // resource window. Inside the room, only the remaining resources are fetched.
        return if (!isInRoom) { // 教室外还需要下载软件包
            val liveInfo = AiRoomInfoCache.getValueForce(liveId, subId) as LiveAiRoomInfo
            val sourceList = liveInfo.sourceList
            val softwarePackageList = sourceList.softwarePackageList
            convertToLiveDownloadInfo(
                liveId,
                subId,
                softwarePackageList + splitResourcePackageDatas,
                true
            )
        } else {
            convertToLiveDownloadInfo(liveId, subId, splitResourcePackageDatas, true)
        }
    }

    @JvmStatic
    fun getLiveDownloadInfoByTid(
        liveId: Long,
        subId: Long,
        tid: Long
    ): LiveDownloadInfo {
        LiveLogDownload.instance.trace("getLiveDownloadInfoByTid tid:" + tid)
        var target: SourceListItem? = null
        val roomInfoModel = AiRoomInfoCache.getAiRoomInfo(liveId, subId)
        val downloadList = roomInfoModel.sourceList.resourcePackageList
        // The loop does not break, so the last item with a matching tid wins. If there is no
        // match, the result has no tasks and a size of 0.
        for (res in downloadList) {
            if (res.tid == tid) {
                target = res
            }
        }
        val arrayList = ArrayList<SourceListItem>()
        if (target == null) {
            LiveLogDownload.instance.error("getLiveDownloadInfoByTid 没有找到" + tid + "的资源")
        } else {
            arrayList.add(target)
        }
        return convertToLiveDownloadInfo(liveId, subId, arrayList, true)
    }

    @JvmStatic
    fun getSplitResourcePackageData(liveId: Long, subId: Long, isInRoom: Boolean): ArrayList<SourceListItem> {
        val sourceList = (AiRoomInfoCache.getAiRoomInfo(liveId, subId)).sourceList
        val allSize = sourceList.resourcePackageList
        val lastPushTid = sourceList.lastSendTid
        // Integer arithmetic truncates. For example, 10 items at `downloadVolume` 30 gives 3, and
        // 7 items at 30 gives 210 / 100 = 2.
        val outRoomNum = allSize.size * sourceList.downloadVolume / 100
        val resourceList: MutableList<SourceListItem>
        var lastSendTidIndex = 0
        var index = 0
        LiveLogDownload.instance.debug("获取分包数据 allSize:" + allSize.size + " downloadVolume:" + sourceList.downloadVolume)
        // If `lastSendTid` is not in the list, `lastSendTidIndex` stays 0 and the window starts at
        // the first item.
        for (res in allSize) {
            if (res.tid == lastPushTid) {
                lastSendTidIndex = index
                break
            }
            index++
        }
        val behindLastSendTidIndexNum = allSize.size - lastSendTidIndex
        // For example, with 10 items, `lastSendTidIndex` 4 and `outRoomNum` 3, there are 6 items
        // from the send point onward, so the window is `subList(4, 7)`. With `lastSendTidIndex` 8
        // and `outRoomNum` 5, there are 2 items left, so `gap` is 3 and the window is `subList(5,
        // 10)`.
        if (behindLastSendTidIndexNum >= outRoomNum) { // 发送点后面的数据量足够
            LiveLogDownload.instance.trace("后边数据足够 behindLastSendTidIndexNum:$behindLastSendTidIndexNum lastSendTidIndex:$lastSendTidIndex outRoomNum:$outRoomNum")
            // `subList` returns a view backed by `allSize`. It is copied into a new `ArrayList`
            // only at the return.
            resourceList = allSize.subList(
                lastSendTidIndex,
                lastSendTidIndex + outRoomNum
            )
        } else { // 从发送点往前找数据
            val gap = outRoomNum - behindLastSendTidIndexNum
            LiveLogDownload.instance.trace("后边数据不够 behindLastSendTidIndexNum:$behindLastSendTidIndexNum lastSendTidIndex:$lastSendTidIndex outRoomNum:$outRoomNum gap:$gap")
            resourceList = allSize.subList(
                lastSendTidIndex - gap,
                lastSendTidIndex + behindLastSendTidIndexNum
            )
        }

        return if (isInRoom) { // 教室内数据
            val newList = allSize.toMutableList()
            // `removeAll` matches by equality, so the in-room list is every item not in the
            // window. Any item equal to one inside the window is dropped as well.
            newList.removeAll(resourceList)
            LiveLogDownload.instance.info("教室内数据 size:" + newList.size)
            ArrayList(newList)
        } else { // 教室外数据
            LiveLogDownload.instance.info("教室外数据 size:" + resourceList.size)
            ArrayList(resourceList)
        }
    }

    /**
     * Entries that are null are skipped by `?.apply`, so the returned list can be shorter than the
     * input.
     */
    private fun convertCdnUrlList(cdnUrlList: List<SourceListItem.CdnUrl>?): List<String>? {
        if (cdnUrlList == null) return null
        val list = ArrayList<String>()
        for (item in cdnUrlList) {
            item?.apply {
                list.add(item.url)
            }
        }

        return list
    }

    /**
     * Blanks the four skin path keys for this live/sub pair and clears the container entries
     * stored for types 84 and 87.
     */
    private fun pretreatmentClearUnzipPathSP(liveId: Long, subId: Long) {
        KvStore.putString(ChangeSkinUtil.getInClassPathKey(liveId, subId), "")
        KvStore.putString(ChangeSkinUtil.getInClassCurrencyPathKey(liveId, subId), "")
        KvStore.putString(ChangeSkinUtil.getPrePathKey(liveId, subId), "")
        KvStore.putString(ChangeSkinUtil.getPreCurrencyPathKey(liveId, subId), "")
        DownPathConfig.clearContainerSP(84)
        DownPathConfig.clearContainerSP(87)
    }

    // 为混合资源保存拆分父路径
    private fun pretreatmentSavePath(liveId: Long, subId: Long) {
        // The software packages come first, then the resource packages; only items in the mix
        // resource range get a saved split parent path.
        val list = getAllOriginalDataList(liveId, subId)
        for (res in list) {
            if (ResourcesType.isMixResourceRange(res.sourceType)) {
                DownPathConfig.saveSplitParentPath(
                    res.sourceType,
                    "empty_file", subId, liveId
                )
            }
        }
    }

    // 准备工作：清理并保存各种path
    fun pretreatment(liveId: Long, subId: Long) {
        // Clearing runs before saving, so the paths saved for this room are not blanked by the
        // clearing step.
        pretreatmentClearUnzipPathSP(liveId, subId)
        pretreatmentSavePath(liveId, subId)
    }
}
