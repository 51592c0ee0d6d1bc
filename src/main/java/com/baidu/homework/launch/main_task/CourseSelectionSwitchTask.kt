/*
 * Launch task that posts the course-selection switch request once per run. The success and error
 * listeners created for each call then handle the outcome through HomeTabConfig and
 * CourseSelectionEvent.
 */
package com.baidu.homework.launch.main_task

import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.model.v1.CourseSelectionSwitch
import com.baidu.homework.base.AppInitializer
import com.homework.launchmanager.task.BaseTask
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class CourseSelectionSwitchTask : BaseTask("courseSelectionSwitch") {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun run() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 11830, arrayOf(), Void.TYPE).isSupported) {
            return
        }
        // Uses the Application rather than an activity as the request context.
        Net.post(AppInitializer.getApplication(), CourseSelectionSwitch.Input.buildInput(), CourseSelectionSuccessListener(), CourseSelectionErrorListener())
    }
}
