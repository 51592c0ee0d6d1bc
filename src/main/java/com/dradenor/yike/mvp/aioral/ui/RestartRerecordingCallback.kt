/*
 * Last step of the no_content sequence. If its token is still current and the activity is in the
 * foreground, it clears the active foreground recovery and starts re-recording for the stored
 * stage and taskStep. Otherwise it only logs.
 */
package com.dradenor.yike.mvp.aioral.ui

import com.dradenor.yike.mvp.aioral.model.AiOralStage

internal class RestartRerecordingCallback(
    private val token: Int,
    private val activity: AiOralActivity,
    private val interactionLayer: AiOralInteractionLayer,
    private val rerecordStage: AiOralStage,
    private val taskStep: Int?
) : () -> Unit {
    override fun invoke() {
        if (token != activity.rerecordFeedbackToken || !activity.isInForeground) {
            AiOralActivity.UI_L.e(
                "ai口述题ui",
                "[NO_CONTENT] no_content 转倾听回调跳过 token=$token, current=${activity.rerecordFeedbackToken}, foreground=${activity.isInForeground}"
            )
            return
        }
        activity.activeForegroundRecovery = null
        activity.startRerecordingByStage(interactionLayer, rerecordStage, taskStep)
    }
}
