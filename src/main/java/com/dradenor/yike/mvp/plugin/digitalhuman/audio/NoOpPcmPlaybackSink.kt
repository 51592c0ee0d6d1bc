/*
 * Accepts the playback calls and only logs them, playing nothing.
 */
package com.dradenor.yike.mvp.plugin.digitalhuman.audio

import com.dradenor.yike.mvp.plugin.digitalhuman.DhLog

/**
 * no-op 播放下游。
 *
 * 只打印日志，不实际播放。
 */
class NoOpPcmPlaybackSink : PcmPlaybackSink {
    companion object {
        private const val TAG = "DhNoOpPlayback"
    }

    override fun start() {
        DhLog.L_LOGIC.i(TAG, "[PLAYBACK] start no-op")
    }

    override fun append(pcm: ByteArray, isEnd: Boolean) {
        // Empty non-final frames are dropped without a log line, while an empty final frame is
        // still logged so the end of the stream shows up.
        if (pcm.isEmpty() && !isEnd) {
            return
        }
        DhLog.L_LOGIC.i(TAG, "[PLAYBACK] ignoreAppend size=${pcm.size} isEnd=$isEnd")
    }

    override fun stop() {
        DhLog.L_LOGIC.i(TAG, "[PLAYBACK] stop no-op")
    }
}
