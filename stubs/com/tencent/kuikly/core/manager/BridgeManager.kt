// Stand-in for Kuikly's com.tencent.kuikly.core.manager.BridgeManager (Kuikly UI host): which page
// the host last opened or showed.
package com.tencent.kuikly.core.manager

object BridgeManager {
    @Volatile
    internal var currentPageId: String = ""

    fun getCurrentPageId(): String = currentPageId
}
