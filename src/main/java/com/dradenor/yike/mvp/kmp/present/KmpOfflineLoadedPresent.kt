/*
 * Backs a Kuikly page that lists the downloaded lessons of one course and turns its events into
 * playback or deletion. onLifeCreate picks the course's video list out of KmpUtil.showList and
 * attaches the render view with the intent's page data. Page events arrive in dealBaseEvent. A
 * click goes through onLoadedClick, either straight to a page jump or to toMixRoom, which parses
 * the stored room JSON, fills the room caches and then jumps. A delete goes through
 * showDeleteDialog and deleteItem, which send events back to the page. Every resume after the
 * first pushes fresh play progress back to the page.
 */
package com.dradenor.yike.mvp.kmp.present

import android.app.Activity
import android.text.TextUtils
import android.view.ViewGroup
import app.dalrafen.LivePageJumper
import com.baidu.homework.common.ui.dialog.DialogUtil
import com.baidu.homework.common.utils.DateUtils
import com.baidu.homework.livecommon.baseroom.enterroom.netmodel.EnterRoomEnter
import com.baidu.homework.livecommon.baseroom.enterroom.netmodel.EnterRoomPre
import com.baidu.homework.livecommon.baseroom.flow.cache.InitCache
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache
import com.baidu.homework.livecommon.baseroom.flow.cache.PreloadingCache
import com.baidu.homework.livecommon.baseroom.model.StyleConfigDTO
import com.baidu.homework.livecommon.cache.offline.OfflineCacheChanged
import com.baidu.homework.livecommon.cache.offline.OfflineCacheManager
import com.baidu.homework.livecommon.util.ToastUtil
import com.baidu.homework.livecommon.util.playback.PlayProgressManager
import com.baidu.homework.livecommon.util.playback.VideoInfo
import com.tencent.kuikly.core.render.android.css.ktx.toMap
import com.tencent.kuikly.core.render.android.expand.KuiklyRenderViewBaseDelegator
import com.tencent.kuikly.core.render.android.expand.module.sendKuiklyEvent
import com.dradenor.gson.GsonUtils
import com.dradenor.yike.screen.data.RoomDownInfoConverter
import com.dradenor.yike.mvp.enterroom.MixPageDispatcher
import com.dradenor.yike.mvp.kmp.util.KmpUtil
import com.dradenor.yike.mvp.offline.model.OfflineListItem
import com.dradenor.yike.mvp.offline.repository.OfflineRepository
import com.dradenor.yike.mvp.offline.util.FormatFileSizeHelper
import com.dradenor.yike.mvp.offline.util.OfflineStepInfo
import com.dradenor.yike.mvp.offline.view.OfflineRoomDialog
import com.dradenor.yike.mvp.plugin.plugin.dialog.OnDialogBtnClickListener
import com.dradenor.yike.mvp.evvelia.core.download.offlinepath.OfflinePathConcatHelper
import app.stats.CourseEvents
import app.stats.StatsReporter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import offline.download.OfflineDownloadLogs
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

class KmpOfflineLoadedPresent(
    courseId: Long,
    pageName: String,
    context: Activity,
    kuiklyRenderViewDelegator: KuiklyRenderViewBaseDelegator,
    container: ViewGroup,
) : BaseKmpPresent(pageName, context, kuiklyRenderViewDelegator, container) {

    /**
     * Stays true until the first onLifeResume, which comes right after onLifeCreate, so that
     * resume sends no refresh.
     */
    var isFirstLoaded = true
    /**
     * Reloaded from OfflineRepository on every later resume and used only to build the resume
     * payload.
     */
    var clickItem: OfflineListItem? = null
    /**
     * Set only in onLifeCreate. Click and delete lookups go through it, so if no showList entry
     * matches the course, both events do nothing.
     */
    private var mVideoList: ArrayList<VideoInfo>? = null
    private var mCourseId: Long

    /**
     * Reads the "pageData" extra as a JSON object string and returns it as a map. It returns an
     * empty map when the extra is absent, and malformed JSON throws JSONException.
     */
    private fun argsToMap(): Map<String, Any> {
        val pageData = mContext.intent.getStringExtra("pageData") ?: return mutableMapOf()
        val json = JSONObject(pageData)
        return json.toMap()
    }

    private fun createPageData(): Map<String, Any> {
        return argsToMap()
    }

    /**
     * Time of the last accepted toMixRoom start, in epoch milliseconds. It starts at 0, so the
     * first tap always passes.
     */
    private var ts: Long = 0
    /**
     * At most one delete dialog is kept; an older one is dismissed before a new one is built.
     */
    private var delDialog: OfflineRoomDialog? = null
    private var waitingDialogUtil = DialogUtil()

    init {
        mCourseId = courseId
    }

    override fun onLifeCreate() {
        super.onLifeCreate()
        // The loop does not break, so if several entries share the course id, the last one wins.
        for (item in KmpUtil.showList) {
            if (mCourseId == item.courseId) {
                mVideoList = item.videoInfos
            }
        }
        // The video list is resolved before the page is attached with the pageData map.
        mKuiklyRenderViewDelegator.onAttach(hrContainerView, "", mPageName, createPageData())
    }

    override fun onLifeResume() {
        super.onLifeResume()
        if (isFirstLoaded) {
            isFirstLoaded = false
            return
        }
        coroutineScope.launch {
            // The result may be null; the loop below then runs zero times.
            clickItem =  OfflineRepository.getInstance().getClickItem(true, mCourseId)
            val data = JSONObject()
            val listChart = JSONArray()

            // With a null item or list, the page receives an empty array string "[]".
            for (i in 0 until (clickItem?.videoInfos?.size ?: 0)) {
                val  subThird = JSONObject()
                subThird.put("videoName", clickItem!!.videoInfos[i].videoName)
                subThird.put("subTitle", clickItem!!.videoInfos[i].subTitle)
                subThird.put("playProgress", clickItem!!.videoInfos[i].playProgress)
                subThird.put("resourceId", clickItem!!.videoInfos[i].resourceId)
                listChart.put(subThird)
            }
            // The array is sent as a string inside the object, e.g.
            // {"offlineLoadedResumeParams":"[{\"videoName\":...}]"}, so the page must parse it
            // again.
            data.put("offlineLoadedResumeParams", listChart.toString())
            sendKuiklyEvent(mContext, "offlineLoadedResume", data)
        }
    }

    /**
     * The superclass handles the event first, then the two page events below are checked.
     */
    override fun dealBaseEvent(eventName: String, data: JSONObject) {
        super.dealBaseEvent(eventName, data)
        //  downLoadedItemClick 点击进入回放  loadedPageDelete 点击删除
        if ("downLoadedItemClick" == eventName) {
            val resourceId = data.optString("resourceId")
            // Every entry whose resourceId matches calls onLoadedClick, so a duplicated id opens
            // playback once per match.
            mVideoList?.forEach { item ->
                if (resourceId == item.resourceId) {
                    onLoadedClick(item)
                }
            }
        } else if ("loadedPageDelete" == eventName) {
            // Expects a string holding a JSON array of resourceIds. An absent key yields an empty
            // string, which JSONArray rejects with a JSONException.
            val deleteList = data.optString("loadedPageDeleteParams")
            val array = JSONArray(deleteList)
            val selectedList = ArrayList<VideoInfo>()
            for (i in 0 until array.length()) {
                val resourceId = array.optString(i)
                // Ids not found in mVideoList are skipped: for ["a","x"] with only "a" known, one
                // item is selected.
                val item = getVideoByResourceId(resourceId)
                if (item != null) {
                    log.i("tag5","kmp loaded 删除了${item.videoName}")
                    selectedList.add(item)
                }
            }
            showDeleteDialog(selectedList)
        }
    }

    /**
     * Linear scan that returns the first match through a non-local return out of forEach, or null
     * if mVideoList is null or has no match.
     */
    private fun getVideoByResourceId(resourceIdP:String): VideoInfo? {
        mVideoList?.forEach { item ->
            if (resourceIdP == item.resourceId) {
                return item
            }
        }
        return null
    }


    /**
     * 点击进入回放
     */
    private fun onLoadedClick(item: VideoInfo) {
        // isRhLesson == 1 takes the mix-room path whatever the state is. Otherwise only states 4
        // and 5 jump, and any other state does nothing.
        val state = item.state
        if (item.isRhLesson == 1) {
            // The lesson's offline path must exist on disk before toMixRoom is tried; otherwise
            // the user is asked to delete and download again.
            val totalPath = OfflinePathConcatHelper(item.resourceId.toLong(),item.courseId).addParentPath(false).totalPath
            val file = File(totalPath)
            if (!file.exists()){
                ToastUtil.showToastText("缓存数据异常，请删除当前课程重新下载")
                return
            }
            OfflineDownloadLogs.LOG.e("enterPlayback", "进入融合离线回放"+item)
            toMixRoom(item)
        } else if (state == 4 || state == 5) {
            OfflineDownloadLogs.LOG.e("enterPlayback", "进入三分屏回放"+item)
            LivePageJumper.jumpPage(mContext, item.jmpUrlForPlayback)
        }
    }

    private fun showDeleteDialog(selectedList: ArrayList<VideoInfo>) {
        // An empty selection, e.g. when every id was unknown, shows no dialog.
        if (selectedList.size == 0) {
            return
        }
        if (delDialog != null) delDialog!!.dismiss()
        delDialog = OfflineRoomDialog()
        delDialog!!.init(mContext)
        delDialog!!.updateAttrs("确定删除所选视频吗？", null, "取消", "删除")
        delDialog!!.setListener(object : OnDialogBtnClickListener {
            override fun onCancelClick() {}
            // Deletion runs only on confirm; cancel just closes the dialog.
            override fun onConfirmClick() {
                deleteItem(selectedList)
            }

        })
        delDialog!!.show()
    }

    fun deleteItem(selectedList: ArrayList<VideoInfo>) {
        // After the repository delete, the page gets an empty offlineLoadedDelete event and then a
        // space update. Any exception, including a NullPointerException from size!! when
        // getCurrentSpace returns null, is printed and skips the events not yet sent.
        coroutineScope.launch {
            try {
                OfflineRepository.getInstance().delete(mContext, selectedList)
                val data = JSONObject()
                sendKuiklyEvent(mContext, "offlineLoadedDelete", data)
                val size = getCurrentSpace()
                // Available space is sent as stored in KmpUtil, while the used space is formatted
                // first.
                val availableSpace = KmpUtil.availableSpace
                val dataS = JSONObject()
                dataS.put("alreadyUseSpace", FormatFileSizeHelper.format(size!!))
                dataS.put("availableSpace", availableSpace)
                sendKuiklyEvent(mContext, "offlineUpdateSpace", dataS)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The download lifecycle callbacks of the base type have no effect on this page.
     */
    override fun onStart(p0: String) {
    }

    override fun onProgress(p0: String) {
    }

    override fun onStop(p0: String) {
    }

    override fun onDelete(p0: String) {
    }

    override fun onPrepare(p0: String) {
    }

    override fun onFinish(p0: String) {
    }

    /**
     * Checks the offline URL, parses the pre and enter JSON stored with the item and fills
     * InitCache, PreloadingCache and InitRoomCache, reporting each step. It then opens the
     * downloaded room through MixPageDispatcher.
     */
    private fun toMixRoom(item: VideoInfo) {
        val current = System.currentTimeMillis()
        // Taps less than 1000 ms apart are dropped: a tap at t is accepted, one at t+500 is
        // ignored, one at t+1000 runs.
        if (current - ts >= 1000) {
            waitingDialogUtil.showWaitingDialog(mContext, "正在加载中...")
            ts = current
            coroutineScope.launch {
                try {
                    val offlineUrl = OfflineRepository.getInstance().getOfflineUrl(item)
                    // The code in the toast tells which step failed: 0 for no offline URL, 1 for
                    // the pre JSON and 2 for the enter JSON. Each failure dismisses the waiting
                    // dialog before returning.
                    if (TextUtils.isEmpty(offlineUrl)) {
                        ToastUtil.showTextInToast(
                            String.format("本地缓存异常(%d)，请删除后重新缓存！", 0)
                        )
                        waitingDialogUtil.dismissWaitingDialog()
                        return@launch
                    }
                    val stepInfo = OfflineStepInfo(item.courseId, item.resourceId.toLong())
                    StatsReporter.recordEvent(
                        CourseEvents.fmd008Event,
                        "lessonID",
                        stepInfo.lessonId.toString(),
                        "courseID",
                        stepInfo.courseId.toString(),
                        "traceID",
                        stepInfo.traceId
                    )

                    OfflineDownloadLogs.LOG.e("offlineUrl", "url: $offlineUrl")
                    // Parsing runs on the IO dispatcher, and an exception is turned into null so
                    // it is handled like a failed parse.
                    val enterRoomPre = withContext(Dispatchers.IO) {
                        try {
                            GsonUtils.fromJsonSafe(item.preJson, EnterRoomPre::class.java)
                        } catch (e: Exception) {
                            OfflineDownloadLogs.LOG.e("toMixRoom", "pre解析异常：e -> ${e.message}")
                            null
                        }
                    }
                    if (enterRoomPre == null || enterRoomPre.preloading == null) {
                        ToastUtil.showTextInToast(
                            String.format("本地缓存异常(%d)，请删除后重新缓存！", 1)
                        )

                        // The failure event sends item.resourceId as given, while the success
                        // event sends stepInfo.lessonId.
                        StatsReporter.recordEvent(
                            CourseEvents.fmd009Event,
                            "lessonID",
                            item.resourceId,
                            "courseID",
                            item.courseId.toString(),
                            "isSuccess",
                            "0",
                            "traceID",
                            stepInfo.traceId
                        )
                        waitingDialogUtil.dismissWaitingDialog()
                        return@launch
                    }

                    StatsReporter.recordEvent(
                        CourseEvents.fmd009Event,
                        "lessonID",
                        stepInfo.lessonId.toString(),
                        "courseID",
                        stepInfo.courseId.toString(),
                        "isSuccess",
                        "1",
                        "traceID",
                        stepInfo.traceId
                    )

                    val init = enterRoomPre.init
                    // If mixRoomVideoInfo is null, the local URL and progress are not applied, but
                    // the caches below are still filled.
                    enterRoomPre.preloading.mixRoomVideoInfo?.apply {
                        videoAddress = offlineUrl
                        videoAddressList = ArrayList()
                        // 使用liveRoomId读取上次观看位置
                        val posSec = PlayProgressManager.getPlayCurPos(
                            (item.resourceId.toLong()),
                            init?.roomInfo?.liveRoomId.toString(), 0
                        )
                        // Division by 1000 truncates, e.g. 125400 becomes 125.
                        val posInt: Int = (posSec / 1000).toInt()
                        currentVideoProgress = posInt
                    }

                    // Both caches are keyed by course id and resource id. They are stored before
                    // the enter JSON is parsed, so they stay filled even when that parse fails.
                    InitCache.getInstance().storeValue(item.courseId, item.resourceId.toLong(), enterRoomPre.init)
                    PreloadingCache.getInstance().storeValue(item.courseId, item.resourceId.toLong(), enterRoomPre.preloading)

                    val enterRoomEnter = withContext(Dispatchers.IO) {
                        try {
                            GsonUtils.fromJsonSafe(item.enterJson, EnterRoomEnter::class.java)
                        } catch (e: Exception) {
                            OfflineDownloadLogs.LOG.e("toMixRoom", "enter解析异常：e -> ${e.message}")
                            null
                        }
                    }

                    if (enterRoomEnter == null || enterRoomEnter.initroom == null) {
                        ToastUtil.showTextInToast(
                            String.format("本地缓存异常(%d)，请删除后重新缓存！", 2)
                        )

                        StatsReporter.recordEvent(
                            CourseEvents.fmd010Event,
                            "lessonID",
                            item.resourceId,
                            "courseID",
                            item.courseId.toString(),
                            "isSuccess",
                            "0",
                            "traceID",
                            stepInfo.traceId
                        )
                        waitingDialogUtil.dismissWaitingDialog()
                        return@launch
                    }

                    StatsReporter.recordEvent(
                        CourseEvents.fmd010Event,
                        "lessonID",
                        stepInfo.lessonId.toString(),
                        "courseID",
                        stepInfo.courseId.toString(),
                        "isSuccess",
                        "1",
                        "traceID",
                        stepInfo.traceId
                    )

                    // transfer is applied to initroom before it is cached.
                    StyleConfigDTO.transfer(enterRoomEnter.initroom)
                    InitRoomCache.getInstance().storeValue(
                        item.courseId,
                        item.resourceId.toLong(),
                        enterRoomEnter.initroom
                    )
                    waitingDialogUtil.dismissWaitingDialog()

                    // Built from the two ids only after all three caches have been filled.
                    val data = RoomDownInfoConverter.createPreloadData(
                        item.courseId,
                        item.resourceId.toLong()
                    )

                    // The cache-changed event is posted and the enter timestamp recorded before
                    // the page jump.
                    OfflineCacheManager.getInstance().post(OfflineCacheChanged(true))
                    stepInfo.setEnterRoomTimestamp(DateUtils.getApproximateServerTimeMillis())
                    MixPageDispatcher.getInstance()
                        .jumpToDownloadPage(mContext, item.courseId, item.resourceId.toLong(), data)
                } catch (e: Exception) {
                    // Any exception closes the waiting dialog and is only logged; no toast is
                    // shown.
                    waitingDialogUtil.dismissWaitingDialog()
                    OfflineDownloadLogs.LOG.e("toMixRoom", "数据异常，e -> ${e.message}")
                }
            }
        }
    }
}
