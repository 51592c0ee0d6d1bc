/*
 * Shows the in-progress downloads. loadList reads the dispatcher's video list on the IO
 * dispatcher, keeps items in states 1, 2, 3 or 6, copies them into showList on Main, hands that
 * list to the view, then shows the remaining space. Every download callback (prepare, start,
 * progress, stop, finish, error, delete) simply reloads the whole list. Deletion goes through a
 * confirmation dialog, then the repository, then a reload. release drops the dialog and the view,
 * so later reloads no longer reach a view.
 */
package com.dradenor.yike.mvp.offline.downloading.presenter

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.baidu.homework.livecommon.util.playback.GuardVideoInfoDispatcher
import com.baidu.homework.livecommon.util.playback.VideoInfo
import com.dradenor.yike.mvp.offline.base.BaseOfflinePresenter
import com.dradenor.yike.mvp.offline.downloading.view.IDownloadingView
import com.dradenor.yike.mvp.offline.repository.OfflineRepository
import com.dradenor.yike.mvp.offline.util.FormatFileSizeHelper
import com.dradenor.yike.mvp.offline.view.OfflineRoomDialog
import com.dradenor.yike.mvp.plugin.plugin.dialog.OnDialogBtnClickListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 *  下载中列表的Presenter
 */
class OfflineDownloadingPresenter(act: FragmentActivity, var view: IDownloadingView?) :
    BaseOfflinePresenter(act), IPresenter {


    private var delDialog: OfflineRoomDialog? = null
    /**
     * The same list instance is cleared and refilled on each load, so the view always receives
     * this one object.
     */
    var showList: ArrayList<VideoInfo>? = ArrayList()

    override fun initData(forceRefresh: Boolean) {
        loadList()
    }

    override fun isDataEmpty(): Boolean {
        // Both null and zero items count as empty.
        return showList == null || showList?.size == 0
    }

    override fun release() {
        delDialog?.dismiss()
        delDialog = null
        view = null
    }


    override fun onProgress(taskId: String?) {
        loadList(true)
    }





    /**
     * forceRefresh is not read, so every call reloads. On any exception the view gets
     * showList(null) instead.
     */
    override fun loadList(forceRefresh: Boolean) {
        coroutineScope.launch {
            try {
                var listFilter: List<VideoInfo>? = null
                withContext(Dispatchers.IO) {
                    listFilter = GuardVideoInfoDispatcher.getInstance().videoInfoList.filter {
                        it.state == 1 || it.state == 3 || it.state == 2 || it.state == 6
                    }
                }
                withContext(Dispatchers.Main) {
                    showList?.clear()
                    listFilter?.forEach {
                        // Null entries from the filtered list are skipped.
                        it?.let { showList?.add(it) }
                    }
                    view?.showList(showList)
                    checkSpace() // 检查空间
                }

            } catch (e: Exception) {
                e.printStackTrace()
                view?.showList(null)
            }
        }
    }


    override fun onPrepare(taskId: String?) {
        super.onPrepare(taskId)
        loadList(true)
    }

    override fun onStart(taskId: String?) {
        super.onStart(taskId)
        loadList(true)
    }


    override fun onStop(taskId: String?) {
        super.onStop(taskId)
        loadList(true)
    }

    override fun onFinish(taskId: String?) {
        super.onFinish(taskId)
        loadList(true)
    }

    override fun onError(lessonId: String?) {
        super.onError(lessonId)
        loadList(true)
    }
    // 刷新下载中列表
    override fun onDelete(taskId: String?) {
        super.onDelete(taskId)
        loadList(true)
    }

    override fun deleteItem(selectedList: ArrayList<VideoInfo>) {
        coroutineScope.launch {
            try {
                (view?.currContext)?.let {
                    // The cast throws if the context is not an Activity, and the catch below
                    // handles it. With no view or context, nothing is deleted, but the reload
                    // still runs.
                    OfflineRepository.getInstance().delete(
                        it as Activity,
                        selectedList
                    )
                }
                loadList(true)
                view?.performManageClick()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    fun showDeleteDialog(selectedList: ArrayList<VideoInfo>) {
        // An empty selection opens no dialog.
        if (selectedList.size == 0) return
        // Any earlier dialog is dismissed, so only one is kept.
        delDialog?.dismiss()
        val dialog = OfflineRoomDialog()
        delDialog = dialog
        (view?.currContext as Activity?)?.let { activity ->
            dialog.init(activity)
            // The dialog is only set up and shown when the context is an Activity. Otherwise it
            // stays stored but unshown.
            delDialog?.updateAttrs("确定删除所选视频吗？", null, "取消", "删除")
            delDialog?.setListener(object : OnDialogBtnClickListener {
                override fun onConfirmClick() {
                    // Confirm deletes exactly the list that was passed in. Cancel does nothing.
                    deleteItem(selectedList)
                }

                override fun onCancelClick() {
                }

            })
            delDialog?.show()
        }
    }

    // 检查剩余空间并展示
    suspend fun checkSpace() {
        // With no view, the method returns before reading the space.
        try {
            (view ?: return)?.showSpace(FormatFileSizeHelper.format(getSpace().toLong()))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
