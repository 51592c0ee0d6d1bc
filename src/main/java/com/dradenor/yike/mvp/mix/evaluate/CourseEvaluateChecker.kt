/*
 * Decides once per instance whether to open a course evaluation H5 page after class, and opens it
 * when the server agrees. A singleton runs local guards in order: the already-checked flag, the
 * switch status, the config style, the trigger match and a non-blank URL. Each failing guard
 * reports noEvaluate and stops; only after all pass is the judge request posted. A one-second
 * coroutine on the main dispatcher races that request, and the handlers return early once the
 * timer is no longer active, so only one side decides. A positive judge sets the flag, hides the
 * control bar, pauses playback and shows the page.
 */
package com.dradenor.yike.mvp.mix.evaluate

import android.content.Context
import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.NetError
import com.baidu.homework.livecommon.baseroom.flow.cache.PreloadingCache
import com.baidu.homework.livecommon.baseroom.model.TeachingPreloading
import com.baidu.homework.livecommon.baseroom.model.switchvalue.CourseEvaluateConfig
import com.baidu.homework.livecommon.baseroom.util.SwitchConfigUtils
import com.baidu.homework.livecommon.baseroom.util.SwitchKey
import com.google.gson.reflect.TypeToken
import com.dradenor.yike.mvp.h5.H5MessageManager
import com.dradenor.yike.mvp.plugin.bar.service.IControlBarComponentService
import com.dradenor.yike.mvp.plugin.player.IPlayControllerComponentService
import controller.ControllerProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.Logger2
import live.netrequest.NetRequests

/**
 * 检查课堂结束后是否拉取课堂评价H5页面
 */
class CourseEvaluateChecker private constructor() {

    /**
     * 是否已经检查过课堂评价
     */
    private var hasCheckEvaluate: Boolean = false

    companion object {
        private val L = Logger2("CourseEvaluate",true)

        // 单例对象
        private val checker = CheckerHolder.getHolder()

        /**
         * 获取单例对象
         */
        @JvmStatic
        fun getChecker(): CourseEvaluateChecker {
            return checker
        }
    }

    /**
     * The only instance is created when this holder object is initialized, and the private
     * constructor keeps other code from building another.
     */
    object CheckerHolder {
        private val holder = CourseEvaluateChecker()

        fun getHolder() = holder
    }

    /**
     * 检查是否需要展示课堂评价，需要时拉起H5课堂评价页面
     * @param context 调用接口的上下文
     * @param triggerFrom 触发来源，需与评价配置的triggerEvent一致
     * @param lessonId 课节ID
     * @param courseId 课程ID
     * @param liveRoomId 直播间ID
     * @param callback 检查结果回调
     */
    fun checkEvaluate(context: Context,
                      triggerFrom: Int,
                      courseId: Long,
                      lessonId: Long, liveRoomId: Long, callback: CourseEvaluateCallback?) {
        // The flag is set only after a positive judge response, so a failure, timeout or negative
        // answer leaves later calls free to check again.
        if (hasCheckEvaluate) {
            L.i("checkEvaluate", "已经检查过，不显示课堂评价")
            callback?.noEvaluate()
            return
        }
        val switchKey = SwitchKey.SHOW_COURSE_EVALUATE
        val showEvaluate = SwitchConfigUtils.getSwitchStatus(courseId, lessonId, switchKey)
        // Only a status of exactly 1 continues; 0 or any other value ends the check.
        if (showEvaluate != 1) {
            L.i("checkEvaluate", "classFeedback 评价开关关闭，不显示课堂评价")
            callback?.noEvaluate()
            return
        }
        // The config is read for the same course, lesson and switch key; its style, triggerEvent
        // and evaluateUrl drive the remaining guards and the page address.
        val evaluateConfig = SwitchConfigUtils.getSwitchConfig<CourseEvaluateConfig>(
                courseId, lessonId, switchKey, object : TypeToken<CourseEvaluateConfig>() {}.type)
        // 样式为通用样式且触发位置符合要求，再做下一步判断
        // 否则可直接结束
        if (evaluateConfig.value.style != 1) {
            L.i("checkEvaluate", "classFeedback 非通用评价，不显示课堂评价： ${evaluateConfig.value}")
            callback?.noEvaluate()
            return
        }
        val triggerEvent = evaluateConfig.value.triggerEvent
        // triggerEvent 1 needs triggerFrom 1, and 2 needs 2; any other triggerEvent fails
        // outright. Example: triggerEvent 2 with triggerFrom 1 makes the third clause true, so the
        // check stops.
        if (triggerEvent != 1 && triggerEvent != 2
                || triggerEvent == 1 && triggerFrom != 1
                || triggerEvent == 2 && triggerFrom != 2) {
            L.i("checkEvaluate", "classFeedback 触发位置不匹配，不显示课堂评价： ${evaluateConfig.value}")
            callback?.noEvaluate()
            return
        }
        if (evaluateConfig.value?.evaluateUrl.isNullOrBlank()) {
            L.i("checkEvaluate", "classFeedback 空数据，不显示课堂评价： ${evaluateConfig.value}")
            callback?.noEvaluate()
            return
        }

        // 1秒内接口未返回则不显示课堂评价
        val timeout = CoroutineScope(Dispatchers.Main).launch {
            // When this delay finishes it reports noEvaluate, and the completed job is no longer
            // active, so a late response or error returns without a second callback.
            delay(1000)
            L.i("checkEvaluate", "1秒内接口未返回，不显示课堂评价")
            callback?.noEvaluate()
        }
        val requestTime = System.currentTimeMillis()
        NetRequests.post(context, CourseEvaluateJudge.Input.buildInput(courseId, lessonId, liveRoomId),
                object : Net.SuccessListener<CourseEvaluateJudge>() {
                    override fun onResponse(judge: CourseEvaluateJudge) {
                        // An inactive timer means noEvaluate was already sent; cancelling here
                        // stops it from firing after a timely answer.
                        if (!timeout.isActive) return
                        timeout.cancel()
                        // 超过1秒才返回视为超时
                        if (System.currentTimeMillis() - requestTime > 1000.toLong()) {
                            // Covers a reply that took longer than a second while the timer had
                            // not yet run, e.g. 1005 ms elapsed still gives noEvaluate.
                            L.i("checkEvaluate", "接口请求超时 不显示FE课堂评价页")
                            callback?.noEvaluate()
                            return
                        }
                        // Any value other than 1 counts as a refusal.
                        if (judge.isShowEvaluate == 1) {
                            // 接口真正返回、处理数据时才设置hasCheckEvaluate为true，
                            // 标志为检查过
                            hasCheckEvaluate = true
                            // 隐藏播放器控制栏
                            val controlBarService: IControlBarComponentService? =
                                    ControllerProvider.getInstance().findServiceByInterface(IControlBarComponentService::class.java)
                            // The control bar is hidden, and playback is paused only if a player
                            // service exists and is playing.
                            controlBarService?.providerPlugin()?.showControlBar(false)
                            // 遇到播放器在播放时，暂停播放器
                            val playControllerService: IPlayControllerComponentService? =
                                    ControllerProvider.getInstance().findServiceByInterface(IPlayControllerComponentService::class.java)
                            if (playControllerService?.isPlaying() == true) {
                                playControllerService.pause(false)
                            }
                            // 拉起webview效果页
                            val currency = (PreloadingCache.getInstance().getValueForce(courseId, lessonId) as TeachingPreloading).currency
                            // With courseId 10, lessonId 20, liveRoomId 30 and triggerEvent 1 this
                            // yields evaluateUrl followed by
                            // ?courseId=10&lessonId=20&liveRoomId=30&attendanceType=1.
                            val webViewPath = "${evaluateConfig.value.evaluateUrl}?courseId=$courseId&lessonId=$lessonId" +
                                    "&liveRoomId=$liveRoomId&attendanceType=${evaluateConfig.value.triggerEvent}"
                            L.i("checkEvaluate", "接口请求完成 显示FE课堂评价页面：$webViewPath")
                            // On this path the callback is not invoked at all.
                            H5MessageManager.getInstance().h5Controller.show(webViewPath,
                                    0, 0,
                                    currency.toJsonObject(),false)
                        } else {
                            L.i("checkEvaluate", "接口请求完成 不显示FE课堂评价页")
                            callback?.noEvaluate()
                        }
                    }

                }, object : Net.ErrorListener() {
            override fun onErrorResponse(error: NetError) {
                // Errors arriving after the timer fired are ignored, since noEvaluate was already
                // reported.
                if (!timeout.isActive) return
                timeout.cancel()
                L.i("checkEvaluate", "接口请求失败 不显示课堂评价")
                callback?.noEvaluate()
            }

        })
    }

}
