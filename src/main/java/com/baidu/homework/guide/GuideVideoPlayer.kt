/*
 * Wraps one looping MediaPlayer. The calls go in order: prepare, setDataSource, setSurface, play,
 * release. Each call goes through a nullable player, so before prepare, after a failed
 * setDataSource or after release, the later calls do nothing.
 */
package com.baidu.homework.guide

import android.media.AudioManager
import android.media.MediaPlayer
import android.view.Surface

class GuideVideoPlayer {
    private var player:MediaPlayer? = null

    fun prepare() {
        this.player = MediaPlayer()
        this.player?.setAudioStreamType(AudioManager.STREAM_MUSIC)
        this.player?.isLooping = true
    }

    fun setDataSource(path: String) {
        try {
            this.player?.setDataSource(path)
            // Blocks until the media is ready. A failure is printed and releases the player.
            this.player?.prepare()
        } catch (e: Exception) {
            e.printStackTrace()
            this.player?.release()
            this.player = null
        }
    }

    fun setSurface(surface: Surface) {
        this.player?.setSurface(surface)
    }

    fun play() {
        this.player?.start()
    }

    /**
     * Clearing the field makes later calls no-ops; calling prepare again builds a fresh player.
     */
    fun release() {
        try {
            this.player?.release()
            this.player = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
