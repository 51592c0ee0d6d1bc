package com.dradenor.yike.mvp.aioral.audio

/** Plays streamed speech. */
interface AiOralQuestionAudioPlayer {
    /** Queues one base64 PCM chunk while [isActive]; gives its length in ms. */
    fun playBase64Pcm(data: String, isActive: () -> Boolean): Long

    /** Runs [onDone] once what is queued has played, or after [maxWaitMs]. */
    fun waitUntilPlaybackComplete(maxWaitMs: Long, onDone: () -> Unit)
    fun stop()
    fun release()
}
