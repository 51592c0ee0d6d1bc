package com.baidu.homework.activity.live.update

import app.config2.LiveCommonHelper
import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.NetError
import com.baidu.homework.common.net.model.v1.Indexappupdate

/**
 * Asks the server for the app-update offer of a page position and keeps it in
 * [AppUpdateStoreInfo] under that position's scene; the callback gets null once it is stored, or
 * the request's error.
 */
object AppRequestUpdateInfo {
    /** Position 16 is the study tab, which looks its offer up as the "enterClass" scene's. */
    private fun sceneOf(position: String): String =
        if (position == "16") AppUpdateStoreInfo.SCENE_ENTER_CLASS else AppUpdateStoreInfo.SCENE_INDEX

    @JvmStatic
    fun requestAppUpgradeInfo(
        position: String,
        courseId: String?,
        lessonId: String?,
        from: String?,
        callback: (NetError?) -> Unit
    ) {
        val input = Indexappupdate.Input.buildInput(position.toIntOrNull() ?: 0)
        Net.post(LiveCommonHelper.getApplication(), input, object : Net.SuccessListener<Indexappupdate>() {
            override fun onResponse(response: Indexappupdate?) {
                AppUpdateStoreInfo.getInstance().storeUpdateInfo(sceneOf(position), response)
                callback(null)
            }
        }, object : Net.ErrorListener() {
            override fun onErrorResponse(error: NetError?) {
                callback(error)
            }
        })
    }
}
