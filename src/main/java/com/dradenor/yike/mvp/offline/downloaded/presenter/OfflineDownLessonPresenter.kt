/*
 * Presenter for the downloaded lessons of one course. It loads the course item, either fresh from
 * OfflineRepository or from OfflineCache, keeps only finished videos, and pushes that list and the
 * formatted free space to the view. Deleting goes from a confirm dialog to the repository delete,
 * then a forced reload, a space check and a manage-mode toggle. toMixRoom parses the stored pre
 * and enter JSON, fills the room caches keyed by courseId and resourceId, and opens the download
 * playback page. The members share clickItem, the nullable view, the waiting dialog and a click
 * timestamp, and the work runs in the base class's coroutineScope.
 */
package com.dradenor.yike.mvp.offline.downloaded.presenter

import android.app.Activity
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import app.stats.CourseEvents
import app.stats.StatsReporter
import com.baidu.homework.common.ui.dialog.DialogUtil
import com.baidu.homework.common.utils.DateUtils
import com.baidu.homework.livecommon.baseroom.enterroom.netmodel.EnterRoomEnter
import com.baidu.homework.livecommon.baseroom.enterroom.netmodel.EnterRoomPre
import com.baidu.homework.livecommon.baseroom.flow.cache.InitCache
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache
import com.baidu.homework.livecommon.baseroom.flow.cache.PreloadingCache
import com.baidu.homework.livecommon.baseroom.model.StyleConfigDTO
import com.baidu.homework.livecommon.cache.offline.OfflineCacheManager
import com.baidu.homework.livecommon.cache.offline.OfflineCacheChanged
import com.baidu.homework.livecommon.util.ToastUtil
import com.baidu.homework.livecommon.util.playback.PlayProgressManager
import com.baidu.homework.livecommon.util.playback.VideoInfo
import com.dradenor.gson.GsonUtils
import com.dradenor.yike.screen.data.RoomDownInfoConverter
import com.dradenor.yike.mvp.enterroom.MixPageDispatcher
import com.dradenor.yike.mvp.offline.base.BaseOfflinePresenter
import com.dradenor.yike.mvp.offline.downloaded.view.IView
import com.dradenor.yike.mvp.offline.model.OfflineListItem
import com.dradenor.yike.mvp.offline.repository.OfflineRepository
import com.dradenor.yike.mvp.offline.repository.cache.OfflineCache
import com.dradenor.yike.mvp.offline.util.FormatFileSizeHelper
import com.dradenor.yike.mvp.offline.util.OfflineStepInfo
import com.dradenor.yike.mvp.offline.view.OfflineRoomDialog
import com.dradenor.yike.mvp.plugin.plugin.dialog.OnDialogBtnClickListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import offline.download.OfflineDownloadLogs

/**
 * view is nullable because release() clears it, so every view call uses a safe call and leaving
 * the screen cannot keep the view reachable.
 */
class OfflineDownLessonPresenter(act: FragmentActivity, var view: IView?) : BaseOfflinePresenter(act), IPresenter {

    companion object {

        const val TAG = "OfflineDownLessonPresenter"
        /**
         * The %d value tells where room entry failed: 0 for an empty offline URL, 1 for missing
         * pre JSON or preloading data, 2 for missing initroom data in the enter JSON.
         */
        const val HINT_TXT = "本地缓存异常(%d)，请删除后重新缓存！"

        // Minimum interval in milliseconds between two room entries
        const val DOUBLE_CHECK = 1000L
    }

    private var delDialog: OfflineRoomDialog? = null
    /**
     * Holds the course whose videos are listed; loadList replaces it, and courseId, isDataEmpty
     * and filter() all read it.
     */
    var clickItem: OfflineListItem? = null

    @JvmField
    var waitingDialogUtil = DialogUtil()

    /**
     * Wall-clock time in milliseconds of the last accepted toMixRoom call, used for debouncing.
     */
    private var lastMixRoomTime = 0L

    override fun initData(forceRefresh: Boolean) {
        loadList(forceRefresh)
        checkSpace()
    }

    override fun loadList(forceRefresh: Boolean) {
        if (forceRefresh) {
            // When no item is set yet, courseId falls back to 0 and the fetch still goes ahead
            // after logging.
            var courseId = clickItem?.courseId ?: 0L
            if (courseId == 0L) {
                OfflineDownloadLogs.LOG.e(TAG, "courseId为0 异常")
            }
            coroutineScope.launch {
                try {
                    clickItem = OfflineRepository.getInstance().getClickItem(forceRefresh, courseId)
                    // forceRefresh is always true inside this branch, so every fetched item is
                    // saved to OfflineCache, which the non-refresh branch reads back.
                    if (forceRefresh) clickItem?.let { OfflineCache.getInstance().saveClickItem(it) }

                    view?.showList(filter())
                } catch (e: Exception) {
                    e.printStackTrace()
                    // On any failure the view gets null rather than the previous list.
                    view?.showList(null)
                }
            }
        } else {
            // Reads synchronously from the cache with no coroutine and no repository call.
            this.clickItem = OfflineCache.getInstance().getClickItem()
            view?.showList(filter())
        }
    }

    fun checkSpace() {
        coroutineScope.launch {
            try {
                view?.showSpace(FormatFileSizeHelper.format(getSpace()))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The delete runs before the reload, so the forced refresh fetches the list without the
     * removed videos; nothing is deleted if the view has no context.
     */
    override fun deleteItem(selectedList: ArrayList<VideoInfo>) {
        coroutineScope.launch {
            try {
                view?.currContext?.let { OfflineRepository.getInstance().delete(it as Activity, selectedList) }
                loadList(true)
                checkSpace()
                view?.performManageClick()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Keeps only videos with state 4, sorted ascending by lessonIndex. For example, states [4,2,4]
     * with lessonIndex [3,1,1] give two videos in the order 1, 3. A null item or null videoInfos
     * gives an empty list.
     */
    private fun filter(): ArrayList<VideoInfo> =
        clickItem?.videoInfos?.filter { it.state == 4 }
            ?.sortedBy { it.lessonIndex }
            ?.let { list ->
                ArrayList<VideoInfo>().apply {
                    list.forEach {
                        add(it)
                    }
                }
            } ?: ArrayList()

    fun showDeleteDialog(selectedList: ArrayList<VideoInfo>) {
        if (selectedList.size == 0) return
        // Dismisses any earlier dialog, so at most one delete prompt is shown at a time.
        delDialog?.dismiss()
        val dialog = OfflineRoomDialog()
        delDialog = dialog
        // If the view is gone, this returns after delDialog has been replaced but before the new
        // dialog is shown.
        val activity = view?.currContext as Activity? ?: return
        dialog.init(activity)
        delDialog?.apply {
            updateAttrs("确定删除所选视频吗？", null, "取消", "删除")
            setListener(object : OnDialogBtnClickListener {
                override fun onCancelClick() {
                }

                // Only confirm acts; cancel just closes the dialog.
                override fun onConfirmClick() {
                    deleteItem(selectedList)
                }
            })
            show()
        }
    }

    override fun release() {
        waitingDialogUtil.dismissWaitingDialog()
        delDialog?.dismiss()
        delDialog = null

        view = null
    }

    val courseId: Long
        get() = clickItem?.courseId ?: 0L

    /**
     * Checks the raw videoInfos and not the filtered list, so it is false even when no video has
     * state 4.
     */
    val isDataEmpty: Boolean
        get() = clickItem?.videoInfos == null || clickItem?.videoInfos?.size == 0

    fun toMixRoom(item: VideoInfo) {
        val currentTime = System.currentTimeMillis()
        // Debounce example: taps at 10,000 ms and 10,600 ms differ by 600, which is under 1000, so
        // the second tap is ignored.
        if (currentTime - lastMixRoomTime < DOUBLE_CHECK) return

        val activity = view?.currContext as Activity? ?: return
        waitingDialogUtil.showWaitingDialog(activity, "正在加载中...")
        // Updated only after an Activity is found, so a tap without a view does not start the
        // debounce window.
        lastMixRoomTime = currentTime
        coroutineScope.launch {
            try {
                val offlineUrl = OfflineRepository.getInstance().getOfflineUrl(item)
                if (TextUtils.isEmpty(offlineUrl)) {
                    ToastUtil.showTextInToast(String.format(HINT_TXT, 0))
                    waitingDialogUtil.dismissWaitingDialog()
                    return@launch
                }

                // A single step info, and so a single traceId, is shared by all the stats events
                // of this entry attempt.
                val stepInfo = OfflineStepInfo(
                    item.courseId, item.resourceId.toLong()
                )
                StatsReporter.recordEvent(CourseEvents.fmd008Event,
                    "lessonID", stepInfo.lessonId.toString(),
                    "courseID", stepInfo.courseId.toString(),
                    "traceID", stepInfo.traceId)

                OfflineDownloadLogs.LOG.e("offlineUrl", "url: $offlineUrl")

                // The pre JSON is parsed on the IO dispatcher, and a parse exception becomes null,
                // which the next check handles.
                val enterPre: EnterRoomPre? = withContext(Dispatchers.IO) {
                    try {
                        GsonUtils.fromJsonSafe(item.preJson, EnterRoomPre::class.java)
                    } catch (e: Exception) {
                        OfflineDownloadLogs.LOG.e("toMixRoom", "pre解析异常：e -> ${e.message}")
                        null
                    }
                }

                val preloading = enterPre?.preloading
                // Failure events report the raw item.resourceId, while success events use
                // stepInfo.lessonId.
                if (enterPre == null || preloading == null) {
                    ToastUtil.showTextInToast(String.format(HINT_TXT, 1))
                    StatsReporter.recordEvent(CourseEvents.fmd009Event,
                        "lessonID", item.resourceId,
                        "courseID", item.courseId.toString(),
                        "isSuccess", "0",
                        "traceID", stepInfo.traceId)

                    waitingDialogUtil.dismissWaitingDialog()
                    return@launch
                }

                StatsReporter.recordEvent(CourseEvents.fmd009Event,
                    "lessonID", stepInfo.lessonId.toString(),
                    "courseID", stepInfo.courseId.toString(),
                    "isSuccess", "1",
                    "traceID", stepInfo.traceId)

                // Points the player at the local file and clears the address list, so only the
                // offline URL is played.
                preloading.mixRoomVideoInfo?.videoAddress = offlineUrl
                preloading.mixRoomVideoInfo?.videoAddressList = ArrayList()
                val resourceId = item.resourceId.toLong()
                // If init or roomInfo is missing, the key becomes the string "null" because of
                // toString on a null value. The default is 0.
                val lastProgress = PlayProgressManager.getPlayCurPos(
                    resourceId, enterPre.init?.roomInfo?.liveRoomId.toString(), 0)
                // The saved position is in milliseconds and is stored in seconds, e.g. 125,400
                // becomes 125.
                preloading.mixRoomVideoInfo?.currentVideoProgress = (lastProgress / 1000).toInt()

                // Cache keys use this presenter's courseId, taken from clickItem, not
                // item.courseId.
                InitCache.getInstance().storeValue(courseId, resourceId, enterPre.init)
                PreloadingCache.getInstance().storeValue(courseId, resourceId, preloading)

                val enterEnter: EnterRoomEnter? = withContext(Dispatchers.IO) {
                    try {
                        GsonUtils.fromJsonSafe(item.enterJson, EnterRoomEnter::class.java)
                    } catch (e: Exception) {
                        OfflineDownloadLogs.LOG.e("toMixRoom", "enter解析异常：e -> ${e.message}")
                        null
                    }
                }

                val initRoomDTO = enterEnter?.initroom

                if (initRoomDTO == null) {
                    ToastUtil.showTextInToast(String.format(HINT_TXT, 2))

                    StatsReporter.recordEvent(CourseEvents.fmd010Event,
                        "lessonID", item.resourceId,
                        "courseID", item.courseId.toString(),
                        "isSuccess", "0",
                        "traceID", stepInfo.traceId)
                    waitingDialogUtil.dismissWaitingDialog()
                } else {
                    StatsReporter.recordEvent(CourseEvents.fmd010Event,
                        "lessonID", stepInfo.lessonId.toString(),
                        "courseID", stepInfo.courseId.toString(),
                        "isSuccess", "1",
                        "traceID", stepInfo.traceId)
                    // The DTO is transformed before it is cached, so readers of InitRoomCache see
                    // the transformed version.
                    StyleConfigDTO.transfer(initRoomDTO)
                    InitRoomCache.getInstance().storeValue(courseId, resourceId, initRoomDTO)
                    waitingDialogUtil.dismissWaitingDialog()
                    val preloadDownInfo = RoomDownInfoConverter.createPreloadData(courseId, resourceId)

                    // Sends the change event before the jump, while the waiting dialog is already
                    // dismissed.
                    OfflineCacheManager.getInstance().post(OfflineCacheChanged(true))

                    stepInfo.enterRoomTimestamp = DateUtils.getApproximateServerTimeMillis()

                    // If the Activity is gone by now, the coroutine ends without navigating, but
                    // the caches stay filled.
                    MixPageDispatcher.getInstance().jumpToDownloadPage(
                        (view?.currContext as Activity?) ?: return@launch,
                        courseId,
                        resourceId,
                        preloadDownInfo)
                }
            } catch (e: Exception) {
                // Any other exception only closes the dialog and logs; the user gets no toast.
                waitingDialogUtil.dismissWaitingDialog()
                OfflineDownloadLogs.LOG.e("toMixRoom", "数据异常，e -> ${e.message}")
            }
        }
    }
}
