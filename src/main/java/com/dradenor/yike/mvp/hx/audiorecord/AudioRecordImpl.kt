package com.dradenor.yike.mvp.hx.audiorecord

import android.annotation.SuppressLint
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Handler
import android.os.Looper
import kotlin.math.abs
import kotlin.math.min

/**
 * The room's own microphone recorder: 16 kHz mono 16-bit PCM from the device's microphone, read
 * on a thread of its own. Each frame goes to the listener; the loudness goes to it on the main
 * thread every volume interval.
 */
class AudioRecordImpl private constructor() : VadRecorder {
    companion object {
        const val SAMPLE_RATE = 16000
        private const val FRAME_BYTES = 3200

        private val INSTANCE = AudioRecordImpl()

        @JvmStatic
        fun getInstance(): AudioRecordImpl = INSTANCE
    }

    private val mainHandler = Handler(Looper.getMainLooper())
    @Volatile
    private var listener: IRecordListener? = null
    @Volatile
    private var recording = false
    private var volumeIntervalMs = 100
    @Volatile
    private var thread: Thread? = null

    override fun isRecording(): Boolean = recording

    override fun setListener(listener: IRecordListener?) {
        this.listener = listener
    }

    @SuppressLint("MissingPermission")
    @Synchronized
    override fun start(listener: IRecordListener?) {
        if (listener != null) this.listener = listener
        if (recording) return
        val minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
        val record = try {
            AudioRecord(
                MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, maxOf(minSize, FRAME_BYTES * 2)
            )
        } catch (e: Exception) {
            return
        }
        if (record.state != AudioRecord.STATE_INITIALIZED) {
            record.release()
            return
        }
        recording = true
        record.startRecording()
        val loop = Thread({ readLoop(record) }, "AudioRecordImpl")
        thread = loop
        loop.start()
    }

    private fun readLoop(record: AudioRecord) {
        val buffer = ByteArray(FRAME_BYTES)
        var lastLevelTime = 0L
        var maxLevel = 0f
        try {
            while (recording && thread === Thread.currentThread()) {
                val n = record.read(buffer, 0, buffer.size)
                if (n <= 0) continue
                val frame = buffer.copyOf(n)
                listener?.onRecording(frame)
                maxLevel = maxOf(maxLevel, level(frame))
                val now = System.currentTimeMillis()
                if (now - lastLevelTime >= volumeIntervalMs) {
                    lastLevelTime = now
                    val reported = maxLevel
                    maxLevel = 0f
                    mainHandler.post { if (recording) listener?.onSelfSoundLevel(reported) }
                }
            }
        } finally {
            try {
                record.stop()
            } catch (e: Exception) {
            }
            record.release()
        }
    }

    /** Peak amplitude of the frame as 0..100. */
    private fun level(frame: ByteArray): Float {
        var peak = 0
        var i = 0
        while (i + 1 < frame.size) {
            val sample = (frame[i].toInt() and 0xff) or (frame[i + 1].toInt() shl 8)
            peak = maxOf(peak, abs(sample.toShort().toInt()))
            i += 2
        }
        return min(100f, peak * 100f / Short.MAX_VALUE)
    }

    @Synchronized
    override fun stop() {
        recording = false
        thread = null
    }

    override fun startVolumeListener(duration: Int) {
        if (duration > 0) volumeIntervalMs = duration
    }
}
