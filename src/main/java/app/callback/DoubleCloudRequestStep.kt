/*
 * Opens the enter-room step chain. It checks connectivity, sends an AiStepRequest for the course
 * and lesson, and starts RoomInfoStep once a result arrives. With no network or on a request
 * error, it ends the chain as failed. Because this is the double-cloud step, the base start also
 * shows the shared loading dialog.
 */
package app.callback

import android.app.Activity
import com.baidu.homework.common.net.NetError
import com.baidu.homework.common.utils.NetUtils
import com.baidu.homework.livecommon.util.ToastUtil
import app.live.step.StepId
import app.neterror.NetErrorNotifier
import app.report.TrackEvent
import app.request.init.AiStepRequest
import app.speech.gate.ResultCallback

class DoubleCloudRequestStep(activity: Activity, liveAiStepInfo: TrackEvent) :
    LiveAiStep(activity, liveAiStepInfo) {

    override fun getStepId(): StepId {
        return StepId.STEP_ID_DOUBLE_CLOUD_REQUEST
    }

    override fun doStepStart() {
        super.doStepStart()
        // Fails before any request is sent, so the loading dialog just opened by the base start is
        // dismissed again in doStepEnd.
        if (!NetUtils.isNetworkConnected()) {
            ToastUtil.showToastText("网络异常，请检查您的网络情况后重试")
            doStepEnd("网络异常")
            return
        }
        val stepRequest =
            AiStepRequest(activity, liveAiStepInfo.courseId, liveAiStepInfo.lessonId, object :
                ResultCallback<Any?> {

                override fun onError(info: String?, netError: NetError?) {
                    NetErrorNotifier.showNetErrorAlt(activity, netError)
                    doStepEnd("$info $netError", netError)
                }

                override fun onResult(result: Any?) {
                    doStepSuccess()
                }
            })
        stepRequest.execute()
    }

    override fun doStepSuccess() {
        super.doStepSuccess()
        if (activity.isFinishing || activity.isDestroyed) return
        RoomInfoStep(activity, liveAiStepInfo).doStepStart()
    }

}
