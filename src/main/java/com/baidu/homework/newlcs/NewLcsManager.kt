package com.baidu.homework.newlcs

import com.baidu.homework.imsdk.LcsListener
import com.baidu.homework.imsdk.LcsManager
import com.baidu.homework.imsdk.common.net.model.rust.AIConfig
import com.baidu.homework.imsdk.common.net.model.rust.HdConfig
import com.baidu.homework.imsdk.common.net.model.rust.LbpConfig
import com.baidu.homework.imsdk.common.net.model.rust.RoomType
import com.baidu.homework.imsdk.v2.LcsFullListener
import org.json.JSONObject

/**
 * The room's long connection as the new signal path drives it. It runs over the app's one
 * connection ([LcsManager]): the room info JSON is the connection's second id, as on the old path,
 * and ordered messages go to the callback set here. The settings of the last start are kept.
 */
object NewLcsManager {
    var roomType: RoomType = RoomType.DEFAULT
        private set
    var headers: JSONObject = JSONObject()
        private set
    var lbpConfig: LbpConfig = LbpConfig()
        private set
    var aiConfig: AIConfig = AIConfig()
        private set
    var hdConfig: HdConfig = HdConfig()
        private set
    var featureEnabled: Boolean = false
        private set
    var apmEnabled: Boolean = false
        private set

    fun startConnect(
        roomInfoJson: String?,
        featureEnabled: Boolean,
        headers: JSONObject,
        roomType: RoomType,
        lbpConfig: LbpConfig,
        aiConfig: AIConfig,
        hdConfig: HdConfig,
        isEnableLCRAPM: Boolean,
        listener: LcsListener?
    ): Boolean {
        this.featureEnabled = featureEnabled
        this.headers = headers
        this.roomType = roomType
        this.lbpConfig = lbpConfig
        this.aiConfig = aiConfig
        this.hdConfig = hdConfig
        this.apmEnabled = isEnableLCRAPM
        val manager = LcsManager.getInstance()
        val started = manager.startConnect(manager.appIdOrDefault, roomInfoJson ?: "")
        manager.setNotifyListener(listener)
        return started
    }

    fun isLcsConnected(): Boolean = LcsManager.getInstance().isLcsConnected()

    fun setOrderedMessagedCallback(callback: LcsFullListener?) {
        LcsManager.getInstance().setImManager(callback)
    }

    fun setOrderedMessagePackId(packId: Long) {
        LcsManager.getInstance().setLastMessageVersion(packId)
    }

    fun release() {
        LcsManager.getInstance().release2()
    }
}
