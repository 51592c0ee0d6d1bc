/*
 * Hosts the AI-lesson courseware in a view supplied by the caller, using the shared
 * ContainerManager. Construction reports an init event, registers a readiness callback and adds
 * the manager's content view to the container. Resume and pause are forwarded to the Cocos
 * container registered as "COCOS_LECTURE_ID_1" and to the AudioPlayer singleton. Destroy releases
 * the manager, detaches the view and releases CommonParamUtil. The readiness callback reports load
 * time once, counted from PPT_INIT_TIME. The stream-render queries return fixed values.
 */
package com.dradenor.course_ai.container

import android.content.Intent
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import app.log3.RoomStat
import app.stat.StatReporter
import com.baidu.homework.activity.web.actions.audio.AudioPlayer
import com.baidu.homework.livecommon.base.LiveBaseActivity
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService
import com.dradenor.course_ai.player.interfacePlayer.IAIPlayService
import com.dradenor.course_ai.player.interfacePlayer.IAiControllerBarServiceImpl
import com.dradenor.course_ai.service.menu.AIDataManager
import com.dradenor.yike.mvp.container.ContainerManager
import com.dradenor.yike.mvp.container.appimpl.CocosNaMixAppContainer
import com.dradenor.yike.mvp.container.util.CommonParamUtil
import com.dradenor.yike.mvp.plugin.common.util.MvpStat
import com.dradenor.yike.mvp.plugin.ppt.service.ICourseWareComponentService
import controller.ComponentProvider
import controller.ControllerProvider
import logging.Logger2

/**
 * Ai 课课件容器实现
 */
class AiContainerComponentServiceImpl(
    private val componentProvider: ComponentProvider,
    private var container: ViewGroup?, private val courseId: Long, private var lessonId: Long
) : AbsComponentService(componentProvider), ICourseWareComponentService {
    val log = Logger2(
        "AiContainerComponentServiceImpl", true
    )
    /**
     * Shared singleton, assigned in init; every other method delegates to it.
     */
    private var containerManager: ContainerManager
    /**
     * Start time for the load duration. Ready reports currentTimeMillis minus this value: for
     * example, 10,500 minus 10,000 gives 500 ms. This class never assigns it, so it stays 0 unless
     * it is set from outside.
     */
    var PPT_INIT_TIME: Long = 0

    /**
     * 课件是否已经展示
     */
    private var isReadyStat = false

    init {
        containerManager = ContainerManager.getInstance()
        RoomStat.reportEvent(RoomStat.COURSE_WARE_INIT, courseId, this.lessonId)
        // The lambda passes this instance so the companion method can read and set isReadyStat,
        // courseId and lessonId.
        containerManager.setReadyCall { onCourseWareReady(this, it) }

        // If container is null, the content view is never attached.
        container?.addView(
            containerManager.content
        )
    }

    /**
     * Stream render mode is always off here, so there is no stream id to report.
     */
    override fun getStreamIdWhenStreamRenderMode(): String {
        return ""
    }

    override fun isCanCapture(): Boolean {
        return false
    }

    override fun isStreamRenderMode(): Boolean {
        return false
    }

    override fun configStreamIdWhenStreamRenderMode(streamId: String?) {}


    override fun injectData2CourseWare(jsMethod: String?, data: String?) {
        containerManager.appContainerPresenter.injectDataToContainer(jsMethod, data)
    }

    override fun onGetActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The container manager handles the result first. The hosting activity then gets it too,
        // if the context is a LiveBaseActivity.
        containerManager.onGetActivityResult(requestCode, resultCode, data)


        //尝试交给页面处理插件回调
        try {
            (componentProvider.context as? LiveBaseActivity)?.onWebActionActivityResult(null,requestCode, resultCode, data)
        } catch (e: Exception) {
            // Exceptions from the activity are only logged, so a failure there does not abort
            // result handling.
            log.e("onGetActivityResult", "exception = " + e.message)
        }

    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        val appContainer = containerManager.obtainAppContainer("COCOS_LECTURE_ID_1")
        // Only a CocosNaMixAppContainer is resumed; a missing container or a container of any
        // other type is skipped.
        if (appContainer is CocosNaMixAppContainer) {
            appContainer.onResume()
        }
        AudioPlayer.getInstance().playAudio()
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        val appContainer = containerManager.obtainAppContainer("COCOS_LECTURE_ID_1")
        if (appContainer is CocosNaMixAppContainer) {
            appContainer.onPause()
        }
        AudioPlayer.getInstance().pauseAudio()
    }

    override fun onDestroy(owner: LifecycleOwner?) {
        super.onDestroy(owner)
        // The manager is released before its content view is removed. Nulling container afterward
        // makes a repeated destroy skip the removal.
        containerManager.release()
        if (container != null) {
            container!!.removeView(containerManager.content)
            container = null
        }
        CommonParamUtil.getInstance().release()
    }

    override fun getVideoArea(type: Int): ViewGroup? {
        return null
    }

    override fun visibilityCourseWareComponent(visible: Boolean) {
        // Video visibility follows the courseware. When it is shown, the control bar and speech
        // credit are hidden. When it is hidden, only the speech credit returns; the bar is not
        // shown again here.
        val playService =
            ControllerProvider.getInstance().findServiceByInterface(IAIPlayService::class.java)
        playService?.isVideoVisible(visible)
        val barService =
            ControllerProvider.getInstance().findServiceByInterface(IAiControllerBarServiceImpl::class.java)
        if (visible) {
            barService?.hideView()
            barService?.hideSpeechCredit()
        } else {
            barService?.showSpeechCredit()
        }

        // Records the visibility in AIDataManager so code elsewhere can query whether Cocos is
        // showing.
        AIDataManager.setShowCocos(visible)
    }

    companion object {
        /*
    首次PPT加载完成触发统计
    */
        @JvmStatic
        fun onCourseWareReady(
            cls: AiContainerComponentServiceImpl,
            success: Boolean
        ) {
            // Only the first successful ready sets the flag and reports. A failed ready reports
            // nothing and leaves the flag false, so a later success still counts.
            if (success && !cls.isReadyStat) {
                cls.isReadyStat = true
                StatReporter.track(
                    MvpStat.YK_N325_COURSE_WARE_READY,
                    "loadTime",
                    "" + (System.currentTimeMillis() - cls.PPT_INIT_TIME)
                )

                // The duration is computed again here, so it can differ by a few milliseconds from
                // the loadTime tracked just above.
                RoomStat.reportEvent(
                    RoomStat.COURSE_WARE_READY_STAT,
                    cls.courseId,
                    cls.lessonId,
                    "duration",
                    "" + (System.currentTimeMillis() - cls.PPT_INIT_TIME),
                    "isNew",
                    "1"
                )
            }
        }
    }
}
