/*
 * Drives an offline-course list screen: it reads cached download items, reports download counts
 * and total space to an IView, and shows only items whose spaceLong is above zero. Every download
 * callback (prepare, start, stop, finish, delete, error) simply calls loadList again, so the
 * screen is rebuilt from the repository after each event. The state field, filled by loadList,
 * decides whether onSpeed and the delayInvoke loop push speed text. Deletion is two steps:
 * showDeleteDialog asks for confirmation, and deleteItem removes the selected videos and reloads.
 * release drops the view, so later coroutine work skips UI updates through the null-safe calls.
 */
package com.dradenor.yike.mvp.offline.presenter

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.baidu.homework.download.CacheStoreFactory
import com.baidu.homework.download.NetSpeedMonitor
import com.baidu.homework.livecommon.util.ToastUtil
import com.baidu.homework.livecommon.util.playback.VideoInfo
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.dradenor.yike.mvp.offline.base.BaseOfflinePresenter
import com.dradenor.yike.mvp.offline.model.OfflineListItem
import com.dradenor.yike.mvp.offline.repository.OfflineRepository
import com.dradenor.yike.mvp.offline.repository.cache.OfflineCache
import com.dradenor.yike.mvp.offline.util.FormatFileSizeHelper
import com.dradenor.yike.mvp.offline.util.SpaceUtil
import com.dradenor.yike.mvp.offline.view.IView
import com.dradenor.yike.mvp.offline.view.OfflineRoomDialog
import com.dradenor.yike.mvp.plugin.plugin.dialog.OnDialogBtnClickListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import formatting.SizeFormatter

class OfflineCoursePresenter(act: FragmentActivity, var view: IView?) : BaseOfflinePresenter(act), IPresenter {
    companion object {
        /**
         * Read by every PatchProxy.proxy call here; when the proxy reports the call as supported,
         * the method's own body is skipped.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    /**
     * Full item list from the repository cache, kept unfiltered so SpaceUtil.getTotSpace counts
     * every item, not just the shown ones.
     */
    private var list: ArrayList<OfflineListItem>? = null

    /**
     * Filtered copy handed to the view; null until the first loadList finishes, which makes
     * isDataEmpty return true before then.
     */
    var showList: ArrayList<OfflineListItem>? = null
    private var delDialog: OfflineRoomDialog? = null
    private var netSpeedHelper : NetSpeedMonitor = NetSpeedMonitor()

    /**
     * Set from the first element of getDownloadingCount in loadList; speed text is pushed only
     * while it equals 99.
     */
    var state = 100

    // Refreshes the shown net speed every 1.5 s while downloading
    private fun delayInvoke() {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 48136, arrayOf<Class<*>>(), Void.TYPE)
        if (proxy.isSupported) {
            return
        }
        // Each tick launches a new coroutine and calls delayInvoke again at its end, so the loop
        // does not nest. When coroutineScope is cancelled, delay throws CancellationException, the
        // catch below prints it and the loop stops.
        coroutineScope.launch {

            try {
                delay(1500)
                withContext(Dispatchers.Main) {
                    view?.getCurrContext()?.let {
                        val speed = netSpeedHelper.getSpeedText(it)
                        if (state == 99) {
                            view?.updateSpeedColor("#61000000")
                            view?.updateSpeed(speed)
                        }
                    }
                }
                // Rescheduled even when view is null or state is not 99, so the loop keeps polling
                // until cancelled or until an exception is thrown.
                delayInvoke()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun initData(forceRefresh: Boolean) {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(if (forceRefresh) 1.toByte() else 0.toByte()), this, changeQuickRedirect, false, 48135, arrayOf<Class<*>>(Boolean::class.java), Void.TYPE)
        if (!proxy.isSupported) {
            loadList()
            // The polling loop starts only when isUseDashVader is false; onSpeed can still update
            // the speed text either way.
            if (!CacheStoreFactory.isUseDashVader())
                delayInvoke()
        }
    }

    override fun isDataEmpty(): Boolean {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 48138, arrayOf<Class<*>>(), Boolean::class.java)
        // If the patch proxy handles the call, its result is returned; otherwise the list counts
        // as empty when it is null or has size 0.
        return if (proxy.isSupported) {
            proxy.result as Boolean
        } else showList == null || showList!!.size == 0
    }

    override fun loadList() {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 48139, arrayOf<Class<*>>(), Void.TYPE)
        if (proxy.isSupported) {
            return
        }
        coroutineScope.launch {
            try {
                list = OfflineRepository.getInstance().loadFromCache()
                // The cache is refilled with the fresh list before the counts and space are read.
                OfflineCache.getInstance().initData(list)

                // Element 0 becomes state and is sent to the view together with element 1.
                val arr = OfflineRepository.getInstance().getDownloadingCount(false)
                state = arr[0].toInt()
                view?.updateDownloadState(arr[0].toInt(), arr[1].toInt())

                val space = SpaceUtil.getTotSpace(list)
                view?.showSpace(FormatFileSizeHelper.format(space))
                // A new list is built on each load, so the view always gets a separate object. For
                // example, items with spaceLong 0 and 2048 leave only the 2048 item.
                showList =  ArrayList<OfflineListItem>()
                list?.filter {
                    it.spaceLong > 0
                }?.forEach {
                    showList?.add(it)
                }
                // Only the list hand-off is forced onto the main thread; the earlier view calls
                // run on whatever dispatcher coroutineScope uses.
                withContext(Dispatchers.Main) {
                    view?.showList(showList)
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * This callback and the five after it all react by reloading the whole list.
     */
    override fun onPrepare(taskId: String?) {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(taskId), this, changeQuickRedirect, false, 48143, arrayOf<Class<*>>(String::class.java), Void.TYPE)
        if (!proxy.isSupported) {
            loadList()
        }
    }

    override fun onStart(taskId: String?) {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(taskId), this, changeQuickRedirect, false, 48144, arrayOf<Class<*>>(String::class.java), Void.TYPE)
        if (!proxy.isSupported) {
            loadList()
        }
    }

    override fun onStop(taskId: String?) {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(taskId), this, changeQuickRedirect, false, 48145, arrayOf<Class<*>>(String::class.java), Void.TYPE)
        if (!proxy.isSupported) {
            loadList()
        }
    }

    override fun onFinish(taskId: String?) {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(taskId), this, changeQuickRedirect, false, 48146, arrayOf<Class<*>>(String::class.java), Void.TYPE)
        if (!proxy.isSupported) {
            loadList()
        }

    }

    override fun onDelete(taskId: String?) {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(taskId), this, changeQuickRedirect, false, 48147, arrayOf<Class<*>>(String::class.java), Void.TYPE)
        if (!proxy.isSupported) {
            loadList()
        }
    }

    override fun onError(lessonId: String?) {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(lessonId), this, changeQuickRedirect, false, 48148, arrayOf<Class<*>>(String::class.java), Void.TYPE)
        if (!proxy.isSupported) {
            loadList()
        }

    }

    override fun onSpeed(speed: Long) {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(speed), this, changeQuickRedirect, false, 48149, arrayOf<Class<*>>(Long::class.java), Void.TYPE)
        if (!proxy.isSupported) {
            if (state == 99) {
                // The speed value is formatted by SizeFormatter and given a "/s" suffix, and it is
                // shown only when state equals 99.
                val speedStr = SizeFormatter.formatSize(speed) + "/s"
                view?.updateSpeedColor("#61000000")
                view?.updateSpeed(speedStr)
            }
        }
    }

    fun saveClickItem(item: OfflineListItem) {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(item), this, changeQuickRedirect, false, 48142, arrayOf<Class<*>>(OfflineListItem::class.java), Void.TYPE)
        if (!proxy.isSupported) {
            OfflineCache.getInstance().saveClickItem(item)
        }

    }

    override fun release() {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 48137, arrayOf<Class<*>>(), Void.TYPE)
        if (!proxy.isSupported) {
            // Dismisses any open confirmation dialog and nulls the view, so running coroutines
            // stop touching the UI.
            delDialog?.dismiss()
            delDialog = null
            view = null
        }

    }

    override fun deleteItem(selectedList: ArrayList<OfflineListItem>) {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(selectedList), this, changeQuickRedirect, false, 48140, arrayOf<Class<*>>(ArrayList::class.java), Void.TYPE)
        if (proxy.isSupported) {
            return
        }
        coroutineScope.launch {

            try {
                // When the context is null, nothing is deleted, but the list is still reloaded and
                // performManageClick still runs.
                view?.getCurrContext()?.let {
                    val selectVideoInfos = ArrayList<VideoInfo>()
                    // Flattens the videoInfos of all selected items. Only videos with state 4 are
                    // passed on: for items holding states [4, 1] and [4], two videos are deleted.
                    selectedList.forEach {
                        selectVideoInfos.addAll(it.videoInfos)
                    }
                    val list = ArrayList<VideoInfo>()
                    selectVideoInfos.forEach {
                        if (it.state == 4) {
                            list.add(it)
                        }
                    }
                    // The context is cast to Activity; a failure here, or inside the repository,
                    // lands in the catch below and shows a toast.
                    OfflineRepository.getInstance().delete(it as Activity, list)
                }

                // Reloads so the list and space reflect the deletion, then tells the view to run
                // its manage-click action.
                loadList()
                view?.performManageClick()
            } catch (e: Exception) {
                e.printStackTrace()
                ToastUtil.showTextInToast("删除异常")
            }
        }
    }

    fun showDeleteDialog(selectedList: ArrayList<OfflineListItem>) {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(selectedList), this, changeQuickRedirect, false, 48141, arrayOf<Class<*>>(ArrayList::class.java), Void.TYPE)
        if (proxy.isSupported) {
            return
        }
        // With an empty selection no dialog is created.
        if (selectedList.size == 0) {
            return
        }
        // Kept in a field so release can dismiss it.
        delDialog = OfflineRoomDialog()
        (view?.getCurrContext() as Activity?)?.let {
            delDialog?.init(it)
            delDialog?.updateAttrs("确定删除所选课程吗？", null, "取消", "删除")
            delDialog?.setListener(object : OnDialogBtnClickListener {
                override fun onConfirmClick() {
                    val proxy = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 48171, arrayOf<Class<*>>(), Void.TYPE)
                    if (proxy.isSupported) {
                        return
                    }

                    // Uses the selection captured when the dialog was opened, not any selection
                    // made later.
                    deleteItem(selectedList)
                }

                override fun onCancelClick() {
                }

            })
            delDialog?.show()
        }
    }
}
