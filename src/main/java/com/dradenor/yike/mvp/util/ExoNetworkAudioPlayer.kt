package com.dradenor.yike.mvp.util

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer

/**
 * Plays a list of network audio files one after the other.
 */
class ExoNetworkAudioPlayer(context: Context, private val urls: Array<String>) {
    private val appContext: Context = context.applicationContext ?: context
    private var player: MediaPlayer? = null
    private var index = 0

    fun play() {
        release()
        index = 0
        playCurrent()
    }

    fun release() {
        player?.release()
        player = null
    }

    private fun playCurrent() {
        if (index >= urls.size) {
            release()
            return
        }
        val mp = MediaPlayer()
        player = mp
        try {
            mp.setAudioAttributes(
                AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build()
            )
            mp.setDataSource(appContext, android.net.Uri.parse(urls[index]))
            mp.setOnPreparedListener { it.start() }
            mp.setOnCompletionListener { next() }
            mp.setOnErrorListener { _, _, _ -> next(); true }
            mp.prepareAsync()
        } catch (e: Exception) {
            next()
        }
    }

    private fun next() {
        player?.release()
        player = null
        index++
        playCurrent()
    }
}
