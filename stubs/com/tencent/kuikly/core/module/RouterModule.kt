// Stand-in for Kuikly's com.tencent.kuikly.core.module.RouterModule (Kuikly UI host): opening and
// closing pages, handed on to the page's host.
package com.tencent.kuikly.core.module

import com.tencent.kuikly.core.nvi.serialization.json.JSONObject

class RouterModule : Module() {
    override fun moduleName() = MODULE_NAME

    /** Asks the host to open the page named [pageName] with [pageData] as its params. */
    fun openPage(pageName: String, pageData: JSONObject) {
        val param = JSONObject().put("pageName", pageName).put("pageData", pageData)
        toNative(false, "openPage", param.toString(), null, false)
    }

    /** Asks the host to close this page. */
    fun closePage() {
        toNative(false, "closePage", null, null, false)
    }

    companion object {
        const val MODULE_NAME = "KRRouterModule"
    }
}
