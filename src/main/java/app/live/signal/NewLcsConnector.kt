/*
 * Keeps one long connection for a live room on top of NewLcsManager and hands its text packets to
 * a MessageListener. Callers first store the requested config and listener with withConnectInfo,
 * then call ensureStarted. startLcs connects only when nothing is running or the room id has
 * changed, and in the second case it tears down the old connection first. connectInfo is the
 * requested config and currentConnectInfo the one in use; together with initialized and
 * messageCallback they are shared by start, login reconnect, release and message dispatch. After a
 * start, a login event reconnects with the current config, and release clears all of this state.
 */
package app.live.signal

import logging.Logger2
import com.baidu.homework.imsdk.common.net.model.rust.RustSignalType
import com.baidu.homework.imsdk.v2.LcsFullListener
import com.baidu.homework.livecommon.config.ConfigManager
import com.baidu.homework.newlcs.NewLcsManager
import app.config2.LiveCommonHelper
import config.ConfigKeys
import logging.Logger
import live.netrequest.NetRequests
import org.json.JSONObject
import signal.LcsConsumerRegistry

object NewLcsConnector: LcsConsumerRegistry() {
    
    private val logger: Logger = Logger2
    private const val TAG = "New-Lcs"
    
    /**
     * The config the running connection was started with; startLcs compares its liveRoomId with
     * connectInfo to decide whether to reconnect.
     */
    private var currentConnectInfo: LiveSessionConfig? = null
    
    // 连接信息
    private var connectInfo: LiveSessionConfig? = null
    
    // 是否已初始化
    private var initialized: Boolean = false
    
    // 消息回调
    private var messageCallback: MessageListener? = null
    
    /**
     * 设置连接信息
     * @param connectInfo 连接信息
     * @param callback 消息回调
     */
    fun withConnectInfo(
        connectInfo: LiveSessionConfig,
        callback: MessageListener?
    ) = apply{
        // The listener takes effect at once for onMessage, but the new room is only used on the
        // next ensureStarted.
        this.connectInfo = connectInfo
        this.messageCallback = callback
    }
    
    /**
     * 确保连接已启动
     */
    fun ensureStarted(): NewLcsConnector{
        // Returns the same object so it can be chained after withConnectInfo.
        startLcs()
        return this
    }
    
    /**
     * 启动长连接
     */
    private fun startLcs() {
        Logger2.debug(TAG, "startLcs")
        // Example: running in room A and then asked for room B leads to release and a fresh
        // connect; the same room, or either config being null, returns without reconnecting.
        if (initialized) {
            if (currentConnectInfo != null && connectInfo != null && currentConnectInfo?.liveRoomId != connectInfo?.liveRoomId) {
                Logger2.debug(TAG,"校验liveRoomId不一致，释放旧连接")
                // release() nulls messageCallback, so it is saved and put back; otherwise the
                // listener passed with the new room would be lost.
                val pendingCallback = messageCallback
                release()
                messageCallback = pendingCallback
            } else {
                return
            }
        }
        currentConnectInfo = connectInfo
        connectLcsService("initialLcsService")
        // 添加登录状态变更监听
        LiveCommonHelper.getInstance().setLoginStatusListener { isLogin ->
            onLoginStatusChange(isLogin)
        }
        
        // Marked only after the connect call and login hook are in place; register here is paired
        // with unregister in release.
        initialized = true
        super.register()
    }
    
    /**
     * 连接长连接服务
     */
    private fun connectLcsService(from: String) {
        // Null when no config was given, yet startConnect is still called with a null JSON string.
        val roomInfoJson = currentConnectInfo?.toJsonString()
        Logger2.debug(
            TAG,
            "connectLcsService roomInfoJson = [$roomInfoJson] from=[$from]"
        )
        
        // 确保currentConnectInfo不为null
        val safeConnectInfo = currentConnectInfo ?: LiveSessionConfig()
        
        // APM is enabled only when the config's match value equals exactly 1.
        val isEnableLCRAPM = ConfigManager.getConfig(ConfigKeys.LiveLCRAPM).match == 1L
        
        NewLcsManager.startConnect(
            roomInfoJson,
            safeConnectInfo.featureEnabled,
            buildHeaders(),
            safeConnectInfo.roomType,
            safeConnectInfo.lbpConfig,
            safeConnectInfo.aiConfig,
            safeConnectInfo.hdConfig,
            isEnableLCRAPM,
            this
        )
    }
    
    /**
     * 处理登录状态变化
     */
    private fun onLoginStatusChange(isLogin: Boolean) {
        Logger2.debug(TAG, "MessageDispatcher.checkConnect setiOnLoginStatusChange isLogin=$isLogin")
        // Only a login reconnects; a logout leaves the connection as it is.
        if (isLogin) {
            connectLcsService("onLoginStatusChange")
            initialized = true
        }
    }
    
    /**
     * 检查长连接是否已连接
     */
    fun isLcsConnected(): Boolean {
        return NewLcsManager.isLcsConnected()
    }
    
    /**
     * 设置有序消息回调
     */
    fun setOrderedMessageCallback(callback: LcsFullListener?) {
        NewLcsManager.setOrderedMessagedCallback(callback)
    }
    
    /**
     * 释放资源
     */
    fun release() {
        Logger2.debug(TAG,  "release()")
        
        // 清空连接信息
        currentConnectInfo = null
        initialized = false
        messageCallback = null
        // 移除登录状态回调
        LiveCommonHelper.getInstance().setLoginStatusListener(null)
        NewLcsManager.release()
        super.unregister()
    }

    /**
     * 构建请求头
     */
    private fun buildHeaders(): JSONObject {
        val headers = JSONObject()
        if (NetRequests.isAiPreview()) {
            headers.put("X-Zyb-Ctx-Zhiboke-Preview", "true")
        }
        return headers
    }

    /**
     * 过滤出字符串消息并分发给消息回调
     * @param type 消息类型
     * @param packets 消息列表
     */
    override fun onMessage(type: RustSignalType, packets: MutableList<Any?>?) {
        // The type argument is ignored; every packet that is not a String, including nulls, is
        // dropped.
        val textMessages: MutableList<String> = ArrayList()
        
        if (packets != null) {
            for (o in packets) {
                if (o is String) {
                    textMessages.add(o)
                }
            }
        }
        
        // The listener is called even when the list is empty, for example when packets is null.
        messageCallback?.onMessages(textMessages)
    }

    /**
     * 刷新消息包ID
     */
    fun setOrderedMessagePackId(packId: Long){
        NewLcsManager.setOrderedMessagePackId(packId)
    }
    
}
