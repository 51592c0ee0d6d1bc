package com.dradenor.yike.mvp.kmp.present

import android.app.Activity
import android.view.ViewGroup
import com.dradenor.yike.mvp.offline.repository.OfflineRepository
import com.dradenor.yike.mvp.offline.util.FormatFileSizeHelper
import com.dradenor.yike.mvp.offline.util.SpaceUtil
import com.dradenor.yike.mvp.kmp.util.KmpUtil
import com.tencent.kuikly.core.render.android.expand.KuiklyRenderViewBaseDelegator
import com.tencent.kuikly.core.render.android.expand.module.sendKuiklyEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import logging.Logger2
import org.json.JSONObject

/**
 * Kuikly 页面的宿主逻辑：页面名、所在页面与容器、页面的生命周期与事件，以及缓存任务的各个事件（默认不处理）。
 */
abstract class BaseKmpPresent(
    @JvmField protected val mPageName: String,
    @JvmField protected val mContext: Activity,
    @JvmField protected val mKuiklyRenderViewDelegator: KuiklyRenderViewBaseDelegator,
    @JvmField protected val hrContainerView: ViewGroup
) {
    @JvmField
    protected val log: Logger2 = Logger2("Kmp_$mPageName", true)

    @JvmField
    protected val coroutineScope: CoroutineScope = MainScope()

    /** An event the page sent, by name. */
    open fun dealBaseEvent(eventName: String, data: JSONObject) {
        log.d("dealBaseEvent", eventName)
    }

    open fun onLifeCreate() {
    }

    open fun onLifeResume() {
    }

    open fun onLifePause() {
    }

    /** Stops the page's coroutines. */
    open fun onLifeDestroy() {
        coroutineScope.cancel()
    }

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

    /** The bytes the cached lessons take now. */
    suspend fun getCurrentSpace(): Long? {
        return SpaceUtil.getTotSpace(OfflineRepository.getInstance().loadFromCache())
    }

    /** Tells the page the used and the free space ("offlineUpdateSpace"). */
    fun dealCheckSpace() {
        coroutineScope.launch {
            try {
                val data = JSONObject()
                data.put("alreadyUseSpace", FormatFileSizeHelper.format(getCurrentSpace() ?: 0L))
                data.put("availableSpace", KmpUtil.availableSpace)
                sendKuiklyEvent(mContext, "offlineUpdateSpace", data)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
