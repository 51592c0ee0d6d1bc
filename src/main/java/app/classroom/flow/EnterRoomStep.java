/*
 * Runs the enter-room request as one step of the room-entry flow and relays the outcome to the
 * caller's callback instead of advancing to a next step. doStep clears the classroom config and
 * starts an EnterRoomEnterFlow. That flow's inner callback reports timing or failure stats and
 * forwards start, result and error events. On failure it also dismisses the loading dialog and
 * ends the flow through StepFlow before notifying the caller.
 */
package app.classroom.flow;

import android.app.Activity;

import app.log4.EnterRoomStatCodes;
import livelog.LiveLog;
import flowcallback.ResultCallback;
import enterroom.EnterRoomEnterFlow;
import lcs.model.ClassroomConfig;

import com.baidu.homework.common.net.ErrorCode;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.livecommon.baseroom.enterroom.netmodel.EnterRoomEnter;
import com.baidu.homework.livecommon.baseroom.flow.StepInfo;
import com.baidu.homework.livecommon.baseroom.flow.dialog.StepLoadingDialog;

import java.lang.ref.WeakReference;

/**
 * @Description 进房间
 */

public class EnterRoomStep extends StepFlow {
    /**
     * May be null; every forwarding site checks it, so the step still runs and logs without a
     * listener.
     */
    private final ResultCallback<EnterRoomEnter> callback;

    public EnterRoomStep(StepInfo stepInfo, WeakReference<Activity> contextRef, ResultCallback<EnterRoomEnter> callback) {
        super(stepInfo, contextRef);
        this.callback = callback;
        LiveLog.onStepCreate("");
    }

    @Override
    public void doStep() {
        super.doStep();
        // Captured before the request so spendTime covers the whole round trip, e.g. a start at
        // 2000 and a result at 2450 reports 450.
        final long startMs = System.currentTimeMillis();
        ClassroomConfig.getInstance().setConfig(null);
        EnterRoomEnterFlow flow = new EnterRoomEnterFlow(activityRef.get(), stepInfo, new ResultCallback<EnterRoomEnter>() {
            @Override
            public void onResult(EnterRoomEnter data) {
                LiveLog.onStepSuccess("");
                EnterRoomStatCodes.reportStat(EnterRoomStatCodes.ENTER_REQUEST_DONE, stepInfo.getCourseId(), stepInfo.getLessonId(), "isSuccess", "1", "spendTime", "" + (System.currentTimeMillis() - startMs));
                if (callback != null) {
                    callback.onResult(data);
                }
            }

            @Override
            public void onError(String errorMessage, NetError error) {
                // A null error becomes a CLIENT_UNKNOWN_EXCEPTION carrying the message, so the
                // code below and the caller always get a non-null NetError.
                NetError netError = error;
                if (error == null) {
                    netError = new NetError(ErrorCode.CLIENT_UNKNOWN_EXCEPTION, errorMessage);
                }
                // Without step info there are no course or lesson ids for the stats, so only the
                // caller is told, with an empty message, and the flow is not ended here.
                if (stepInfo == null) {
                    if (callback != null) {
                        callback.onError("", netError);
                    }
                    return;
                }
                // A missing network is reported as an abnormal show point rather than as a failed
                // enter request.
                if (netError.getErrorCode() == ErrorCode.CLIENT_NO_NETWORK_EXCEPTION) {
                    EnterRoomStatCodes.reportStat(EnterRoomStatCodes.CLASS_SHOW_POINT, stepInfo.getCourseId(), stepInfo.getLessonId(), "notNormal", "1");
                } else {
                    EnterRoomStatCodes.reportStat(EnterRoomStatCodes.ENTER_REQUEST_DONE, stepInfo.getCourseId(), stepInfo.getLessonId(), "isSuccess", "0", "error", netError.getErrorCode().getErrorInfo(), "errorNo", String.valueOf(netError.getErrorCode().getErrorNo()));
                }
                StepLoadingDialog.get().dismiss();
                endFlow(netError + "");
                if (callback != null) {
                    callback.onError(netError + "", netError);
                }
            }

            @Override
            public void onStart() {
                if (callback != null) {
                    callback.onStart();
                }
            }
        });
        flow.requestEnterRoomEnter();
    }

    @Override
    public String getTag() {
        return "";
    }

}
