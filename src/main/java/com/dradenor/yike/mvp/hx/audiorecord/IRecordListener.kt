package com.dradenor.yike.mvp.hx.audiorecord

/**
 * Receives what a recorder hears.
 */
interface IRecordListener {
    /** One frame of 16-bit PCM. */
    fun onRecording(data: ByteArray)

    /** The loudness of the last frames, 0..100. */
    fun onSelfSoundLevel(level: Float)
}
