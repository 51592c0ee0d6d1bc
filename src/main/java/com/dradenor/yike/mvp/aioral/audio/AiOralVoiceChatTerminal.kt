package com.dradenor.yike.mvp.aioral.audio

/** How a voicechat stream ended: normally (done, finish, end of stream), idle too long, an error event or the network. */
sealed class AiOralVoiceChatTerminal {
    object Done : AiOralVoiceChatTerminal()
    object Finish : AiOralVoiceChatTerminal()
    object Eof : AiOralVoiceChatTerminal()
    object Timeout : AiOralVoiceChatTerminal()
    data class ErrorEvent(val message: String) : AiOralVoiceChatTerminal()
    data class NetworkError(val throwable: Throwable) : AiOralVoiceChatTerminal()
}
