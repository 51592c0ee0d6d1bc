/*
 * Captures microphone PCM through the streaming SDK without publishing it, forwards every
 * non-empty frame to the registered IRecordListener, and derives a local loudness level from each
 * frame. start must run first: it resets the throttle state, turns capture on and attaches
 * sdkListener, while stop turns capture off and detaches the same listener. Inside the SDK
 * callback each frame's level feeds a running maximum that is flushed at most once per 100 ms and
 * delivered on the main thread. The recording flag is shared with those main-thread posts, so
 * levels queued before stop are discarded.
 */
package com.dradenor.yike.mvp.plugin.digitalhuman.audio

import android.os.Handler
import android.os.Looper
import com.dradenor.yike.mvp.hx.audiorecord.IRecordListener
import com.dradenor.yike.mvp.hx.audiorecord.VadRecorder
import com.dradenor.yike.mvp.plugin.digitalhuman.DhLog
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter
import player.stream.SoundLevelBean
import evtelin.AudioRecordListener
import kotlin.math.sqrt

/**
 * 学生端麦克风：通过流媒体SDK采集音频（**不推流**）。
 *
 * 职责：采集 + 本地帧能量计算。
 *  · [start]：启动SDK采集并注册回调，把 PCM 帧转发给 [IRecordListener]。
 *  · [stop]：停止采集并注销回调。
 *  · 帧能量按 100ms 窗口取最大值，在主线程回调 [IRecordListener.onSelfSoundLevel]。
 *
 * 首帧时打印采样率，非 16k 时输出错误日志。
 */
class StreamSdkAudioRecorder(
    private val presenter: MvpVideoPlayerPresenter
) : VadRecorder {

    companion object {
        private const val TAG = "DhStreamRecorder"
        private const val EXPECTED_SAMPLE_RATE = 16000
        /** 以 RMS 归一化幅度过阈值判定"人声"。 */
        private const val SILENCE_THRESHOLD = 0.02
        /** 音量日志节流：500ms 打一次。 */
        private const val VOLUME_LOG_INTERVAL_MS = 500L
        /** VAD 上报节流：每 100ms 取窗口内最大能量上报一次。 */
        private const val VAD_REPORT_INTERVAL_MS = 100L
    }

    private var recordListener: IRecordListener? = null
    /**
     * Volatile so the value set by start and stop is seen by the Runnables that run on the main
     * looper.
     */
    @Volatile
    private var recording = false
    private val mainHandler = Handler(Looper.getMainLooper())

    // 状态：用于首帧日志与音量节流上报
    private var firstFrameLogged = false
    /**
     * Starts at 0, so the first frame after start always flushes a report.
     */
    private var lastVadReportTs = 0L
    /**
     * Largest frame level seen since the last report; it goes back to 0 each time a report is
     * posted.
     */
    private var windowMaxLevel = 0f
    private var lastVolumeLogTs = 0L

    private val sdkListener = object : AudioRecordListener {
        override fun onAudioRecordCallback(
            data: ByteArray?, sampleRate: Int, channelCount: Int,
            bitDepth: Int, type: Int, extParams: String?
        ) {
            // Null or empty frames are dropped before anything else, so they never reach
            // onRecording and never count as the first frame.
            if (data == null || data.isEmpty()) return
            // 首帧打印 + 采样率断言
            if (!firstFrameLogged) {
                // Only the first non-empty frame after start logs its format; start clears this
                // flag again.
                firstFrameLogged = true
                DhLog.L_LOGIC.i(TAG, "首帧 PCM sr=$sampleRate ch=$channelCount bit=$bitDepth size=${data.size}")
                if (sampleRate != EXPECTED_SAMPLE_RATE) {
                    DhLog.L_LOGIC.e(TAG, "采样率 $sampleRate≠期望16k，后端ASR可能需重采样")
                }
            }
            // 帧转发：通过 IRecordListener 把 PCM 送出
            recordListener?.onRecording(data)
            // 本地帧能量
            val level = computeFrameVolume(data)
            if (level > windowMaxLevel) windowMaxLevel = level
            val now = System.currentTimeMillis()
            // Example: after a report at time 0, frames at 40 and 90 ms only raise windowMaxLevel,
            // and the frame at 120 ms posts the maximum of all three and opens a new window.
            if (now - lastVadReportTs >= VAD_REPORT_INTERVAL_MS) {
                lastVadReportTs = now
                // Copied into a local before the reset so the posted lambda carries this window's
                // value rather than the shared field.
                val maxLevel = windowMaxLevel
                windowMaxLevel = 0f
                // Logging rides on the report path, so the volume is logged at most every 500 ms
                // and only when a report is also posted.
                if (now - lastVolumeLogTs >= VOLUME_LOG_INTERVAL_MS) {
                    lastVolumeLogTs = now
                    DhLog.L_LOGIC.i(TAG, "音量(PCM自算) level=$maxLevel")
                }
                // 在主线程把窗口最大音量回调给 recordListener
                mainHandler.post {
                    // Checked when the Runnable runs, not when it is posted, so a level queued
                    // just before stop is dropped; the onRecording forwarding above is not gated
                    // by this flag.
                    if (recording) {
                        recordListener?.onSelfSoundLevel(maxLevel)
                    }
                }
            }
        }

        override fun onSelfSoundLevel(streamId: String?, soundLevel: Float) {
            // 音量由 onAudioRecordCallback 按帧能量自算
        }

        override fun onOthersSoundLevel(zegoSoundLevelInfos: Array<out SoundLevelBean?>) {}

        override fun onStartError(extParams: String?) {
            DhLog.L_LOGIC.e(TAG, "SDK 录音启动失败 extParams=$extParams")
        }

        override fun onStartSucess() {
            DhLog.L_LOGIC.i(TAG, "SDK 录音通道启动成功")
        }
    }

    /** Int16LE 帧能量→归一化 0..100。 */
    private fun computeFrameVolume(data: ByteArray): Float {
        // Samples are little-endian signed 16-bit; an odd trailing byte is left out of both the
        // count and the loop.
        val sampleCount = data.size / 2
        if (sampleCount == 0) return 0f
        var sumSquares = 0L
        var i = 0
        while (i + 1 < data.size) {
            val lo = data[i].toInt() and 0xFF
            // The high byte keeps its sign through toInt and the low byte is masked to 0..255, so
            // hi or lo is the signed sample; for example bytes 0x00, 0x80 give -32768.
            val hi = (data[i + 1].toInt() shl 8)
            val s = (hi or lo).toLong()
            sumSquares += s * s
            i += 2
        }
        // Dividing by 32767 scales the RMS to roughly 0..1; if every sample is 3277 the RMS is
        // about 0.1 and the level is 10, while samples of 500 give about 0.015, which is below
        // 0.02 and reports 0.
        val rms = sqrt(sumSquares.toDouble() / sampleCount) / Short.MAX_VALUE
        return if (rms < SILENCE_THRESHOLD) 0f else (rms * 100).toFloat()
    }

    override fun isRecording(): Boolean = recording

    /**
     * Replaces the listener without touching the capture state; frames that arrive afterwards go
     * to the new one.
     */
    override fun setListener(listener: IRecordListener?) {
        recordListener = listener
    }

    /**
     * 启动 SDK 采集并注册回调。
     */
    override fun start(listener: IRecordListener?) {
        this.recordListener = listener
        recording = true
        // Resetting here makes each start log its own first frame and report its first window
        // immediately.
        firstFrameLogged = false
        lastVadReportTs = 0L
        windowMaxLevel = 0f
        lastVolumeLogTs = 0L
        DhLog.L_LOGIC.i(TAG, "录音启动（流媒体SDK采集，不推流）")
        // 启动采集（不推流）并注册 SDK 监听
        presenter.startAudioListener(false, null)
        presenter.addAudioRecordListener(sdkListener)
    }

    override fun stop() {
        // Cleared before capture is torn down, so level posts that are already queued are dropped.
        recording = false
        DhLog.L_LOGIC.i(TAG, "录音停止")
        // 关闭采集并注销 SDK 监听
        presenter.stopAudioListener(false)
        presenter.removeAudioRecordListener(sdkListener)
    }

    override fun startVolumeListener(duration: Int) {
        // 音量由帧能量自算，此处不做处理。
    }
}
