/*
 * Shows an end-of-class result page when video playback completes, but only if the lesson's
 * summary switch is on. At construction it looks up the play-controller service and, if one is
 * found, registers a listener whose onCompleted calls show(). show() checks the switch each time
 * and builds a single EndClassPlugin on first use, using the group id from the loaded switch
 * config. Later calls reuse that plugin, and release() drops it.
 */
package com.dradenor.yike.mvp.plugin.endclass

import roomconfig.SwitchConfigLoader
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService
import com.baidu.homework.livecommon.baseroom.util.SwitchConfigUtils
import com.baidu.homework.livecommon.baseroom.util.SwitchKey
import com.dradenor.yike.mvp.plugin.player.IPlayControllerComponentService
import controller.ComponentProvider
import controller.ControllerProvider
import logging.Logger2
import app.player2.EmptyPlayerListener

class EndClassComponentService(
    controllerProvider: ComponentProvider,
    val courseId: Long,
    val lessonId: Long,
) : AbsComponentService(controllerProvider),
    IEndClassComponentService {
    companion object {
        val L = Logger2("EndClassComponentService", true)
    }
    private var boxPlugin: EndClassPlugin? = null

    init {
        // If no play-controller service is registered yet, no listener is added, and the page then
        // appears only through direct show() calls.
        ControllerProvider.getInstance().findServiceByInterface(IPlayControllerComponentService::class.java)?.also {
            it.addVideoListener(object : EmptyPlayerListener() {
                override fun onCompleted() {
                    L.d("endPageShow", "播放完成展示完课结果页")
                    show()
                }
            })
        }
    }

    fun isShowEndPage(): Boolean {
        // Only a status of exactly 1 enables the page, so 0 or any other value makes show() return
        // early.
        return SwitchConfigUtils.getSwitchStatus(courseId, lessonId, SwitchKey.LU_BO_SUMMARY) == 1
    }

    override fun release() {
        super.release()
        // Clearing the plugin means the next show() after release builds a new one from freshly
        // loaded config.
        boxPlugin = null
    }

    override fun show() {
        L.d("endPageShow", "展示完课结果页或完课弹框")
        if (!isShowEndPage()) {
            return
        }

        // The plugin is created lazily, so repeated completions reuse one instance and its
        // manager.
        if (boxPlugin == null) {
            val load = SwitchConfigLoader.load(courseId, lessonId)
            boxPlugin = EndClassPlugin(
                controllerProvider.context,
                load.config.groupInfos.groupId, courseId, lessonId
            )
        }
        boxPlugin?.show()
    }
}
