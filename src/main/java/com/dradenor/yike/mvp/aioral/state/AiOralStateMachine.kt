/*
 * Drives an oral-practice session through a fixed order of stages, turning each event into a list
 * of effects for the caller to carry out. onEvent sends each event to a handler that ignores it
 * unless the machine is in the matching stage, so stray or repeated events return an empty list.
 * Each submitted answer enters a shared judging state. That state advances only after both a
 * control result and the end of a broadcast arrive, and then moves to step guide, final retell or
 * report. Stage changes pass through the stage setter, which tells the observer about real changes
 * only.
 */
package com.dradenor.yike.mvp.aioral.state

import com.dradenor.yike.mvp.aioral.model.AiOralControlResult
import com.dradenor.yike.mvp.aioral.model.AiOralStage

internal class AiOralStateMachine(
    initialStage: AiOralStage = AiOralStage.DOWNLOAD,
    initialStep: Int = 0,
    private val observer: Observer = Observer.NONE,
) {
    var stage: AiOralStage = initialStage
        /**
         * Assigning the stage it already holds returns early, so the observer never hears the same
         * stage twice in a row.
         */
        private set(value) {
            if (field == value) {
                field = value
                return
            }
            field = value
            observer.onStageEntered(value)
        }

    /**
     * Step index taken from the control's nextStep and handed to PlayStepGuide.
     */
    private var currentStep: Int = initialStep
    /**
     * Records which answer started the current judging. It is set in enterJudging and cleared on
     * leaving judging, and advanceByControl reads it to choose how final retell is entered.
     */
    private var judgingOrigin: JudgingOrigin? = null
    private var pendingControl: AiOralControlResult? = null
    private var broadcastFinished = false
    /**
     * Counts retells judged back into FINAL_RETELL. It resets to zero whenever REPORT is reached.
     */
    private var finalRetellFailureCount = 0

    fun onEvent(event: AiOralEvent): List<AiOralEffect> = when (event) {
        AiOralEvent.DownloadReady -> onDownloadReady()
        AiOralEvent.PageEntered -> onPageEntered()
        AiOralEvent.QuestionReadFinished -> onQuestionReadFinished()
        AiOralEvent.StartAnswerPermissionReady -> onStartAnswerPermissionReady()
        AiOralEvent.FirstAnswerSubmitted -> onFirstAnswerSubmitted()
        AiOralEvent.StepGuideAnswered -> onStepGuideAnswered()
        AiOralEvent.FinalRetellAnswered -> onFinalRetellAnswered()
        AiOralEvent.BroadcastFinished -> onBroadcastFinished()
        is AiOralEvent.ControlReceived -> onControlReceived(event.control)
        AiOralEvent.RewardFinished -> onRewardFinished()
    }

    private fun onDownloadReady(): List<AiOralEffect> {
        if (stage != AiOralStage.DOWNLOAD) return emptyList()
        stage = AiOralStage.ENTER
        return listOf(AiOralEffect.EnterPage)
    }

    private fun onPageEntered(): List<AiOralEffect> {
        if (stage != AiOralStage.ENTER) return emptyList()
        stage = AiOralStage.READ_QUESTION
        return listOf(AiOralEffect.PlayQuestionTts)
    }

    private fun onQuestionReadFinished(): List<AiOralEffect> {
        if (stage != AiOralStage.READ_QUESTION) return emptyList()
        stage = AiOralStage.WAIT_START
        return listOf(AiOralEffect.ShowStartAnswer)
    }

    private fun onStartAnswerPermissionReady(): List<AiOralEffect> {
        if (stage != AiOralStage.WAIT_START) return emptyList()
        stage = AiOralStage.FIRST_ANSWER
        return listOf(AiOralEffect.StartFirstAnswer)
    }

    private fun onFirstAnswerSubmitted(): List<AiOralEffect> {
        if (stage != AiOralStage.FIRST_ANSWER) return emptyList()
        // Unlike step-guide and final-retell answers, the first answer enters judging without
        // emitting a start-judging effect.
        enterJudging(JudgingOrigin.FIRST_ANSWER)
        return emptyList()
    }

    private fun onStepGuideAnswered(): List<AiOralEffect> {
        if (stage != AiOralStage.STEP_GUIDE) return emptyList()
        enterJudging(JudgingOrigin.STEP_GUIDE)
        return listOf(AiOralEffect.StartStepJudging)
    }

    private fun onFinalRetellAnswered(): List<AiOralEffect> {
        if (stage != AiOralStage.FINAL_RETELL) return emptyList()
        enterJudging(JudgingOrigin.FINAL_RETELL)
        return listOf(AiOralEffect.StartFinalRetellJudging)
    }

    private fun onBroadcastFinished(): List<AiOralEffect> {
        if (stage != AiOralStage.JUDGING) return emptyList()
        // Either arrival order works. Whichever of broadcast end and control arrives second
        // triggers the advance.
        broadcastFinished = true
        return advanceIfJudgingReady()
    }

    private fun onControlReceived(control: AiOralControlResult): List<AiOralEffect> {
        if (stage != AiOralStage.JUDGING) return emptyList()
        // A later control received before the broadcast ends replaces the earlier one.
        pendingControl = control
        return advanceIfJudgingReady()
    }

    // Judging advances only once both the control result and the broadcast end have arrived.
    private fun advanceIfJudgingReady(): List<AiOralEffect> {
        val control = pendingControl ?: return emptyList()
        if (!broadcastFinished) return emptyList()
        return advanceByControl(control)
    }

    private fun advanceByControl(control: AiOralControlResult): List<AiOralEffect> {
        // A control with no nextStage keeps the machine in JUDGING with its pending state intact,
        // so a later ControlReceived can still advance it.
        val nextStage = control.nextStage ?: return emptyList()
        // Throws IllegalStateException if judging was reached without enterJudging, for example
        // when the machine was built with initialStage JUDGING.
        val origin = checkNotNull(judgingOrigin) { "Judging origin is missing" }
        return when (nextStage) {
            AiOralStage.STEP_GUIDE -> enterStepGuide(control.nextStep)
            AiOralStage.REPORT -> enterRewardBeforeReport()
            AiOralStage.FINAL_RETELL -> enterFinalRetell(origin)
            // The control may only name STEP_GUIDE, REPORT or FINAL_RETELL. Any other stage
            // throws.
            AiOralStage.DOWNLOAD,
            AiOralStage.ENTER,
            AiOralStage.READ_QUESTION,
            AiOralStage.WAIT_START,
            AiOralStage.FIRST_ANSWER,
            AiOralStage.JUDGING,
                -> error("Unsupported AI oral next stage: $nextStage")
        }
    }

    /**
     * Stage stays REPORT, so every repeated RewardFinished emits NavigateToReport again.
     */
    private fun onRewardFinished(): List<AiOralEffect> = when (stage) {
        AiOralStage.REPORT -> listOf(AiOralEffect.NavigateToReport)
        AiOralStage.DOWNLOAD,
        AiOralStage.ENTER,
        AiOralStage.READ_QUESTION,
        AiOralStage.WAIT_START,
        AiOralStage.FIRST_ANSWER,
        AiOralStage.JUDGING,
        AiOralStage.STEP_GUIDE,
        AiOralStage.FINAL_RETELL,
            -> emptyList()
    }

    private fun enterStepGuide(nextStep: Int): List<AiOralEffect> {
        currentStep = nextStep
        clearJudging()
        stage = AiOralStage.STEP_GUIDE
        return listOf(AiOralEffect.PlayStepGuide(currentStep))
    }

    private fun enterFinalRetell(origin: JudgingOrigin): List<AiOralEffect> {
        clearJudging()
        // With a limit of 2, the first failed retell sets the count to 1 and restarts recording.
        // The second sets it to 2, moves to REPORT with a gentle ending and reward, and resets the
        // count. A retell reached from any other origin plays the guide and leaves the count
        // alone.
        if (origin == JudgingOrigin.FINAL_RETELL) {
            finalRetellFailureCount += 1
            if (finalRetellFailureCount >= MAX_FINAL_RETELL_FAILURES) {
                stage = AiOralStage.REPORT
                finalRetellFailureCount = 0
                return listOf(AiOralEffect.PlayGentleEnding, AiOralEffect.EnterReward)
            }
            stage = AiOralStage.FINAL_RETELL
            return listOf(AiOralEffect.StartFinalRetellRecording)
        }
        stage = AiOralStage.FINAL_RETELL
        return listOf(AiOralEffect.PlayFinalRetellGuide)
    }

    private fun enterRewardBeforeReport(): List<AiOralEffect> {
        clearJudging()
        stage = AiOralStage.REPORT
        finalRetellFailureCount = 0
        return listOf(AiOralEffect.EnterReward)
    }

    private fun enterJudging(origin: JudgingOrigin) {
        // Resetting pending control and the broadcast flag keeps results from an earlier round
        // from advancing this one.
        stage = AiOralStage.JUDGING
        judgingOrigin = origin
        pendingControl = null
        broadcastFinished = false
    }

    private fun clearJudging() {
        // Called before every exit from judging, so no stale control or flag carries into the next
        // stage.
        judgingOrigin = null
        pendingControl = null
        broadcastFinished = false
    }

    enum class JudgingOrigin {
        FIRST_ANSWER,
        STEP_GUIDE,
        FINAL_RETELL,
    }

    /**
     * Receives each real stage change. NONE is the default that ignores them.
     */
    fun interface Observer {
        fun onStageEntered(stage: AiOralStage)

        companion object {
            val NONE = Observer {}
        }
    }

    private companion object {
        const val MAX_FINAL_RETELL_FAILURES = 2
    }
}
