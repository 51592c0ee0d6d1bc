package com.dradenor.yike.mvp.plugin.digitalhuman.audio

import com.dradenor.yike.mvp.hx.audiorecord.IRecordListener
import com.dradenor.yike.mvp.hx.audiorecord.VadRecorder
import com.dradenor.yike.mvp.plugin.digitalhuman.DhLog

/**
 * Runs one recording of the interaction on a [VadRecorder]: hands its PCM frames on, enters the
 * last 10 s countdown before the node's maximum, and ends the recording once, on the send button
 * ([manualStop]), on [SILENCE_TIMEOUT_MS] of silence after [beginSilenceDetection], or at the
 * maximum. The recorder is stopped before the end is reported.
 */
class AudioRecorderBridge(
    private val recorder: VadRecorder,
    private val scheduler: TimerScheduler,
) {
    enum class EndReason { MANUAL, SILENCE_TIMEOUT, MAX_DURATION }

    interface BridgeListener {
        fun onCountdownEnter()
        fun onPcmFrame(data: ByteArray)
        fun onRecordingEnded(reason: EndReason)
    }

    private var listener: BridgeListener? = null
    private var countdownTask: Cancellable? = null
    private var maxDurationTask: Cancellable? = null
    private var silenceTask: Cancellable? = null
    private var detectingSilence = false

    private val recordListener = object : IRecordListener {
        override fun onRecording(data: ByteArray) {
            listener?.onPcmFrame(data)
        }

        override fun onSelfSoundLevel(level: Float) {
            // Any voice starts the silence window again.
            if (detectingSilence && level > 0f) armSilenceTimer()
        }
    }

    fun start(listener: BridgeListener, maxRecordingMs: Long) {
        cancelTimers()
        this.listener = listener
        detectingSilence = false
        DhLog.L_LOGIC.i(TAG, "[BRIDGE] start maxRecordingMs=$maxRecordingMs")
        recorder.start(recordListener)
        countdownTask = scheduler.postDelayed((maxRecordingMs - COUNTDOWN_MS).coerceAtLeast(0L)) {
            countdownTask = null
            this.listener?.onCountdownEnter()
        }
        maxDurationTask = scheduler.postDelayed(maxRecordingMs) {
            maxDurationTask = null
            end(EndReason.MAX_DURATION)
        }
    }

    fun beginSilenceDetection() {
        if (listener == null) return
        detectingSilence = true
        armSilenceTimer()
    }

    fun manualStop() {
        end(EndReason.MANUAL)
    }

    private fun armSilenceTimer() {
        silenceTask?.cancel()
        silenceTask = scheduler.postDelayed(SILENCE_TIMEOUT_MS) {
            silenceTask = null
            end(EndReason.SILENCE_TIMEOUT)
        }
    }

    private fun end(reason: EndReason) {
        val current = listener ?: return
        listener = null
        detectingSilence = false
        cancelTimers()
        if (recorder.isRecording()) recorder.stop()
        DhLog.L_LOGIC.i(TAG, "[BRIDGE] end reason=$reason")
        current.onRecordingEnded(reason)
    }

    private fun cancelTimers() {
        countdownTask?.cancel(); countdownTask = null
        maxDurationTask?.cancel(); maxDurationTask = null
        silenceTask?.cancel(); silenceTask = null
    }

    companion object {
        private const val TAG = "DhRecorderBridge"
        private const val COUNTDOWN_MS = 10_000L
        const val SILENCE_TIMEOUT_MS = 3_000L
    }
}
