package com.dradenor.yike.mvp.offline.base

import androidx.fragment.app.FragmentActivity
import com.dradenor.yike.mvp.offline.repository.OfflineRepository
import com.dradenor.yike.mvp.offline.util.SpaceUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/**
 * 离线缓存各页的共同部分：页面、协程作用域（主线程），以及缓存任务的各个事件（默认不处理）。
 */
abstract class BaseOfflinePresenter(@JvmField protected val act: FragmentActivity) {
    @JvmField
    protected val coroutineScope: CoroutineScope = MainScope()

    open fun onPrepare(taskId: String?) {
    }

    open fun onStart(taskId: String?) {
    }

    open fun onProgress(taskId: String?) {
    }

    open fun onStop(taskId: String?) {
    }

    open fun onFinish(taskId: String?) {
    }

    open fun onDelete(taskId: String?) {
    }

    open fun onError(lessonId: String?) {
    }

    /** Download speed, bytes per second. */
    open fun onSpeed(speed: Long) {
    }

    /** The bytes the cached lessons take now. */
    suspend fun getSpace(): Long {
        return SpaceUtil.getTotSpace(OfflineRepository.getInstance().loadFromCache())
    }

    /** Stops the page's coroutines. */
    open fun release() {
        coroutineScope.cancel()
    }
}
