package com.dradenor.yike.mvp.aioral.bridge

import org.json.JSONObject

/** Native-to-courseware actions of the oral page: each is one JSON text with its "action_type", handed to the [Sender]. */
class AiOralBridge(private val sender: Sender) {
    fun interface Sender {
        fun dispatch(payload: String)
    }

    fun send(actionType: String, data: JSONObject = JSONObject()) {
        sender.dispatch(JSONObject().put("action_type", actionType).put("data", data).toString())
    }
}
