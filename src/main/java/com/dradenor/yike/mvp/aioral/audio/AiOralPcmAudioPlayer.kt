package com.dradenor.yike.mvp.aioral.audio

import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioTrack
import android.os.SystemClock
import android.util.Base64

/**
 * Plays streamed 16 kHz mono 16-bit PCM on a streaming AudioTrack. Each chunk is written as it
 * comes (the write blocks while the track's buffer is full); the player keeps the time at which
 * what it was given ends, for [waitUntilPlaybackComplete].
 */
class AiOralPcmAudioPlayer(private val sampleRate: Int = SAMPLE_RATE) : AiOralQuestionAudioPlayer {
    private val lock = Any()
    private var track: AudioTrack? = null
    private var released = false
    private var playbackEndsAt = 0L

    override fun playBase64Pcm(data: String, isActive: () -> Boolean): Long {
        if (!isActive()) return 0L
        val pcm = try {
            Base64.decode(data, Base64.DEFAULT)
        } catch (e: IllegalArgumentException) {
            return 0L
        }
        if (pcm.isEmpty()) return 0L
        val durationMs = pcm.size * 1000L / (sampleRate * 2)
        val audioTrack = synchronized(lock) {
            if (released) return 0L
            val now = SystemClock.elapsedRealtime()
            playbackEndsAt = maxOf(playbackEndsAt, now) + durationMs
            track ?: createTrack().also { track = it }
        }
        if (isActive()) {
            audioTrack.write(pcm, 0, pcm.size)
        }
        return durationMs
    }

    override fun waitUntilPlaybackComplete(maxWaitMs: Long, onDone: () -> Unit) {
        val deadline = SystemClock.elapsedRealtime() + maxWaitMs
        while (true) {
            val now = SystemClock.elapsedRealtime()
            val end = synchronized(lock) { if (released || track == null) now else playbackEndsAt }
            if (now >= end || now >= deadline) break
            try {
                Thread.sleep(minOf(end, deadline) - now)
            } catch (e: InterruptedException) {
                Thread.currentThread().interrupt()
                break
            }
        }
        onDone()
    }

    override fun stop() {
        synchronized(lock) {
            playbackEndsAt = 0L
            track?.let {
                runCatching { it.pause(); it.flush(); it.stop() }
                it.release()
            }
            track = null
        }
    }

    override fun release() {
        synchronized(lock) { released = true }
        stop()
    }

    private fun createTrack(): AudioTrack {
        val channel = AudioFormat.CHANNEL_OUT_MONO
        val encoding = AudioFormat.ENCODING_PCM_16BIT
        val bufferSize = maxOf(AudioTrack.getMinBufferSize(sampleRate, channel, encoding), sampleRate)
        return AudioTrack.Builder()
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build(),
            )
            .setAudioFormat(AudioFormat.Builder().setSampleRate(sampleRate).setChannelMask(channel).setEncoding(encoding).build())
            .setBufferSizeInBytes(bufferSize)
            .setTransferMode(AudioTrack.MODE_STREAM)
            .build()
            .also { it.play() }
    }

    companion object {
        const val SAMPLE_RATE = 16_000
    }
}
