package com.dradenor.yike.mvp.aioral.audio

import com.dradenor.yike.mvp.aioral.model.AiOralControlResult

/** One event of the voicechat stream (see [AiOralVoiceChatSseParser]). */
sealed class AiOralVoiceChatEvent {
    /** The subtitle of the speech that comes under [audioId]. */
    data class AudioText(val audioId: String, val text: String) : AiOralVoiceChatEvent()

    /** Base64 16 kHz mono PCM of the speech [chunkId]. */
    data class AudioChunk(val chunkId: String, val data: String) : AiOralVoiceChatEvent()

    /** Text without speech. */
    data class Text(val text: String) : AiOralVoiceChatEvent()

    /** The server's judgement: where the question goes next. */
    data class Control(val control: AiOralControlResult) : AiOralVoiceChatEvent()
    object Spam : AiOralVoiceChatEvent()
    data class Error(val message: String) : AiOralVoiceChatEvent()
}
