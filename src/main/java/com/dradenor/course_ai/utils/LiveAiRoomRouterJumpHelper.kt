/*
 * Starts entry into an AI classroom outside the live process. When called inside the live process,
 * the URI is packed into a Bundle and sent across with transferServer, and receiverFromClient on
 * the receiving side unpacks it and continues. The receiving path reads the course, lesson and
 * live room ids from the URI and requests in-class switches. It then waits for a usable foreground
 * activity before building a TrackEvent and starting StorePermissionStep.
 */
package com.dradenor.course_ai.utils

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.os.Process
import app.callback.StorePermissionStep
import app.config2.LiveCommonHelper
import locator.ServiceLocator
import app.livelog.LiveLogAiStepTask
import app.report.TrackEvent
import com.baidu.homework.common.utils.DateUtils
import com.baidu.homework.common.utils.ProcessUtils
import com.baidu.homework.livecommon.baseroom.RoomBaseActivity
import com.baidu.homework.livecommon.config.RequestUtil
import com.baidu.homework.livecommon.util.ActivityHelper
import com.baidu.homework.livecommon.util.UriParamUtils
import com.syronix.airclass.services.`in`.ILiveTimeService
import com.dradenor.communication.core.YKPocess
import com.dradenor.communication.core.transact.BaseMethod
import com.dradenor.process.annotation.ProcessAction
import java.io.Serializable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@ProcessAction
class LiveAiRoomRouterJumpHelper() : BaseMethod() {
    /**
     * Runs on the receiving side of transferServer. It uses the current top activity because the
     * sender's activity belongs to another process. A null bundle starts nothing, and the reply is
     * the incoming bundle or an empty one, so it is never null.
     */
    override fun receiverFromClient(bundle: Bundle?): Bundle? {
        LiveLogAiStepTask.debug("切教室：主进程收到子进程消息 当前进程:${Process.myPid()}")
        bundle?.let {
            // The key must match the one written in beginEnterAiRoomStep, or the uri arrives as
            // null.
            val uri = it.getParcelable<Uri>("URI")
            doBeginEnterAiRoomStep(LiveCommonHelper.getTopActivity(), uri)
        }
        return bundle ?: Bundle()
    }

    companion object {
        /**
         * Public entry point. Live-process callers are forwarded, and all other callers run the
         * entry steps directly with their own activity.
         */
        fun beginEnterAiRoomStep(activity: Activity, uri: Uri) {
            if (YKPocess.isLiveProcess()) {
                LiveLogAiStepTask.debug("切教室：子进程发消息给主进程 当前进程:${
                    ProcessUtils.getCurrentProcessName(
                        activity
                    )
                } ${Process.myPid()}")
                val bundle = Bundle().apply {
                    putParcelable("URI", uri)
                }
                transferServer(LiveAiRoomRouterJumpHelper::class.java, bundle)
            } else {
                doBeginEnterAiRoomStep(activity, uri)
            }
        }

        private fun doBeginEnterAiRoomStep(activity: Activity, uri: Uri?) {
            LiveLogAiStepTask.debug("doJumpEnterRoom 路由信息:[${uri}] activity=${activity.javaClass.simpleName}")
            val courseId = UriParamUtils.getLongParam(uri, "courseId")
            val lessonId = UriParamUtils.getLongParam(uri, "lessonId")
            val liveRoomId = UriParamUtils.getLongParam(uri, "liveRoomId")
            // Runs before waiting for an activity, so the request is already under way while the
            // polling below may still be delaying.
            RequestUtil.fetchInClassSwitches(
                LiveCommonHelper.getApplication(), null, courseId, lessonId, 0L
            )
            // The callback may run at once on the calling thread, or later on the main thread
            // after polling, so nothing after this call should rely on it having run.
            getActiveActivity(activity, object : CallBack {
                override fun returnActivity(activeActivity: Activity) {
                    val trackEvent = TrackEvent(
                        courseId,
                        lessonId,
                        liveRoomId,
                        uri.toString(),
                        DateUtils.getApproximateServerTimeMillis()
                    )
                    LiveLogAiStepTask.debug("进教室开始 路由信息:[${uri}] activeActivity=${activeActivity.javaClass.simpleName} 当前进程:${
                        ProcessUtils.getCurrentProcessName(
                            activeActivity
                        )
                    } ${Process.myPid()}")
                    ServiceLocator.getInstance()
                        .getService(ILiveTimeService::class.java)?.onEnterClass()
                    StorePermissionStep(activeActivity, trackEvent).doStepStart()
                }
            })
        }

        /**
         * Worked timing: with an unusable current activity, the first check happens after 200 ms
         * and each retry adds 200 ms. The twentieth check therefore comes at about 4000 ms, and
         * the last top activity is handed to the callback even if it is still unusable.
         */
        private fun getActiveActivity(curActivity: Activity, callBack: CallBack?) {
            if (!isActiveActivity(curActivity)) {
                val mainScope = MainScope()
                mainScope.launch {
                    delay(200)
                    // Poll the top activity until it is usable, giving up after 20 tries
                    var currentRetryCount = 0
                    var topActivity: Activity
                    do {
                        currentRetryCount++
                        topActivity = LiveCommonHelper.getTopActivity()
                        if (isActiveActivity(topActivity) || currentRetryCount >= 20) {
                            break
                        }
                        delay(200)
                    } while (true)
                    LiveLogAiStepTask.info("上下文2:${topActivity.javaClass.simpleName}")

                    withContext(Dispatchers.Main) {
                        callBack?.returnActivity(topActivity)
                    }
                    // Each call creates its own MainScope, and it is cancelled once the callback
                    // has run.
                    mainScope.cancel()
                }
            } else {
                LiveLogAiStepTask.info("上下文1:${curActivity.javaClass.simpleName}")
                callBack?.returnActivity(curActivity)
            }
        }

        private fun isActiveActivity(activity: Activity): Boolean {
            // Room activities are excluded, so the flow is never started on top of an existing
            // RoomBaseActivity.
            return !ActivityHelper.isActivityDestroyed(activity) && activity !is RoomBaseActivity
        }
    }

    interface CallBack : Serializable {
        fun returnActivity(activeActivity: Activity)
    }
}
