/*
 * Native bridge module registered under the name HRBridgeModule. log and toast each wrap the text
 * in a JSON object under the key content. They send it by method name, with no callback.
 */
package com.syronix.zbkkmp.base

import com.tencent.kuikly.core.module.Module
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject

/**
 * 提供 toast 和 log 的 native 桥接方法
 */
class BridgeModule: Module() {

    /**
     * 模块的名字
     */
    override fun moduleName(): String {
        return "HRBridgeModule"
    }

    /**
     * 发送给 native 端的消息
     */
    private fun sendToNative(methodName: String, data: JSONObject?, callbackFn: ((JSONObject) -> Unit)?) {
        // The data goes across as a JSON string, or as null when no object is given.
        toNative(false, methodName, data?.toString(), callbackFn, false)
    }

    fun log(content: String) {
        sendToNative("log", JSONObject().apply {
            put("content", content)
        }, null)
    }

    fun toast(content: String) {
        sendToNative("toast", JSONObject().apply {
            put("content", content)
        }, null)
    }

    companion object
}
