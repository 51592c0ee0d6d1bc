// Stand-in for Kuikly's com.tencent.kuikly.core.pager.Pager (Kuikly UI host, no rendering
// engine): a page, the root of its view tree, with its modules and life cycle. A host makes it
// with PagerManager and drives it (KuiklyRenderViewBaseDelegator on Android).
package com.tencent.kuikly.core.pager

import com.tencent.kuikly.core.base.ComposeAttr
import com.tencent.kuikly.core.base.ComposeEvent
import com.tencent.kuikly.core.base.ComposeView
import com.tencent.kuikly.core.manager.BridgeManager
import com.tencent.kuikly.core.manager.PagerManager
import com.tencent.kuikly.core.module.Module
import com.tencent.kuikly.core.module.NotifyCenter
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.module.RouterModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject

/** The host's side of a page: it gets the page's module calls (module, method, param, callback). */
typealias NativeBridge = (moduleName: String, methodName: String, param: Any?, callback: ((JSONObject) -> Unit)?) -> Unit

abstract class Pager : ComposeView<ComposeAttr, ComposeEvent>() {
    lateinit var pageData: PageData
        internal set

    private val modules = LinkedHashMap<String, Module>()
    private var nativeBridge: NativeBridge? = null

    override fun createAttr() = ComposeAttr()

    override fun createEvent() = ComposeEvent()

    /** Modules of the app's own that the page registers, by name, besides the built-in ones. */
    open fun createExternalModules(): Map<String, Module>? = null

    open fun isNightMode(): Boolean = false

    /** The host tells the page that the app's theme changed. */
    open fun themeDidChanged(data: JSONObject) {}

    open fun debugUIInspector(): Boolean = false

    open fun pageDidAppear() {}

    open fun pageDidDisappear() {}

    open fun pageWillDestroy() {}

    internal fun moduleOf(name: String): Module =
        modules[name] ?: throw IllegalStateException("no module $name on page $pagerId")

    internal fun callNativeModule(moduleName: String, methodName: String, param: Any?, callback: ((JSONObject) -> Unit)?) {
        nativeBridge?.invoke(moduleName, methodName, param, callback)
    }

    /**
     * Starts the page under [pagerId]: registers it and its modules, then runs created() and
     * builds its body.
     */
    internal fun onCreatePager(pagerId: String, pageData: PageData, nativeBridge: NativeBridge) {
        this.pagerId = pagerId
        this.pageData = pageData
        this.nativeBridge = nativeBridge
        PagerManager.putPager(pagerId, this)
        BridgeManager.currentPageId = pagerId
        val all = LinkedHashMap<String, Module>()
        all[NotifyModule.MODULE_NAME] = NotifyModule()
        all[RouterModule.MODULE_NAME] = RouterModule()
        createExternalModules()?.let { all.putAll(it) }
        for ((name, module) in all) {
            module.pagerId = pagerId
            modules[name] = module
        }
        didMoveToTree()
    }

    /** Closes the page: pageWillDestroy(), its views unload, its listeners go. */
    internal fun onDestroyPager() {
        pageWillDestroy()
        willRemoveFromTree()
        NotifyCenter.removePager(pagerId)
        PagerManager.removePager(pagerId)
    }
}
