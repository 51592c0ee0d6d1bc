/*
 * Watches for the lesson video to finish and decides whether to offer the completion box. When
 * playback completes, it reads the preloaded lesson data from PreloadingCache. Only when that
 * data's isFinishBox flag is 1 does it post a GetBox request, and the returned boxStatus picks a
 * toast, a showBox call or a log line. showBox builds one BoxPlugin lazily and keeps it until
 * release clears it.
 */
package com.dradenor.yike.mvp.plugin.box

import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.NetError
import com.baidu.homework.common.net.model.v1.GetBox
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService
import com.baidu.homework.livecommon.baseroom.flow.cache.PreloadingCache
import com.baidu.homework.livecommon.baseroom.model.RoomData
import com.baidu.homework.livecommon.baseroom.model.TeachingPreloading
import com.baidu.homework.livecommon.util.ToastUtil
import com.dradenor.yike.mvp.plugin.player.IPlayControllerComponentService
import app.player2.EmptyPlayerListener
import controller.ComponentProvider
import controller.ControllerProvider
import logging.Logger2
import roomconfig.SwitchConfigLoader

/**
 * The player listener is registered in init through the ControllerProvider singleton, so the play
 * controller service must already be findable when this service is built; otherwise ?.run skips
 * registration and the box is never offered automatically.
 */
class BoxComponentService(
    controllerProvider: ControllerProvider,
    val courseId: Long,
    val lessonId: Long
) : AbsComponentService(controllerProvider), IBoxComponentService {

    companion object {
        val L = Logger2("BoxComponentService", true)
    }

    /**
     * Holds the single plugin reused by repeated showBox calls; null means none has been built yet
     * or release has run.
     */
    private var boxPlugin: BoxPlugin? = null

    init {
        ControllerProvider.getInstance()
            .findServiceByInterface(IPlayControllerComponentService::class.java)?.run {
                addVideoListener(object : EmptyPlayerListener() {
                    override fun onCompleted() {
                        try {
                            // A missing cache entry yields null, which makes the flag check below
                            // false and skips the request; a cached value of another type throws
                            // on the cast and lands in the catch.
                            val teachingPreloadingRoot = PreloadingCache.getInstance()
                                .getValueForce(courseId, lessonId) as TeachingPreloading?
                            L.e(
                                "video",
                                "完课宝箱 isFinishBox：${teachingPreloadingRoot?.mixRoomVideoInfo?.isFinishBox}"
                            )
                            if (teachingPreloadingRoot?.mixRoomVideoInfo?.isFinishBox == 1) {
                                //该节课需要获取宝箱
                                //判断此时宝箱的领取的状态
                                val input =
                                    GetBox.Input.buildInput(
                                        courseId,
                                        lessonId,
                                        RoomData.getLiveRoomId(
                                            courseId,
                                            lessonId
                                        )
                                    )
                                Net.post(
                                    controllerProvider.context,
                                    input,
                                    object : Net.SuccessListener<GetBox>() {
                                        override fun onResponse(response: GetBox?) {
                                            L.e("video", "完课宝箱 boxStatus：${response?.boxStatus}")
                                            // Status 0 shows a toast and no box, 1 opens the box,
                                            // and 2 means it was already claimed and is only
                                            // logged; null or any other value does nothing.
                                            when (response?.boxStatus) {
                                                0 -> {
                                                    ToastUtil.showToastText("在认真完成学习后，才能领取完课宝箱哦")
                                                }
                                                1 -> {
                                                    showBox()
                                                }
                                                2 -> {
                                                    L.e("video", "完课宝箱 已经领取宝箱")
                                                }
                                            }
                                        }
                                    },
                                    object : Net.ErrorListener() {
                                        override fun onErrorResponse(e: NetError) {
                                            L.e("video", "完课宝箱 获取是否完课失败:$e")
                                        }
                                    }
                                )
                            }
                        } catch (e: Exception) {
                            L.e("video", "显示完课宝箱 异常:${e.message}")
                        }
                    }
                })
            }
    }

    /**
     * Clearing boxPlugin makes the next showBox build a fresh plugin instead of reusing the old
     * one.
     */
    override fun release() {
        super.release()
        boxPlugin = null
    }

    /**
     * The group id is read from the switch config only when a new plugin is built, so a plugin
     * already built keeps the group id it was given.
     */
    override fun showBox() {
        if (boxPlugin == null) {
            val groupId =
                SwitchConfigLoader.load(courseId, lessonId).config.groupInfos.groupId
            boxPlugin =
                BoxPlugin(
                    controllerProvider.context,
                    groupId,
                    courseId,
                    lessonId
                )
        }
        boxPlugin?.show()
    }
}
