/*
 * Router entry point for joining an AI classroom. init resets the AI lock state. invokeService
 * passes a request through a two-second repeat-click guard and a login check, clears offline and
 * earlier-lesson caches, then hands the activity and URI to the room jump helper. Repeat detection
 * relies on lastInvokeTime held by this instance.
 */
package com.dradenor.course_ai.service

import android.app.Activity
import android.content.Context
import android.net.Uri

import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.homework.livecommon.baseroom.flow.cache.BaseCacheClearUtil
import com.baidu.homework.livecommon.cache.offline.OfflineCacheManager
import com.baidu.homework.livecommon.util.ToastUtil
import com.syronix.airclass.services.ai.IAiRoomRouterService
import com.dradenor.course_ai.player.AILockManager
import com.dradenor.course_ai.utils.LiveAiRoomRouterJumpHelper

import app.config2.LiveCommonHelper

import app.livelog.LiveLogAiStepTask

/**
 * AI进房间 Service实现层
 */
@Route(path = "/courseAi/service/ai/enterRoom")
class LiveAiRoomServiceImpl : IAiRoomRouterService {

    /**
     * Time in milliseconds of the last accepted click; starting at 0 means the first call is never
     * treated as a repeat.
     */
    private var lastInvokeTime = 0L
    override fun init(context: Context?) {
        AILockManager.resetLockStatus()
    }

    override fun invokeService(activity: Activity, uri: Uri) {
        // 2s内重复点击,拦截本次点击
        if (doubleClick()) {
            return
        }
        // 判断是否登录
        if (!LiveCommonHelper.getInstance().isLogin2) {
            ToastUtil.showToastText("请先登录您的账号")
            return
        }

        // 清除聊天等数据
        OfflineCacheManager.getInstance().clear()
        // 删除前情数据等
        BaseCacheClearUtil.clearBeforeData()
        // AI上课，开始进房间流程
        LiveAiRoomRouterJumpHelper.beginEnterAiRoomStep(activity, uri)
    }

    private fun doubleClick(): Boolean {
        // 两次点击之间的间隔不能少于2000毫秒
        val curClickTime = System.currentTimeMillis()
        // Example: last accepted at 10,000 ms and a new click at 11,500 ms gives 1,500 < 2000, so
        // it is blocked; a click at 12,000 ms gives exactly 2000 and passes.
        val flag = curClickTime - lastInvokeTime < 2000
        if (flag) {
            LiveLogAiStepTask.log("2s内重复点击,拦截本次点击")
            ToastUtil.showToastText("请勿重复点击")
        } else {
            // Only accepted clicks move the timestamp, so blocked clicks do not extend the window.
            lastInvokeTime = System.currentTimeMillis()
        }
        return flag
    }
}
