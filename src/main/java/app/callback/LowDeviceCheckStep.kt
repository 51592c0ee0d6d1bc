package app.callback

import android.app.Activity
import app.live.step.StepId
import app.report.TrackEvent
import com.dradenor.base.Callback
import locator.ServiceLocator
import com.baidu.homework.livecommon.baseroom.flow.step.DeviceCheckImpl
import com.syronix.airclass.services.ai.IAiERService

/**
 * 低端设备检测
 */
class LowDeviceCheckStep(activity: Activity, liveAiStepInfo: TrackEvent) :
    LiveAiStep(activity, liveAiStepInfo) {

    override fun doStepStart() {
        super.doStepStart()
        DeviceCheckImpl.runCheckDeviceStep(
            activity,
            liveAiStepInfo.courseId,
            liveAiStepInfo.lessonId,
            // ChatDanmuPlugin takes any result; the check hands it a Boolean.
            @Suppress("UNCHECKED_CAST")
            (ChatDanmuPlugin(this) as Callback<Boolean>)
        )
    }

    override fun doStepSuccess() {
        super.doStepSuccess()
        if (activity.isFinishing || activity.isDestroyed) return
        // The download page is entered through IAiERService after the base class handling runs.
        ServiceLocator.instance().get(IAiERService::class.java)
            .enterDownloadPage(activity, liveAiStepInfo.courseId, liveAiStepInfo.lessonId)
    }

    override fun getStepId(): StepId {
        return StepId.STEP_ID_LOW_DEVICE_CHECK
    }

    companion object {
        /** The device check's answer, handed on by [ChatDanmuPlugin]. */
        @JvmStatic
        fun onCallbackResult(step: LowDeviceCheckStep, passed: Boolean?) {
            // A passed check moves on to the download page, otherwise the step fails
            if (passed == true) {
                step.doStepSuccess()
            } else {
                // The failure text is fixed for this check; the device check gives no reason to
                // pass on.
                step.doStepEnd("低端设备")
            }
        }
    }
}
