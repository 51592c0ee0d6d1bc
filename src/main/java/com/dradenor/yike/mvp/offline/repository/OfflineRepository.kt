/*
 * Builds the offline-cache data for the offline screens. Video records from
 * GuardVideoInfoDispatcher are grouped by course into OfflineListItem objects, and a download
 * status and count are derived from them. OfflineCache holds the shared result:
 * getDownloadingCount reloads it through loadFromCache when asked to or when it is empty, and
 * getClickItem reads its item unless forced to rebuild from storage. The other calls remove tasks
 * by resource id, post a course list request, and resolve a local playlist path for playback.
 */
package com.dradenor.yike.mvp.offline.repository

import android.app.Activity
import android.text.TextUtils
import config.AppContext
import com.baidu.homework.common.net.Net
import com.baidu.homework.db.model.VideoCacheModel
import com.baidu.homework.download.GuardCacheRouter
import com.baidu.homework.livecommon.util.playback.GuardVideoInfoDispatcher
import com.baidu.homework.livecommon.util.playback.VideoInfo
import com.dradenor.yike.mvp.offline.model.OfflineListItem
import com.dradenor.yike.mvp.offline.repository.cache.OfflineCache
import crypto.M3u8Helper
import app.statcode.M3u8Task
import live.netrequest.NetRequests
import offline.download.OfflineDownloadLogs
import playback.PlaybackStats
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class OfflineRepository {
    /**
     * Every withContext block in this class runs on this dispatcher. Outside code can read it but
     * cannot replace it.
     */
    var defaultDispatcher: CoroutineDispatcher = Dispatchers.IO
        private set
    companion object {
        /**
         * The synchronized lazy delegate means that even if several threads call getInstance at
         * the same moment, only one instance is created.
         */
        private val sInstance: OfflineRepository by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            OfflineRepository()
        }

        fun getInstance() : OfflineRepository = sInstance
    }

    //读本地缓存数据
    suspend fun loadFromCache() : ArrayList<OfflineListItem> {
        val list = ArrayList<OfflineListItem>()
        withContext(defaultDispatcher) {
            val allVideoList = GuardVideoInfoDispatcher.getInstance().videoInfoList
            val localVideoList = mutableListOf<VideoInfo>()
            // Null entries from the dispatcher are dropped before grouping.
            allVideoList.forEach {
                it?.let {
                    localVideoList.add(it)
                }
            }
            // Sorting makes videos of one course adjacent, so the single pass below builds one
            // item per course. For example, course ids 7, 3, 7 become 3, 7, 7 and give two items,
            // not three.
            if (localVideoList.size > 1) {
                localVideoList.sortBy {
                    it.courseId
                }
            }

            //按课程分类
            var lastCourseId = 0L
            var newCourseItem: OfflineListItem? = null
            var newCourseSize = 0L
            for (item in localVideoList) {
                if (item.courseId != lastCourseId) {
                    // When a new course starts, the running size total belongs to the previous
                    // course. It is stored on that item before the total is reset.
                    newCourseItem?.spaceLong = newCourseSize
                    newCourseSize = 0
                    lastCourseId = item.courseId
                    newCourseItem = OfflineListItem(lastCourseId).apply {
                        courseName = item.courseName ?: ""
                        courseDateTitle = item.courseDateTitle ?: ""
                        courseTag = item.courseTag ?: ""
                        //生成课程对象
                        this.videoInfos.add(item)
                    }
                    newCourseItem ?: return@withContext
                    list.add(newCourseItem)
                } else {
                    //属于同一课程点
                    newCourseItem?.videoInfos?.add(item)
                }

                //只统计已下载完成的视频大小
                if (item.state == 4) {
                    // For example, if course 3 has finished videos of 100 and 50 and one
                    // unfinished video, its spaceLong becomes 150.
                    newCourseSize += item.downloadSize
                }
            }
            // The last course never reaches a course change inside the loop, so its total is
            // assigned here.
            if (list.size >= 1) {
                val lastItem = list[list.size - 1]
                lastItem.spaceLong = newCourseSize
            }
        }
        return list
    }

    //删除课程或视频点
    suspend fun delete(activity: Activity, selectedList: List<VideoInfo>) {
        // Any exception is printed and swallowed, so the caller is not told that removal failed.
        try {
            val list = mutableListOf<String>()
            selectedList.forEach { videoInfo ->
                list.add(videoInfo.resourceId)
            }
            GuardVideoInfoDispatcher.getInstance().removeTasks(activity, list)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The mutex serializes calls, so concurrent refreshes of OfflineCache and the counting that
     * follows do not interleave.
     */
    private val downloadingCountMutex = Mutex()
    //从切换到另一页面返回，如果正在下载，则标题“离线缓存（1）”显示
    suspend fun getDownloadingCount(fetchSource: Boolean = true): Array<Int> {
        downloadingCountMutex.withLock {
            // The value stays 100 when no video is downloading, paused or in error.
            var state = 100 //99：有正在下载，101：有暂停，102：有错误
            var downloadingCount = 0 //正在下载、等待下载、暂停和错误的总数量
            var downloadingSingleCount = 0 //正在下载的数量
            var pauseCount = 0 //暂停的数量
            var errorCount = 0 //错误的数量
            withContext(defaultDispatcher) {
                //从本地缓存中获取
                if (fetchSource || OfflineCache.getInstance().getList() == null) {
                    OfflineCache.getInstance().initData(getInstance().loadFromCache())
                }
                    val map = OfflineCache.getInstance().getList()
                    map?.forEach {
                        it.videoInfos.forEach {
                            // States 1, 2, 3 and 6 add to the total. Within that total, state 1
                            // counts as downloading, 3 as paused and 6 as an error.
                            if (it.state == 1 || it.state == 3 || it.state == 6 || it.state == 2) {
                                downloadingCount++
                            }
                            if (it.state == 1) {
                                downloadingSingleCount++
                            }
                            if (it.state == 3) {
                                pauseCount++
                            }
                            if (it.state == 6) {
                                errorCount++
                            }
                        }
                    }
                // Priority is downloading, then paused, then error. For example, 0 downloading, 2
                // paused and 1 error give 101.
                if (downloadingSingleCount > 0) {
                    state = 99
                } else {
                    if (pauseCount > 0) {
                        state = 101
                    } else {
                        if (errorCount > 0) {
                            state = 102
                        }
                    }
                }
            }
            // The result is [state, total count].
            return arrayOf(state, downloadingCount)
        }
    }

    //网络请求获取课程列表
    fun getLessonListNet(courseId: String, success: Net.SuccessListener<Coursecachelist>, fail: Net.ErrorListener) {
        // The course id becomes the request input. Both callbacks are passed unchanged to the POST
        // request, which uses the application context.
        val param = Coursecachelist.Input.buildInput(courseId)
        NetRequests.post(AppContext.getApplication(), param, success, fail)
    }

    //获取一条视频信息
     suspend fun getClickItem(forceRefresh: Boolean = false, courseId: Long): OfflineListItem? {
        var item: OfflineListItem? = null
        // If a forced reload finds no course with this id, the result is null.
        if (forceRefresh) {//强制从数据库获取
            withContext(defaultDispatcher) {
             val  list = getInstance().loadFromCache()
              list.forEach {
                  if (it.courseId == courseId ) {
                     item = it
                  }
                }
            }
        } else {//从缓存获取
           // Without forceRefresh, the item is whatever OfflineCache currently holds, whatever
           // courseId was passed.
           item = OfflineCache.getInstance().getClickItem()
        }
        return item
    }

     suspend fun getOfflineUrl(info: VideoInfo):String ?{
        var offlinePath: String? = null
        withContext(defaultDispatcher) {
            var m3u8Task: M3u8Task ?= null
            var videosCached: List<VideoCacheModel>? = null
            // Any query exception leaves videosCached null, which is handled below as not found.
            try {
                videosCached = GuardCacheRouter.queryVideosByResourceId(info.resourceId)
                if (videosCached != null) {
                    PlaybackStats.log("offline：找到了数据" + videosCached[0])
                }
            } catch (e: Exception) {
                //查询失败时按未找到处理
            }
            if (videosCached != null && !videosCached.isEmpty()) {
                // Only the first cached record for the resource is used to build the task.
                m3u8Task = M3u8Task.fromCache(videosCached[0])

            }
            // The result is null when no record was found or when the helper returns an empty
            // path. Each case writes its own error log.
            if (m3u8Task != null) {
                val localPlaylistPath = M3u8Helper.getLocalPlaylistPath(m3u8Task)
                if (!TextUtils.isEmpty(localPlaylistPath)) {
                    offlinePath = localPlaylistPath
                }else{
                    OfflineDownloadLogs.LOG.e("getOfflineUrl", "视频文件解密保存失败,请删除任务后重新缓存")
                }
            } else {
                OfflineDownloadLogs.LOG.e("getOfflineUrl", "资源查找失败，请删除任务后重新缓存")
            }
        }
        return offlinePath
    }
}
