package com.dradenor.yike.mvp.aioral.ui

import com.dradenor.yike.mvp.aioral.audio.AiOralPcmAudioPlayer

/**
 * 停止作答 PCM 音频播放
 *
 * @param player 作答 PCM 音频播放器
 */
internal class StopAnswerPcmPlayer(
    private val player: AiOralPcmAudioPlayer,
) : () -> Unit {

    override fun invoke() {
        notifyStop()
    }

    private fun notifyStop() {
        // Stops playback only; releasing the player is left to ReleaseAnswerPcmPlayer.
        player.stop()
    }
}
