package com.dradenor.yike.mvp.aioral.state

import com.dradenor.yike.mvp.aioral.model.AiOralControlResult

/** What happens on the oral question page that moves its state machine. */
sealed class AiOralEvent {
    object DownloadReady : AiOralEvent()
    object PageEntered : AiOralEvent()
    object QuestionReadFinished : AiOralEvent()
    object StartAnswerPermissionReady : AiOralEvent()
    object FirstAnswerSubmitted : AiOralEvent()
    object StepGuideAnswered : AiOralEvent()
    object FinalRetellAnswered : AiOralEvent()
    object BroadcastFinished : AiOralEvent()
    data class ControlReceived(val control: AiOralControlResult) : AiOralEvent()
    object RewardFinished : AiOralEvent()
}
