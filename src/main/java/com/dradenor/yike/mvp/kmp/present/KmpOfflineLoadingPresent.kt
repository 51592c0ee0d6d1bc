/*
 * Backs the downloads-in-progress page: it reads video records from the download dispatcher, keeps
 * those whose state is 1, 2, 3 or 6, turns them into JSON, and either attaches the page with that
 * JSON as initial data or sends it as an update event. Page events (delete a selection, tap an
 * item) carry resource ids that are mapped back to records in showList. The code then pauses a
 * download, restarts it, re-adds it, or deletes it after a confirm dialog. Download callbacks push
 * single-item JSON updates with a forced state or percent. showList is shared state, rebuilt on
 * the main thread by each loadList, so lookups only see the last loaded records.
 */
package com.dradenor.yike.mvp.kmp.present

import android.app.Activity
import android.view.ViewGroup
import app.statcode.M3u8TaskGroup
import com.dradenor.yike.mvp.data.UserStatusManager.TeacherInfo
import com.baidu.homework.livecommon.util.ToastUtil
import com.baidu.homework.livecommon.util.playback.GuardVideoInfoDispatcher
import com.baidu.homework.livecommon.util.playback.VideoInfo
import com.tencent.kuikly.core.render.android.css.ktx.toMap
import com.tencent.kuikly.core.render.android.expand.KuiklyRenderViewBaseDelegator
import com.tencent.kuikly.core.render.android.expand.module.sendKuiklyEvent
import com.dradenor.gson.GsonUtils
import com.dradenor.yike.mvp.offline.choose.model.DownLoadGenerator
import com.dradenor.yike.mvp.offline.repository.OfflineRepository
import com.dradenor.yike.mvp.offline.view.OfflineRoomDialog
import com.dradenor.yike.mvp.plugin.plugin.dialog.OnDialogBtnClickListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

class KmpOfflineLoadingPresent(
    pageName: String, context: Activity, kuiklyRenderViewDelegator:
    KuiklyRenderViewBaseDelegator, container: ViewGroup
) : BaseKmpPresent(pageName, context, kuiklyRenderViewDelegator, container) {
    /**
     * Holds one delete dialog at a time, so showing a new one first dismisses the old one.
     */
    private var delDialog: OfflineRoomDialog? = null
    /**
     * Filled only by loadList; every id lookup searches this list, so ids absent from the last
     * load are ignored.
     */
    var showList: ArrayList<VideoInfo> = ArrayList()
    /**
     * Set by onProgress and read by loadList(false) to pick the one item it sends.
     */
    var mCurrentLessonId: String = ""
    override fun dealBaseEvent(eventName: String, data: JSONObject) {
        super.dealBaseEvent(eventName, data)
        if ("loadingPageDelete" == eventName) {
            // The value is a JSON array string of resource ids. A missing key gives an empty
            // string, which the JSONArray constructor rejects with a JSONException.
            val ids = data.optString("loadingPageDeleteParams")
            val jsonArray = JSONArray(ids)
            val selectedList = ArrayList<VideoInfo>()
            for (i in 0 until jsonArray.length()) {
                val id = jsonArray.optString(i)
                // Unknown ids are skipped; if none match, showDeleteDialog returns without showing
                // anything.
                val videoInfo = getVideoByResourceId(id) ?: continue
                log.i("tag5", "kmp loading 删除了${videoInfo.videoName}")
                selectedList.add(videoInfo)
            }
            showDeleteDialog(selectedList)
        } else if ("downLoadingItemClick" == eventName) {
            val resourceId = data.optString("resourceId")
            val videoInfo = getVideoByResourceId(resourceId) ?: return
            dealLoadingClick(videoInfo)
        }
    }

    private fun dealLoadingClick(item: VideoInfo) {
        // State 1 pauses, states 0, 3 and 6 restart, states 2 and 4 only show a toast, and any
        // other state does nothing.
        when (item.state) {
            1 -> {
                GuardVideoInfoDispatcher.getInstance().pause(item.resourceId)
            }

            0, 3 -> {
                restartTask(item)
            }

            2 -> {
                ToastUtil.showToastText("正在排队")
            }

            6 -> {
                restartTask(item)
            }

            4 -> {
                ToastUtil.showToastText("已下载完成")
            }
        }
    }

    fun restartTask(videoTask: VideoInfo?) {
        if (videoTask == null) return
        val taskGroup = GuardVideoInfoDispatcher.getInstance()
            .getVideoTaskFromTaskInfos(videoTask)
        // The state is reset to 0 before choosing between resuming the existing group and building
        // a new task.
        taskGroup.setState(0)
        // A null group, or one reporting pending work, goes through addDownloadTask instead of a
        // plain restart.
        if (!needRequestTaskInfo(taskGroup)) {
            log.i("tag5", "重新开启下载")
            GuardVideoInfoDispatcher.getInstance().restartTask(taskGroup)
        } else {
            log.i("tag5", "添加下载任务")
            addDownloadTask(videoTask)
        }
    }

    /**
     * 下载一个课程视频
     */
    private fun addDownloadTask(model: VideoInfo) {
        // resourceId and fileSize are converted with toLong and toInt, which throw for non-numeric
        // text. teacherInfo is serialized and parsed back to convert it into the TeacherInfo type
        // the generator takes.
        DownLoadGenerator.gernerate(
            mContext, model.resourceId.toLong(), model.fileSize.toInt(), model.videoName, model.expDate, model.courseId, model.lessonIndex, model.courseName, model.courseTag, model.jmpUrlForPlayback,
            model.jmpUrlForCourseIndex, model.subTitle, model.courseDateTitle, model.courseType, "", model.isRhLesson, GsonUtils.fromJsonSafe(
                GsonUtils.toJson(model.teacherInfo), TeacherInfo::class.java
            )
        )
    }
    fun showDeleteDialog(selectedList: ArrayList<VideoInfo>) {
        if (selectedList.size == 0) return
        // Dismissing before replacing keeps only one dialog on screen.
        delDialog?.dismiss()
        delDialog = OfflineRoomDialog()
        delDialog?.init(mContext)
        delDialog?.updateAttrs("确定删除所选视频吗？", null, "取消", "删除")
        delDialog?.setListener(object : OnDialogBtnClickListener {
            override fun onConfirmClick() {
                // Deletes exactly the list captured when the dialog was built; cancel leaves
                // everything unchanged.
                deleteItem(selectedList)
            }

            override fun onCancelClick() {
            }
        })
        delDialog?.show()
    }
    fun deleteItem(selectedList: ArrayList<VideoInfo>) {
        // After the repository delete, the page gets an empty event so it can refresh. If the
        // delete throws, the stack trace is printed and no event is sent.
        coroutineScope.launch {
            try {
                OfflineRepository.getInstance().delete(mContext, selectedList)
                val data = JSONObject()
                sendKuiklyEvent(mContext, "offlineLoadingDelete", data)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    private fun getVideoByResourceId(resourceIdP: String): VideoInfo? {
        // Returns the first record with a matching id.
        showList?.forEach {
            if (resourceIdP == it.resourceId) {
                return it
            }
        }
        return null
    }



    fun loadList(isFromCreate: Boolean) {
        coroutineScope.launch {
            try {
                // The dispatcher list is read and filtered off the main thread; only records in
                // states 1, 3, 2 or 6 are kept.
                val list = withContext(Dispatchers.IO) {
                    val originList = GuardVideoInfoDispatcher.getInstance().videoInfoList
                    originList.filter {
                        it.state == 1 || it.state == 3 || it.state == 2 || it.state == 6
                    }
                }
                // showList is cleared and refilled on the main thread, skipping null entries, so
                // every id lookup sees the same list.
                withContext(Dispatchers.Main) {
                    showList.clear()
                    list.forEach {
                        if (it == null) {
                            return@forEach
                        }
                        showList.add(it)
                    }
                    // The create path sends the whole list. Otherwise only the record matching
                    // mCurrentLessonId is sent, e.g. ids A and B with current id B gives one
                    // object. An empty showList gives null, and then an empty array is sent.
                    var infoList: List<VideoInfo>? = if(isFromCreate) {
                        showList
                    }else {
                        showList.takeIf { it.isNotEmpty() }
                            ?.filter { it.resourceId == mCurrentLessonId }
                    }
                    val jsonData = JSONArray()
                    infoList?.forEach {
                        val jsonObj = JSONObject().apply {
                            put("videoName", it.videoName)
                            put("subTitle", it.subTitle)
                            put("resourceId", it.resourceId)
                            put("state", it.state)
                            put("kmpPercent", it.percent)
                        }
                        jsonData.put(jsonObj)
                    }
                    // The first load attaches the page with the data inside the page map; later
                    // loads send an update event instead.
                    if(isFromCreate) {
                        mKuiklyRenderViewDelegator.onAttach(
                            hrContainerView,
                            "",
                            mPageName,
                            createPageData(jsonData.toString())
                        )
                    }else {
                        val data = JSONObject().apply {
                            put("offlineLoadingDataParams", jsonData.toString())
                        }
                        sendKuiklyEvent(mContext, "offlineLoadingData", data)
                    }

                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onLifeCreate() {
        super.onLifeCreate()
        loadList(true)
    }


    private fun argsToMap(): MutableMap<String, Any> {
        var map: MutableMap<String, Any> = LinkedHashMap()
        // With no pageData extra the page starts from an empty map; otherwise the extra's JSON
        // keys become page data.
        if (mContext.intent.getStringExtra("pageData") == null) {
            return map
        }
        val jsonObj = JSONObject(mContext.intent.getStringExtra("pageData"))
        map = jsonObj.toMap()
        return map
    }

    private fun createPageData(loadingData: String): MutableMap<String, Any> {
        val pageData = argsToMap()
        // Overwrites any same-named key that came from the intent extra.
        pageData["offlineLoadingPageData"] = loadingData
        return pageData
    }

    private fun getStopItem(resourceId: String?): VideoInfo? {
        return showList.find { it.resourceId == resourceId }
    }
    override fun onDelete(resourceId: String?) {
    }

    /**
     * 下载准备
     */
    override fun onPrepare(resourceId: String?) {
        log.i("tag5", "loading page prepare${resourceId}")
        // Nothing is sent for ids not present in showList.
        val item = getStopItem(resourceId) ?: return
        val jsonData = JSONArray()
        val jsonObj = JSONObject().apply {
            put("videoName", item.videoName)
            put("subTitle", item.subTitle)
            put("kmpPercent", item.percent)
            put("resourceId", item.resourceId)
            // The record itself is not changed; only the page is told the item is in state 2.
            put("state", 2)
        }
        jsonData.put(jsonObj)

        val data = JSONObject().apply {
            put("offlineLoadingDataParams", jsonData.toString())
        }
        sendKuiklyEvent(mContext, "offlineLoadingData", data)
    }

    /**
     * 下载开始
     */
    override fun onStart(resourceId: String?) {
        log.i("tag5", "loading page start${resourceId}")
    }


    /**
     * 下载进度更新的回调
     */
    override fun onProgress(resourceId: String?) {
        // A null id keeps the previous id, so the reload resends the item that last reported
        // progress.
        if (resourceId != null) {
            mCurrentLessonId = resourceId
        }
        log.i("tag5", "loading page progress${resourceId}")
        // Each progress tick reloads from the dispatcher rather than updating a single field.
        loadList(false)
    }

    /**
     * 下载暂停
     */
    override fun onStop(resourceId: String?) {
        val item = getStopItem(resourceId) ?: return
        val jsonData = JSONArray()
        val jsonObj = JSONObject().apply {
            put("videoName", item.videoName)
            put("subTitle", item.subTitle)
            put("kmpPercent", item.percent)
            put("resourceId", item.resourceId)
            // The page is told state 3 while the stored record keeps its own state.
            put("state", 3)
        }
        jsonData.put(jsonObj)

        val data = JSONObject().apply {
            put("offlineLoadingDataParams", jsonData.toString())
        }
        sendKuiklyEvent(mContext, "offlineLoadingData", data)
        log.i("tag5", "loading page stop ${resourceId}")
    }

    /***
     * 下载任务完成，进度为100
     */
    override fun onFinish(resourceId: String?) {
        log.i("tag5", "loading page finish${resourceId}")
        // Only the id and a percent of 100 are sent, and showList is not consulted. dealCheckSpace
        // runs even when the id is null.
        if (resourceId != null) {
            val jsonData = JSONArray()
            val jsonObj = JSONObject().apply {
                put("resourceId", resourceId)
                put("kmpPercent", 100)
            }
            jsonData.put(jsonObj)

            val data = JSONObject().apply {
                put("offlineLoadingDataParams", jsonData.toString())
            }
            sendKuiklyEvent(mContext, "offlineLoadingData", data)
        }
        dealCheckSpace()

    }

    private fun needRequestTaskInfo(task: M3u8TaskGroup?): Boolean {
        // A null task counts as needing new task info, so restartTask falls back to creating the
        // download again.
        return (task == null || task.hasPendingWork())
    }
}
