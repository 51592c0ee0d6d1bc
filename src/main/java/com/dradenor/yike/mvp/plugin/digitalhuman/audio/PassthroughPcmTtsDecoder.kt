/*
 * Hands each appended buffer, unchanged, to the callback given in start, and counts frames and
 * bytes for the logs.
 */
package com.dradenor.yike.mvp.plugin.digitalhuman.audio

import com.dradenor.yike.mvp.plugin.digitalhuman.DhLog

/**
 * PCM directly passthrough decoder.
 *
 * 不做解码，把上游数据原样回调给 callback。
 */
class PassthroughPcmTtsDecoder : TtsDecoder {
    companion object {
        private const val TAG = "DhPassthroughDecoder"
    }

    /**
     * Null before start and after release; append then only counts and logs, and the data goes
     * nowhere.
     */
    private var callback: TtsDecoder.Callback? = null
    private var appendFrameCount = 0
    private var appendByteCount = 0L

    override fun start(callback: TtsDecoder.Callback) {
        this.callback = callback
        appendFrameCount = 0
        appendByteCount = 0L
        DhLog.L_LOGIC.i(TAG, "[PCM-PASS] start")
    }

    /**
     * The bytes are forwarded exactly as received, whatever the parameter name suggests; nothing
     * is decoded.
     */
    override fun append(opus: ByteArray, isEnd: Boolean) {
        appendFrameCount++
        appendByteCount += opus.size
        if (appendFrameCount == 1) {
            DhLog.L_LOGIC.i(TAG, "[PCM-PASS] firstAppend size=${opus.size} isEnd=$isEnd")
        }
        callback?.onPcm(opus, isEnd)
        if (isEnd) {
            DhLog.L_LOGIC.i(TAG, "[PCM-PASS] end frames=$appendFrameCount bytes=$appendByteCount")
        }
    }

    /**
     * Clears the callback and the counters, so a later start begins a fresh stream with a new
     * callback.
     */
    override fun release() {
        DhLog.L_LOGIC.i(TAG, "[PCM-PASS] release frames=$appendFrameCount bytes=$appendByteCount")
        callback = null
        appendFrameCount = 0
        appendByteCount = 0L
    }
}
