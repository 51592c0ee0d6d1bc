/*
 * Checks whether the app must be upgraded before entering the room. If so, or if the check throws,
 * it reports a failure and ends the flow; otherwise it moves to the next step. doNextStep then
 * fetches in-class switches when the step info is out of the live room and notifies
 * ChatDanmuPlugin.
 */
package app.classroom.flow;

import android.app.Activity;

import app.log4.EnterRoomStatCodes;
import app.log4.EnterRoomStats;
import livelog.LiveLog;
import app.config2.LiveCommonHelper;

import com.baidu.homework.livecommon.baseroom.flow.StepInfo;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitCache;
import com.baidu.homework.livecommon.baseroom.model.TeachingInit;
import com.baidu.homework.livecommon.config.RequestUtil;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.common.CommonService;

import java.lang.ref.WeakReference;

/**
 * @Description 升级判断
 */

public class UpgradeCheckStep extends StepFlow {
    public UpgradeCheckStep(StepInfo stepInfo, WeakReference<Activity> contextRef) {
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
        try {
            // True stops room entry: a force-upgrade stat, endFlow and a failure report follow.
            boolean needUpdate = ServiceProvider.get(CommonService.class).judgeAndDoUpdate("enterClass", "room");
            if (needUpdate) {
                EnterRoomStatCodes.reportStat(EnterRoomStatCodes.ROOM_FORCE_UPGRADE_JUDGE, stepInfo.getCourseId(), stepInfo.getLessonId());
                endFlow("需要进行APP版本升级,展现弹窗");
                EnterRoomStats.reportFailure(stepInfo.getCourseId(),
                        stepInfo.getLessonId(), 3, "");
                return;
            }
        } catch (Exception e) {
            EnterRoomStats.reportFailure(stepInfo.getCourseId(),
                    stepInfo.getLessonId(), 3, "");
            endFlow(e.toString());
            e.printStackTrace();
            return;
        }
        LiveLog.onStepSuccess("");
        doNextStep();
    }

    private void requestLiveStage() {
        if (stepInfo.isOutOfLiveRoom()) {
            // Uses the liveStage from the cached init for the same course and lesson; the request
            // runs only for steps marked out of the live room.
            TeachingInit teachingInit = InitCache.getInstance().getValue_2(stepInfo.getCourseId(), stepInfo.getLessonId());
            RequestUtil.fetchInClassSwitches(LiveCommonHelper.getApplication(), null, stepInfo.getCourseId(),
                    stepInfo.getLessonId(),  teachingInit.roomInfo.liveStage);
        }
    }

    @Override
    public void doNextStep() {
        super.doNextStep();
        requestLiveStage();
        ChatDanmuPlugin.onUpgradeChecked(stepInfo, activityRef);
    }

    @Override
    public String getTag() {
        return "";
    }

}
