/*
 * Resumes recording after a no_content re-record prompt, but only when its token still equals the
 * activity's rerecordFeedbackToken and both shared readiness flags are set. If the activity is in
 * the background, it stores a recovery state instead. Otherwise the activity plays the
 * intro-to-listen and listen-loop snowball actions with the two follow-up callbacks.
 */
package com.dradenor.yike.mvp.aioral.ui

import com.dradenor.yike.mvp.aioral.model.AiOralStage
import com.dradenor.yike.mvp.aioral.snowball.AiOralSnowballAction
import kotlin.jvm.internal.Ref

internal class ContinueRerecordingCallback(
    private val token: Int,
    private val activity: AiOralActivity,
    private val rerecordStage: AiOralStage,
    private val taskStep: Int?,
    private val snowballReady: Ref.BooleanRef,
    private val ttsReady: Ref.BooleanRef,
    private val interactionLayer: AiOralInteractionLayer
) : () -> Unit {
    override fun invoke() {
        // A mismatch means a newer feedback round has started, so this call is dropped.
        if (token != activity.rerecordFeedbackToken) {
            AiOralActivity.UI_L.e("ai口述题ui", "[NO_CONTENT] no_content 回调过期 token=$token, current=${activity.rerecordFeedbackToken}")
            return
        }
        if (!activity.isInForeground) {
            AiOralActivity.UI_L.e(
                "ai口述题ui",
                "[LIFECYCLE] 后台拦截 no_content 补录继续录音 stage=${rerecordStage.code}, taskStep=$taskStep"
            )
            // Keeps stage and taskStep on the activity instead of continuing while in the
            // background.
            activity.foregroundRecovery = AiOralActivity.AiOralForegroundRecovery.NoContentRerecord(rerecordStage, taskStep)
            return
        }
        // Separate callbacks set these flags, and only a call made after both are true gets past
        // this point.
        if (!snowballReady.element || !ttsReady.element) {
            return
        }
        val introToListenCallback = IntroToListenCallback(
            token = token,
            activity = activity,
            interactionLayer = interactionLayer
        )
        val restartRerecordingCallback = RestartRerecordingCallback(
            token = token,
            activity = activity,
            interactionLayer = interactionLayer,
            rerecordStage = rerecordStage,
            taskStep = taskStep
        )
        activity.playSnowballActionOrRun(
            AiOralSnowballAction.INTRO_TO_LISTEN,
            AiOralSnowballAction.LISTEN_LOOP,
            introToListenCallback,
            restartRerecordingCallback
        )
    }
}
