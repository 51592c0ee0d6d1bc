/*
 * Wraps a BoxManager for one lesson in a plugin presenter: construction builds the manager from
 * string forms of the course, lesson, room and group ids, and show hands off to it.
 */
package com.dradenor.yike.mvp.plugin.box

import android.app.Activity
import android.content.Context

import androidx.lifecycle.LifecycleOwner

import com.baidu.homework.livecommon.base.PluginPresenterV2
import com.baidu.homework.livecommon.baseroom.model.RoomData
import com.dradenor.yike.mvp.box.BoxManager

/**
 * The context is cast to Activity for the superclass, so any other Context type throws during
 * construction.
 */
class BoxPlugin(
    context: Context,
    private val groupId: Long,
    val courseId: Long,
    val lessonId: Long
) :
    PluginPresenterV2<Activity>(context as Activity) {
    lateinit var boxManager: BoxManager
    var context = context

    init {
        init()
    }


    private fun init() {
        boxManager =
            BoxManager(
                context,
                courseId.toString(),
                lessonId.toString(),
                RoomData.getLiveRoomId(courseId, lessonId).toString(),
                groupId.toString()
            )
    }


    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }


    fun show() {
        try {
            // Any exception from the manager is printed and swallowed, so the caller never learns
            // that showing failed.
            boxManager.show(null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
