/*
 * Requests live AI room info and, when a result arrives, starts AppUpdateStep as the next link in
 * the chain. On error it shows a network error notice and ends the chain with the message and the
 * error. The fetched room info is not read here; only the arrival of a result counts as success.
 */
package app.callback

import android.app.Activity
import com.baidu.homework.common.net.NetError
import com.baidu.homework.livecommon.baseroom.aienterroom.constructor.LiveAiRoomInfoRequest
import com.baidu.homework.livecommon.baseroom.aienterroom.data.net.LiveAiRoomInfo
import app.live.step.StepId
import app.neterror.NetErrorNotifier
import app.report.TrackEvent
import app.speech.gate.ResultCallback

class RoomInfoStep(activity: Activity, liveAiStepInfo: TrackEvent) :
    LiveAiStep(activity, liveAiStepInfo) {

    override fun getStepId(): StepId {
        return StepId.STEP_ID_ROOM_INFO_REQUEST
    }

    override fun doStepStart() {
        super.doStepStart()
        val liveAiRoomInfoRequest =
            LiveAiRoomInfoRequest(activity, liveAiStepInfo, object : ResultCallback<LiveAiRoomInfo?> {
                override fun onError(info: String?, netError: NetError?) {
                    NetErrorNotifier.showNetError(activity, netError)
                    doStepEnd("$info $netError", netError)
                }

                override fun onResult(result: LiveAiRoomInfo?) {
                    doStepSuccess()
                }
            })
        liveAiRoomInfoRequest.execute()
    }

    override fun doStepSuccess() {
        super.doStepSuccess()
        // The base success returns early without reporting when the activity is destroyed, but
        // this override continues, so the activity is checked again before chaining.
        if (activity.isFinishing || activity.isDestroyed) return
        AppUpdateStep(activity, liveAiStepInfo).doStepStart()
    }
}
