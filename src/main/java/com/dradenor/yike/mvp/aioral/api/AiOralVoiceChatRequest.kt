package com.dradenor.yike.mvp.aioral.api

/** One voicechat request: its id and the fields sent as its "data" JSON. */
data class AiOralVoiceChatRequest(
    val requestId: String,
    val data: Map<String, Any?>,
)
