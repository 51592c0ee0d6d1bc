package com.baidu.homework.activity.live.update

import app.config2.LiveCommonHelper
import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.NetError
import com.baidu.homework.common.net.model.v1.Indexappupdate

/**
 * Asks the server for the app-update offer of a page position and keeps it in
 * [AppUpdateStoreInfo]; the callback gets null once it is stored, or the request's error.
 */
object AppRequestUpdateInfo {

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
                AppUpdateStoreInfo.getInstance().storeUpdateInfo(response)
                callback(null)
            }
        }, object : Net.ErrorListener() {
            override fun onErrorResponse(error: NetError?) {
                callback(error)
            }
        })
    }
}
