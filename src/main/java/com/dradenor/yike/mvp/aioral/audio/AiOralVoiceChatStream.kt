package com.dradenor.yike.mvp.aioral.audio

import com.dradenor.yike.mvp.aioral.api.AiOralVoiceChatRequest

/** The oral question's voicechat stream: each call blocks until the stream ends. */
interface AiOralVoiceChatStream {
    fun request(request: AiOralVoiceChatRequest): List<AiOralVoiceChatEvent>

    fun collect(request: AiOralVoiceChatRequest, onEvent: (AiOralVoiceChatEvent) -> Unit): AiOralVoiceChatTerminal

    fun cancel()
}
