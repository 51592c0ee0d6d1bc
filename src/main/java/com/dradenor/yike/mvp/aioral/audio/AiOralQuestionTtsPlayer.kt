package com.dradenor.yike.mvp.aioral.audio

import com.dradenor.yike.mvp.aioral.model.AiOralSubtitleText

/** Reads a question aloud; [prepare] fetches ahead so that a later [play] of the same request starts at once. */
interface AiOralQuestionTtsPlayer {
    interface Listener {
        /** The subtitle so far. */
        fun onAudioText(subtitle: AiOralSubtitleText)
        fun onCompleted()
        fun onError(message: String)
    }

    fun play(request: AiOralQuestionTtsRequest, listener: Listener)
    fun prepare(request: AiOralQuestionTtsRequest)
    fun stop()
    fun release()
}
