package com.dradenor.yike.mvp.aioral.ui

import com.dradenor.yike.mvp.aioral.audio.AiOralPcmAudioPlayer

/**
 * 释放作答 PCM 音频播放器
 *
 * @param player 作答 PCM 音频播放器
 */
internal class ReleaseAnswerPcmPlayer(
    private val player: AiOralPcmAudioPlayer,
) : () -> Unit {

    override fun invoke() {
        notifyRelease()
    }

    private fun notifyRelease() {
        // Frees the player itself, unlike StopAnswerPcmPlayer, which only stops playback.
        player.release()
    }
}
