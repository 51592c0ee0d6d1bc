package com.dradenor.yike.mvp.aioral.reward

/**
 * Plays the reward before the report on a [VapPlayer] and tells the page its effects; a failed
 * animation still finishes the reward, so the page always goes on to the report.
 */
class AiOralRewardPlayer(private val vapPlayer: VapPlayer) {
    interface VapPlayer {
        fun play(onResult: (VapResult) -> Unit)
        fun stop()
    }

    sealed class VapResult {
        object Finished : VapResult()
        data class Failed(val reason: String) : VapResult()
    }

    private var playing = false

    fun play(onEffect: (AiOralRewardEffect) -> Unit) {
        if (playing) return
        playing = true
        onEffect(AiOralRewardEffect.Started)
        vapPlayer.play { result ->
            if (playing) {
                playing = false
                onEffect(AiOralRewardEffect.Finished(result is VapResult.Finished))
            }
        }
    }

    fun release() {
        playing = false
        vapPlayer.stop()
    }
}
