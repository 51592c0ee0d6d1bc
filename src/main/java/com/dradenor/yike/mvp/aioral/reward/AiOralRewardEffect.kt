package com.dradenor.yike.mvp.aioral.reward

/** What the reward sequence tells the page: it started, and it is over (played or not). */
sealed class AiOralRewardEffect {
    object Started : AiOralRewardEffect()
    data class Finished(val played: Boolean) : AiOralRewardEffect()
}
