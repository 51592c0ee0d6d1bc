/*
 * Runs the update check in the enter-room step chain: if the common service reports that an update
 * is needed, the step fails; otherwise it succeeds and hands off to LowDeviceCheckStep.
 */
package app.callback

import android.app.Activity
import app.live.step.StepId
import app.report.TrackEvent
import com.syronix.spi.provider.ServiceProvider
import com.syronix.spi.service.common.CommonService

class AppUpdateStep(activity: Activity, liveAiStepInfo: TrackEvent) :
    LiveAiStep(activity, liveAiStepInfo) {
    override fun getStepId() = StepId.STEP_ID_APP_UPDATE

    override fun doStepStart() {
        super.doStepStart()
        val needUpdate = ServiceProvider.get(CommonService::class.java)
            .judgeAndDoUpdate("enterClass", "room")
        if (needUpdate) {
            doStepEnd("需要先进行APP升级")
        } else {
            doStepSuccess()
        }
    }

    override fun doStepSuccess() {
        super.doStepSuccess()
        // The base success call only returns from itself when the activity is gone, so this guard
        // stops the chain here.
        if (activity.isFinishing || activity.isDestroyed) return
        LowDeviceCheckStep(activity, liveAiStepInfo).doStepStart()
    }
}
