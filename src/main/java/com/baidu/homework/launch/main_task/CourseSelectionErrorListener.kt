/*
 * When the course-selection switch request fails, resets the home tab show state to 0 and
 * broadcasts CourseSelectionEvent(false), which is the same event a response whose isShowXkTab is
 * not 1 would send.
 */
package com.baidu.homework.launch.main_task

import android.util.Log

import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.NetError
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import app.event.MessageSender
import app.live.hometab.HomeTabConfig
import course.selection.CourseSelectionEvent

class CourseSelectionErrorListener : Net.ErrorListener() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onErrorResponse(e: NetError?) {
        if (PatchProxy.proxy(arrayOf<Any?>(e), this, changeQuickRedirect, false, 11833, arrayOf(NetError::class.java), Void.TYPE).isSupported) {
            return
        }
        Log.e("CourseSelectionSwitchTask", "error = $e")
        // The state is set before the event is sent, so receivers that read HomeTabConfig find 0.
        HomeTabConfig.getInstance().setShowState(0)
        MessageSender.sendSafely(CourseSelectionEvent(false))
    }
}
