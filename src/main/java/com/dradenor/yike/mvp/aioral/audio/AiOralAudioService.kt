package com.dradenor.yike.mvp.aioral.audio

import java.io.IOException

/** Uploads a recorded answer and gives its address. */
interface AiOralAudioService {
    @Throws(IOException::class)
    fun upload(recordedAudio: AiOralRecordedAudio): String
}
