package com.syronix.zbkkmp.base

import com.tencent.kuikly.core.base.BaseObject
import com.tencent.kuikly.core.manager.BridgeManager
import com.tencent.kuikly.core.manager.PagerManager

/**
 * 向 HRBridgeModule 封装消息
 */
internal object BridgeHelper : BaseObject() {
    /**
     * 支持多个 pager
     */
    internal fun getBridgeModule(pager: String): BridgeModule {
        // This relies on the pager having registered the module under "HRBridgeModule", as
        // BasePager does.
        return PagerManager
            .getPager(pager)
            .acquireModule<BridgeModule>("HRBridgeModule") // 通过 ID 找到实例 pager 中的BridgeModule
    }

    /**
     * 告诉 native ，日志信息
     */
    internal fun log(content: String) {
        // Logs through the current page's module, which may not be the caller's page.
        getBridgeModule(BridgeManager.getCurrentPageId()).log(content)
    }

}

/**
 * Log lines of the Kuikly pages, handed to the native side through the bridge.
 */
object LogUtil {
    fun log(content: String) {
        BridgeHelper.log(content)
    }
}
