/*
 * Wraps an SDK audio player as a TtsDecoder. start releases any earlier player, creates a new one
 * from the engine and starts its decoder with callbacks that pass on non-null PCM and report state
 * 2 as an error. append feeds encoded data to the current player, and release stops it and hands
 * it back to the engine.
 */
package com.dradenor.yike.mvp.plugin.digitalhuman.audio

import com.dradenor.zms.avsource.ZmsAudioPlayer
import logging.AppContext as ChatDanmuPlugin

/**
 * 使用流媒体 SDK 的音频播放解码能力:
 *   1. createAudioPlayer() → ZmsAudioPlayer
 *   2. startDecoder(1, 16000, pcmCb, stateCb)
 *   3. appendAudioData(opus, len, isEnd)
 *   4. release() → stop() + releaseAudioPlayer()
 *
 * 拿到 PCM 后通过 Callback 透传给上层。
 */
class ZmsTtsDecoder : TtsDecoder {

    private var player: ZmsAudioPlayer? = null

    override fun start(callback: TtsDecoder.Callback) {
        // Releasing first keeps at most one player per decoder.
        release()
        val engine = ChatDanmuPlugin.instance().engine()
        // Without an engine, player stays null, so later append calls do nothing.
        if (engine == null) {
            callback.onError()
            return
        }
        val p = engine.createAudioPlayer()
        player = p
        p?.startDecoder(
            1,
            16000,
            { pcm, _, isEnd ->
                if (pcm != null) callback.onPcm(pcm, isEnd)
            },
            { state ->
                // 状态 2 时回调错误，其他状态忽略
                if (state == 2) callback.onError()
            },
        )
    }

    override fun append(opus: ByteArray, isEnd: Boolean) {
        player?.appendAudioData(opus, opus.size, isEnd)
    }

    override fun release() {
        val p = player ?: return
        p.stop()
        ChatDanmuPlugin.instance().engine()?.releaseAudioPlayer(p)
        // Clearing the field means a second release returns at once.
        player = null
    }
}
