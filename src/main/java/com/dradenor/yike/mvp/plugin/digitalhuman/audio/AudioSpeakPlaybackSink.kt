/*
 * Sends PCM frames on to an IAudioSpeakService, which is either passed in or looked up through
 * ControllerProvider, and logs frame and byte totals. start resets the counters and opens playback
 * with a listener that ignores every event. append counts each frame and passes it on, and stop
 * logs the totals and stops the player. Every service call uses a safe call, so with no service
 * found the methods only log.
 */
package com.dradenor.yike.mvp.plugin.digitalhuman.audio

import com.dradenor.yike.mvp.people.IAudioPlayListener
import com.dradenor.yike.mvp.people.IAudioSpeakService
import com.dradenor.yike.mvp.plugin.digitalhuman.DhLog
import controller.ControllerProvider

/**
 * 默认播放下游。
 *
 * 通过 `IAudioSpeakService` 播放原始 PCM。
 */
class AudioSpeakPlaybackSink(
    private val speakService: IAudioSpeakService? =
        ControllerProvider.getInstance().findServiceByInterface(IAudioSpeakService::class.java)
) : PcmPlaybackSink {
    companion object {
        private const val TAG = "DhPlaybackSink"
    }

    /**
     * Counts cover frames since the last start; stop leaves them as they are, so its log reports
     * the totals for the stream that just ended.
     */
    private var appendFrameCount = 0
    private var appendByteCount = 0L

    override fun start() {
        appendFrameCount = 0
        appendByteCount = 0L
        DhLog.L_LOGIC.i(TAG, "[PLAYBACK] start serviceReady=${speakService != null}")
        speakService?.initPlayAudio(SilentPlayListener)
    }

    override fun append(pcm: ByteArray, isEnd: Boolean) {
        appendFrameCount++
        appendByteCount += pcm.size
        // Only the first frame after start is logged, so there is one line per stream instead of
        // one per frame.
        if (appendFrameCount == 1) {
            DhLog.L_LOGIC.i(
                TAG,
                "[PLAYBACK] firstAppend size=${pcm.size} isEnd=$isEnd serviceReady=${speakService != null}"
            )
        }
        speakService?.appendPlayData(pcm, isEnd)
        if (isEnd) {
            DhLog.L_LOGIC.i(
                TAG,
                "[PLAYBACK] appendEnd frames=$appendFrameCount bytes=$appendByteCount serviceReady=${speakService != null}"
            )
        }
    }

    override fun stop() {
        DhLog.L_LOGIC.i(
            TAG,
            "[PLAYBACK] stop frames=$appendFrameCount bytes=$appendByteCount serviceReady=${speakService != null}"
        )
        speakService?.stopPlayerAudio()
    }

    /**
     * Passed to initPlayAudio; each callback body is empty, so start, end and error events from
     * the service go unhandled here.
     */
    object SilentPlayListener : IAudioPlayListener {
        override fun startPlayAppendPeopleCall() {
        }

        override fun endPlayAppendPeopleCall() {
        }

        override fun endPlayErrorCall() {
        }

        override fun endPlayPeopleCall() {
        }
    }
}
