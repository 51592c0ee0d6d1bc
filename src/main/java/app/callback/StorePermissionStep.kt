/*
 * Runs a permission step: starting it requests permission through PermissionHelper2, a grant calls
 * doStepSuccess, and success plays a CueSource for the step unless the activity is finishing or
 * destroyed.
 */
package app.callback

import android.app.Activity
import app.live.step.StepId
import app.permission.PermissionHelper2
import app.report.TrackEvent

class StorePermissionStep(activity: Activity, liveAiStepInfo: TrackEvent): LiveAiStep(activity, liveAiStepInfo)  {

    override fun doStepStart() {
        super.doStepStart()
        PermissionHelper2.requestPermission(activity, object : PermissionHelper2.PermissionCallback{
            override fun onPermissionGranted() {
                doStepSuccess()
            }
        })
    }

    override fun doStepSuccess() {
        super.doStepSuccess()
        if (activity.isFinishing || activity.isDestroyed) return
        CueSource(activity, liveAiStepInfo).play()
    }

    override fun getStepId(): StepId = StepId.STEP_ID_STORE_PERMISSION_CHECK
}
