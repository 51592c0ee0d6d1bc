/*
 * Sends each long-connection call either to NewLcsConnector or to the SignalConnector singleton,
 * depending on the flags set by setRustConfig. Both flags start false, so until setRustConfig
 * runs, every call goes to SignalConnector. setRustConfig should therefore be called before
 * lcsConnect, and the same flag value has to hold until release so that start and teardown reach
 * the same connector. release resets the rust flag, which sends later calls back to
 * SignalConnector until the flags are set again.
 */
package app.live.signal

import logging.Logger2
import com.baidu.homework.imsdk.v2.LcsFullListener

object RustLcsStrategy {
    
    // 是否启用rust长连接
    private var rustLcsEnabled = false
    
    // 是否启用rust长连接完整服务
    private var fullRustService = false
    
    /**
     * 设置Rust长连接配置
     */
    fun setRustConfig(isRustLcs: Boolean, isFullRustService: Boolean) {
        // Only stores the flags; a connection that is already running is not touched, and later
        // calls route by the new values.
        this.rustLcsEnabled = isRustLcs
        this.fullRustService = isFullRustService
    }
    
    /**
     * 设置有序消息回调
     */
    fun setOrderedMessageCallback(callback: LcsFullListener) {
        // On the new path the callback becomes NewLcsManager's ordered callback; on the old path
        // it is added as a SignalConnector listener.
        if (rustLcsEnabled) {
            Logger2.debug("RustLcsConnectorStrategy","config-NewSignalConnectorManager.setOrderedMessagedCallback")
            NewLcsConnector.setOrderedMessageCallback(callback)
        } else {
            Logger2.debug("RustLcsConnectorStrategy","config-SignalConnectorManager.getInstance().setOrderedMessagedCallback")
            SignalConnector.getInstance().addListener(callback)
        }
    }
    
    /**
     * 检查长连接是否已连接
     */
    fun isLcsConnected(): Boolean {
        return if (rustLcsEnabled) {
            Logger2.debug("RustLcsConnectorStrategy", "NewSignalConnectorManager.isLcsConnected:${NewLcsConnector.isLcsConnected()}")
            NewLcsConnector.isLcsConnected()
        } else {
            Logger2.debug("RustLcsConnectorStrategy", "SignalConnectorManager.getInstance().isLcsConnected:${SignalConnector.getInstance().isConnected}")
            SignalConnector.getInstance().isConnected
        }
    }
    
    /**
     * 启用有序消息通道
     */
    fun enableOrderedMessageChannel(isEnableOrderedMessageChannel: Boolean) {
        // On the new connection this call only logs; on the old one the flag turns auto-reconnect
        // on or off.
        if (rustLcsEnabled) {
            // 启用了新长连接，忽略此方法
            Logger2.debug("RustLcsConnectorStrategy","NewSignalConnectorManager.enableOrderedMessageChannel")
        } else {
            //打开或关闭老长连接
            Logger2.debug("RustLcsConnectorStrategy","SignalConnectorManager.getInstance().getInstance().enableOrderedMessageChannel")
            SignalConnector.getInstance().setAutoReconnect(isEnableOrderedMessageChannel)
        }
    }
    
    /**
     * 判断是否启用完整rust长连接
     */
    fun isFullRustService(): Boolean {
        // Example: (true, true) gives true, while (false, true) gives false because the first flag
        // gates the second.
        return rustLcsEnabled && fullRustService
    }
    
    /**
     * 获取长连接类型描述
     */
    fun getConnectionDescription(): String {
        // One of three labels: old connection, full rust service, or rust 1.0 when only the first
        // flag is set.
        return if (!rustLcsEnabled) {
            "使用老长连接"
        } else if (fullRustService) {
            "使用rust长连接完整服务"
        } else {
            "使用rust长连接1.0"
        }
    }
    
    /**
     * 长连接连接
     */
    fun lcsConnect(connectInfo: LiveSessionConfig, lcsMessageCallback: MessageListener?) {
        // The new path stores the config and listener and then starts, reconnecting only if the
        // room id changed; the old path binds and starts SignalConnector.
        if (rustLcsEnabled) {
            Logger2.debug("RustLcsConnectorStrategy","lcsConnect-NewSignalConnectorManager.init.start()")
            // 设置连接信息
            NewLcsConnector.withConnectInfo (connectInfo, lcsMessageCallback)
            // 启动连接
            .ensureStarted()
        } else {
            Logger2.debug("RustLcsConnectorStrategy","lcsConnect-SignalConnectorManager.getInstance().init.start()")
            //老长连接启动
            SignalConnector.getInstance().bind(connectInfo, lcsMessageCallback).start()
        }
    }
    
    /**
     * 刷新消息包ID
     */
    fun flushOrderedMessagePackId(packId: Long) {
        // On the old connection the pack id is passed on as the session id.
        if (rustLcsEnabled) {
            Logger2.debug("RustLcsConnectorStrategy","NewSignalConnectorManager.flushLcsOrderedMessagePackId:$packId")
            NewLcsConnector.setOrderedMessagePackId(packId)
        } else {
            Logger2.debug("RustLcsConnectorStrategy","SignalConnectorManager.getInstance().flushLcsOrderedMessagePackId:$packId")
            SignalConnector.getInstance().setSessionId(packId)
        }
    }
    
    /**
     * 判断是否启用rust长连接
     */
    fun isRustLcs(): Boolean {
        return rustLcsEnabled
    }
    
    /**
     * 释放长连接
     */
    fun release() {
        if (rustLcsEnabled) {
            Logger2.debug("RustLcsConnectorStrategy","NewSignalConnectorManager.release()")
            // 启用了新长连接
            NewLcsConnector.release()
            // The ordered callback is cleared after release as well, because release() does not
            // reset it.
            NewLcsConnector.setOrderedMessageCallback(null)
        } else {
            Logger2.debug("RustLcsConnectorStrategy","SignalConnectorManager.getInstance().release()")
            // 老长连接
            SignalConnector.getInstance().release4()
            //释放老长连接
            SignalConnector.getInstance().addListener(null)
        }
        // From here on, calls go to SignalConnector until setRustConfig enables rust again.
        rustLcsEnabled = false
    }
}
