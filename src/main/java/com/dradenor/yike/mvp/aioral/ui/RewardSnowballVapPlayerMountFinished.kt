package com.dradenor.yike.mvp.aioral.ui

import com.dradenor.yike.mvp.aioral.reward.AiOralRewardPlayer

/**
 * 作答奖励序列结束回调
 *
 * @param token 本次播放 token
 * @param player 雪球 VAP 播放器
 * @param onResult 作答结果回调
 */
internal class RewardSnowballVapPlayerMountFinished(
    private val token: Int,
    private val player: AiOralActivity.RewardSnowballVapPlayer,
    private val onResult: (AiOralRewardPlayer.VapResult) -> Unit,
) : () -> Unit {

    /**
     * A finish from an older playback is dropped; only the token still equal to activeToken
     * reports.
     */
    override fun invoke() {
        notifyFinished()
    }

    private fun notifyFinished() {
        if (token != player.activeToken) return
        onResult(AiOralRewardPlayer.VapResult.Finished)
    }
}
