/*
 * Base for the chained enter-room steps. Each subclass starts, then reports success or failure
 * through these methods, which log to DownloadStatReporter and manage one shared loading dialog.
 */
package app.callback

import android.app.Activity
import com.baidu.homework.common.net.NetError
import com.baidu.homework.livecommon.baseroom.flow.dialog.StepLoadingDialog
import com.baidu.homework.livecommon.util.ActivityHelper
import app.live.step.StepId
import app.report.TrackEvent

abstract class LiveAiStep(val activity: Activity, val liveAiStepInfo: TrackEvent) {

    abstract fun getStepId(): StepId

    open fun doStepStart() {
        if (ActivityHelper.isActivityDestroyed(activity)) return;
        DownloadStatReporter.startStep(getStepId(), liveAiStepInfo)

        // The dialog opens with the first step of the chain and stays up until the low-device
        // check succeeds or any step ends.
        if (getStepId() == StepId.STEP_ID_DOUBLE_CLOUD_REQUEST) {
            StepLoadingDialog.get().show(activity)
        }
    }

    open fun doStepSuccess() {
        if (ActivityHelper.isActivityDestroyed(activity)) return;
        DownloadStatReporter.reportStepSuccess(getStepId(), liveAiStepInfo)

        if (getStepId() == StepId.STEP_ID_LOW_DEVICE_CHECK) {
            StepLoadingDialog.get().dismiss()
        }
    }

    /**
     * Failure ends the chain, so the dialog is dismissed whichever step fails.
     */
    fun doStepEnd(endInfo: String, netError: NetError? = null) {
        if (ActivityHelper.isActivityDestroyed(activity)) return;
        DownloadStatReporter.reportStepFailed(getStepId(), liveAiStepInfo, endInfo, netError)
        StepLoadingDialog.get().dismiss()

    }
}
