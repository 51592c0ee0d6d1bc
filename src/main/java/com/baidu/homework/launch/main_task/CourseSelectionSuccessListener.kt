/*
 * Stores the isShowXkTab value from the course-selection switch response in HomeTabConfig and
 * broadcasts whether it equals 1. onResponse only casts the response and delegates to
 * handleSwitchResponse.
 */
package com.baidu.homework.launch.main_task

import android.util.Log

import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.model.v1.CourseSelectionSwitch
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import app.event.MessageSender
import app.live.hometab.HomeTabConfig
import course.selection.CourseSelectionEvent

class CourseSelectionSuccessListener : Net.SuccessListener<Any?>() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onResponse(response: Any?) {
        if (PatchProxy.proxy(arrayOf(response), this, changeQuickRedirect, false, 11832, arrayOf(Any::class.java), Void.TYPE).isSupported){
            return
        }
        // A response of any other type throws ClassCastException here; null passes through as
        // null.
        handleSwitchResponse(response as CourseSelectionSwitch?)
    }

    fun handleSwitchResponse(response: CourseSelectionSwitch?) {
        if (PatchProxy.proxy(arrayOf<Any?>(response), this, changeQuickRedirect, false, 11831, arrayOf(CourseSelectionSwitch::class.java), Void.TYPE).isSupported) {
            return
        }
        // A null response only logs an error. The show state keeps its value and no event is sent,
        // unlike the error listener, which resets the state to 0.
        if (response != null) {
            HomeTabConfig.getInstance().setShowState(response.isShowXkTab)
            Log.i("CourseSelectionSwitchTask", "response " + response.isShowXkTab)
            // The raw value is stored, but the event is true only for exactly 1. For example, a
            // value of 2 is stored as 2 yet sends false.
            MessageSender.sendSafely(CourseSelectionEvent(response.isShowXkTab == 1))
        } else {
            Log.e("CourseSelectionSwitchTask", "response is null")
        }
    }
}
