package com.dradenor.yike.mvp.aioral.ui

import com.dradenor.yike.mvp.aioral.reward.AiOralRewardPlayer

/**
 * 作答奖励序列失败回调
 *
 * @param token 本次播放 token
 * @param player 雪球 VAP 播放器
 * @param onResult 作答结果回调
 */
internal class RewardSnowballVapPlayerMountFailed(
    private val token: Int,
    private val player: AiOralActivity.RewardSnowballVapPlayer,
    private val onResult: (AiOralRewardPlayer.VapResult) -> Unit,
) : (String) -> Unit {

    override fun invoke(reason: String) {
        notifyFailed(reason)
    }

    private fun notifyFailed(reason: String) {
        // Only the playback whose token still equals activeToken reports; an older one's failure
        // reason is dropped.
        if (token != player.activeToken) return
        onResult(AiOralRewardPlayer.VapResult.Failed(reason))
    }
}
