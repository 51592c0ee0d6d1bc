package com.dradenor.yike.mvp.hx.audiorecord

/**
 * A microphone recorder that hands its PCM frames and loudness to a listener.
 */
interface VadRecorder {
    fun isRecording(): Boolean

    fun setListener(listener: IRecordListener?)

    /** Starts recording to the listener. */
    fun start(listener: IRecordListener?)

    fun stop()

    /** Reports the loudness every duration ms. */
    fun startVolumeListener(duration: Int)
}
