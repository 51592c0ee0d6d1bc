/*
 * Buffers incoming TTS binary frames until start, then feeds them and every later frame to the
 * decoder in arrival order. The consumer is also the decoder's callback: each decoded PCM chunk
 * goes to the playback sink and then to the avatar renderer, and a chunk flagged as the end
 * notifies the Listener. release stops the decoder and playback, drops any buffered frames and
 * zeroes the counters, after which start can run again. The input and output frame and byte
 * counters only feed the log lines.
 */
package com.dradenor.yike.mvp.plugin.digitalhuman.audio

import com.dradenor.yike.mvp.plugin.digitalhuman.DhLog
import com.dradenor.yike.mvp.plugin.digitalhuman.ws.WsServerMessage
import com.dradenor.yike.virtualhuman.avatar.AvatarRenderer
import java.util.ArrayDeque

/**
 * TTS 二进制帧 → 解码 → PCM 消费分发。
 *
 * start 之前到达的帧先缓冲，start 后依次送入解码器；
 * PCM 同时送往播放与数字人，isEnd 时回调 [Listener.onSegmentFinished]。
 */
class TtsAudioConsumer(
    private val decoder: TtsDecoder,
    private val playback: PcmPlaybackSink,
    private val avatar: AvatarRenderer,
    private val listener: Listener? = null,
) : TtsDecoder.Callback {

    interface Listener {
        fun onSegmentFinished()
        fun onError()
    }

    /**
     * Guards both start and onTtsBinary; while it is false, incoming frames go to
     * pendingBinaryFrames.
     */
    private var started = false
    private val pendingBinaryFrames = ArrayDeque<WsServerMessage.TtsBinary>()

    private var inputFrameCount = 0
    private var inputByteCount = 0L
    private var outputPcmFrameCount = 0
    private var outputPcmByteCount = 0L

    /** 启动播放与解码，并把已缓冲的帧送入解码器。 */
    fun start() {
        // A second start does nothing, so playback and the decoder are not restarted while they
        // run.
        if (started) return
        started = true
        val bufferedBytes = pendingBinaryFrames.sumOf { it.payload.size.toLong() }
        DhLog.L_LOGIC.i(
            TAG,
            "[TTS] start playback=${playback::class.java.simpleName} decoder=${decoder::class.java.simpleName} " +
                "bufferedFrames=${pendingBinaryFrames.size} bufferedBytes=$bufferedBytes"
        )
        // Playback and the decoder start before the buffered frames are drained, so the first PCM
        // they emit already has a running sink.
        playback.start()
        decoder.start(this)
        // Draining from the head keeps the order in which the frames arrived.
        while (pendingBinaryFrames.isNotEmpty()) {
            appendFrameToDecoder(pendingBinaryFrames.removeFirst())
        }
    }

    fun onTtsBinary(frame: WsServerMessage.TtsBinary) {
        if (started) {
            appendFrameToDecoder(frame)
            return
        }
        pendingBinaryFrames.addLast(frame)
        // Only the first buffered frame and a buffered frame marked finished are logged; a
        // finished frame that is also the first returns early here and is logged once.
        if (pendingBinaryFrames.size == 1) {
            DhLog.L_LOGIC.i(
                TAG,
                "[TTS] bufferFirstBinary requestId=${frame.requestId} audioId=${frame.audioId} " +
                    "size=${frame.payload.size} finished=${frame.finished}"
            )
            return
        }
        if (frame.finished) {
            DhLog.L_LOGIC.i(
                TAG,
                "[TTS] bufferFinalBinary requestId=${frame.requestId} bufferedFrames=${pendingBinaryFrames.size} " +
                    "bufferedBytes=${pendingBinaryFrames.sumOf { it.payload.size.toLong() }}"
            )
        }
    }

    /**
     * Every frame, buffered or live, passes through here, so the input counters include both.
     */
    private fun appendFrameToDecoder(frame: WsServerMessage.TtsBinary) {
        inputFrameCount += 1
        inputByteCount += frame.payload.size.toLong()
        if (inputFrameCount == 1) {
            DhLog.L_LOGIC.i(
                TAG,
                "[TTS] firstBinary requestId=${frame.requestId} audioId=${frame.audioId} " +
                    "size=${frame.payload.size} finished=${frame.finished}"
            )
        }
        decoder.append(frame.payload, frame.finished)
    }

    /** 停止解码与播放，清空缓冲与统计。 */
    fun release() {
        // If it was never started and nothing is buffered, there is nothing to undo, and the
        // decoder and playback are left untouched.
        if (!started && pendingBinaryFrames.isEmpty()) return
        DhLog.L_LOGIC.i(
            TAG,
            "[TTS] release started=$started pendingFrames=${pendingBinaryFrames.size} " +
                "inFrames=$inputFrameCount inBytes=$inputByteCount outFrames=$outputPcmFrameCount outBytes=$outputPcmByteCount"
        )
        // Resetting started lets a later start restart playback and the decoder; frames that
        // arrive after this are buffered again.
        started = false
        pendingBinaryFrames.clear()
        decoder.release()
        playback.stop()
        resetStats()
    }

    override fun onPcm(pcm: ByteArray, isEnd: Boolean) {
        outputPcmFrameCount += 1
        outputPcmByteCount += pcm.size.toLong()
        if (outputPcmFrameCount == 1) {
            DhLog.L_LOGIC.i(TAG, "[TTS] firstPcm size=${pcm.size} isEnd=$isEnd")
        }
        // Playback gets each chunk before the avatar, and both receive the same array and isEnd
        // flag.
        playback.append(pcm, isEnd)
        avatar.feedAudio(pcm, isEnd)
        if (isEnd) {
            DhLog.L_LOGIC.i(
                TAG,
                "[TTS] pcmSegmentEnd inFrames=$inputFrameCount inBytes=$inputByteCount outFrames=$outputPcmFrameCount outBytes=$outputPcmByteCount"
            )
            // Fires once for each chunk marked isEnd, after both sinks already have it.
            listener?.onSegmentFinished()
        }
    }

    override fun onError() {
        DhLog.L_LOGIC.e(TAG, "[TTS] decoderError inFrames=$inputFrameCount inBytes=$inputByteCount outFrames=$outputPcmFrameCount outBytes=$outputPcmByteCount")
        // Only logs and forwards the error; the decoder and playback keep running until release is
        // called.
        listener?.onError()
    }

    private fun resetStats() {
        inputFrameCount = 0
        inputByteCount = 0L
        outputPcmFrameCount = 0
        outputPcmByteCount = 0L
    }

    companion object {
        private const val TAG = "DhTtsConsumer"
    }
}
