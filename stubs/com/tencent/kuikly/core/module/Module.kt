// Stand-in for Kuikly's com.tencent.kuikly.core.module.Module (Kuikly UI host): a named service of
// a page; toNative hands a call on to the page's host.
package com.tencent.kuikly.core.module

import com.tencent.kuikly.core.base.BaseObject
import com.tencent.kuikly.core.manager.PagerManager
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject

abstract class Module : BaseObject() {
    abstract fun moduleName(): String

    /**
     * Calls [methodName] of this module's native side in the host with [param] (usually a JSON
     * string); [callback] gets the host's answer, if it sends one.
     */
    protected fun toNative(
        keepCallbackAlive: Boolean,
        methodName: String,
        param: Any?,
        callback: ((JSONObject) -> Unit)?,
        syncCall: Boolean
    ) {
        PagerManager.getPager(pagerId).callNativeModule(moduleName(), methodName, param, callback)
    }
}
