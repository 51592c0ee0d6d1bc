package com.dradenor.yike.mvp.aioral.state

/** What the page must do when its state machine moves. */
sealed class AiOralEffect {
    object EnterPage : AiOralEffect()
    object PlayQuestionTts : AiOralEffect()
    object ShowStartAnswer : AiOralEffect()
    object StartFirstAnswer : AiOralEffect()
    object StartStepJudging : AiOralEffect()
    object StartFinalRetellJudging : AiOralEffect()
    data class PlayStepGuide(val step: Int) : AiOralEffect()
    object PlayFinalRetellGuide : AiOralEffect()
    object StartFinalRetellRecording : AiOralEffect()
    object PlayGentleEnding : AiOralEffect()
    object EnterReward : AiOralEffect()
    object NavigateToReport : AiOralEffect()
}
