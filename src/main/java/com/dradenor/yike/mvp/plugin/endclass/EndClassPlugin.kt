/*
 * Presents the end-of-class dialog through EndClassManager and handles its two buttons. The
 * constructor casts the context to Activity and then builds the manager from the course, lesson,
 * live-room and group ids, each passed as a string. show() reads the display type from the cached
 * room config. Cancel restarts playback, and confirm exits through the manager.
 */
package com.dradenor.yike.mvp.plugin.endclass

import android.app.Activity
import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.baidu.homework.livecommon.base.PluginPresenterV2
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache
import com.baidu.homework.livecommon.baseroom.model.RoomData
import com.dradenor.yike.mvp.box.EndClassManager
import com.dradenor.yike.mvp.plugin.player.IPlayControllerComponentService
import com.dradenor.yike.mvp.plugin.plugin.dialog.OnDialogBtnClickListener
import controller.ControllerProvider

class EndClassPlugin(
    context: Context,
    private val groupId: Long,
    val courseId: Long,
    val lessonId: Long
) :
    PluginPresenterV2<Activity>(context as Activity) {

    lateinit var boxManager: EndClassManager

    var context: Context = context

    init {
        init()
    }

    private fun init() {
        boxManager = EndClassManager(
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
            // Any exception from this cached-config chain or from the dialog call is caught below
            // and only printed, so no dialog appears.
            val inflateType =
                InitRoomCache.getInstance().getValue(courseId, lessonId).studentTplConf.styleConfigDTO.showEndPageConf.type
            boxManager.show(inflateType, object : OnDialogBtnClickListener {
                override fun onCancelClick() {
                    //重新执行播放
                    ControllerProvider.getInstance()
                        .findServiceByInterface(IPlayControllerComponentService::class.java)
                        ?.startPlay()
                }

                override fun onConfirmClick() {
                    boxManager.exit()
                }

            })
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

}
