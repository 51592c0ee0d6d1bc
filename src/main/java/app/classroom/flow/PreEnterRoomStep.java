/*
 * Runs the pre-enter request as a room-entry step. On success it records the live room id in the
 * step info and moves to the next step; on failure it shows the message and ends the flow. doStep
 * relies on the StepFlow checks first, and the request callback then drives either doNextStep or
 * endFlow.
 */
package app.classroom.flow;

import android.app.Activity;

import app.log4.EnterRoomStatCodes;
import livelog.LiveLog;
import flowcallback.ResultCallback;
import enterroom.EnterRoomPreFlow;

import com.baidu.homework.common.net.ErrorCode;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.livecommon.baseroom.enterroom.netmodel.EnterRoomPre;
import com.baidu.homework.livecommon.baseroom.flow.StepInfo;
import com.baidu.homework.livecommon.baseroom.flow.dialog.StepLoadingDialog;
import com.baidu.homework.livecommon.baseroom.util.MixStatUtil;
import com.baidu.homework.livecommon.baseroom.util.LivePhaseType;
import com.baidu.homework.livecommon.util.ToastUtil;

import java.lang.ref.WeakReference;

/**
 * @Description 预进房
 */

public class PreEnterRoomStep extends StepFlow {
    public PreEnterRoomStep(StepInfo stepInfo, WeakReference<Activity> contextRef) {
        super(stepInfo, contextRef);
        LiveLog.onStepCreate("");
    }

    @Override
    public void doStep() {
        super.doStep();
        // The base has ended the flow in these cases, so this step stops too.
        if (!hasActivityAndStepInfo()) {
            return;
        }
        // Start of the timing that the success stat reports as spendTime.
        final long startMs = System.currentTimeMillis();
        EnterRoomPreFlow flow = new EnterRoomPreFlow(activityRef.get(), stepInfo, new ResultCallback<EnterRoomPre>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResult(EnterRoomPre data) {
                LiveLog.onStepSuccess("");
                // The returned live room id is set on the step info, and storeInfoOnly is called,
                // before the stats, the phase mark and the next step run.
                stepInfo.setLiveRoomId(data.init.roomInfo.liveRoomId);
                stepInfo.storeInfoOnly();
                EnterRoomStatCodes.reportStat(EnterRoomStatCodes.PRE_REQUEST_DONE, stepInfo.getCourseId(), stepInfo.getLessonId(), "isSuccess", "1", "mixRoomTutorType", data.init.roomInfo.mixRoomTutorType + "", "spendTime", "" + (System.currentTimeMillis() - startMs));
                // Marks the lesson as past the pre-enter phase before the next step starts.
                MixStatUtil.storePhase(stepInfo.getLessonId(), LivePhaseType.PRE_END);
                doNextStep();
            }

            @Override
            public void onError(String errorMessage, NetError error) {
                // A null error skips both stats but still shows the message and ends the flow.
                if (error != null) {
                    if (error.getErrorCode() == ErrorCode.CLIENT_NO_NETWORK_EXCEPTION) {
                        EnterRoomStatCodes.reportStat(EnterRoomStatCodes.CLASS_SHOW_POINT, stepInfo.getCourseId(), stepInfo.getLessonId(), "notNormal", "1");
                    } else {
                        EnterRoomStatCodes.reportStat(EnterRoomStatCodes.PRE_REQUEST_DONE, stepInfo.getCourseId(), stepInfo.getLessonId(), "isSuccess", "0", "error", error.getErrorCode().getErrorInfo(), "errorNo", String.valueOf(error.getErrorCode().getErrorNo()));
                    }
                }
                ToastUtil.showToastText(errorMessage);
                StepLoadingDialog.get().dismiss();
                // The end message appends the error code when an error exists; with a null error
                // it is the message alone.
                endFlow(errorMessage + (error == null ? "" : " errorCode=" + error.getErrorCode()));
            }
        });
        flow.requestEnterRoomPre();
    }

    @Override
    public void doNextStep() {
        // The base checks the activity and step info and logs the time since doStep; the
        // ChatDanmuPlugin notice follows it.
        super.doNextStep();
        ChatDanmuPlugin.onPreEnterDone(stepInfo, activityRef);
    }

    @Override
    public String getTag() {
        return "";
    }
}
