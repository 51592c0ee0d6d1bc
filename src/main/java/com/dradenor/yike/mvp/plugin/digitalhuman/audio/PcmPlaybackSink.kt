package com.dradenor.yike.mvp.plugin.digitalhuman.audio

/**
 * 数字人 TTS 的 PCM 播放出口：start 开始一轮播放，append 追加 PCM（isEnd 表示本轮最后一块），stop 结束。
 */
interface PcmPlaybackSink {
    fun start()

    fun append(pcm: ByteArray, isEnd: Boolean)

    fun stop()
}
