package com.dradenor.yike.mvp.plugin.digitalhuman.audio

/**
 * 把服务端下发的 TTS 音频帧解成 PCM，结果通过 Callback 回调。
 */
interface TtsDecoder {
    fun start(callback: Callback)

    fun append(opus: ByteArray, isEnd: Boolean)

    fun release()

    interface Callback {
        fun onPcm(pcm: ByteArray, isEnd: Boolean)

        fun onError()
    }
}
