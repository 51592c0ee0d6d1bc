/*
 * Base class for room-entry steps. It resolves the step info from StepInfoCache by course and
 * lesson id and guards doStep and doNextStep against a lost activity or missing step info. It also
 * times the span between those two calls. endFlow is the shared exit that logs, dismisses the
 * loading dialog and may finish the activity. Subclasses call super.doStep and super.doNextStep
 * before their own work.
 */
package app.classroom.flow;

import android.app.Activity;

import app.log4.EnterRoomLog;

import com.baidu.homework.livecommon.baseroom.flow.StepInfo;
import com.baidu.homework.livecommon.baseroom.flow.cache.StepInfoCache;
import com.baidu.homework.livecommon.baseroom.flow.dialog.StepLoadingDialog;
import com.baidu.homework.livecommon.util.ActivityHelper;

import java.lang.ref.WeakReference;

public abstract class StepFlow {
    protected StepInfo stepInfo;
    protected WeakReference<Activity> activityRef;
    private long startTime;

    public StepFlow(final StepInfo stepInfo, final WeakReference<Activity> contextRef) {
        // The passed step info only supplies the ids; the field holds the cached entry, which is
        // null when nothing is cached, and doStep then ends the flow.
        this.stepInfo = findCachedStepInfo(stepInfo.getCourseId(), stepInfo.getLessonId());
        this.activityRef = contextRef;
    }

    /**
     * Elapsed time since markStartTime; if doStep never ran, startTime is still 0 and the figure
     * is the raw current time.
     */
    private void logSpendTime() { EnterRoomLog.logDebug(getTag() + "" + (System.currentTimeMillis() - startTime) + ""); }

    private StepInfo findCachedStepInfo(long courseId, long lessonId) { return StepInfoCache.getInstance().getValue_2(courseId, lessonId);}

    public abstract String getTag();

    public static void finishActivityIfNeeded(Activity activity, StepInfo stepInfo) {
        // Finishes only when the step info is marked finished and the activity is still alive; an
        // exception from finish is logged and swallowed.
        if (stepInfo != null && stepInfo.isFinish() && !ActivityHelper.isActivityDestroyed(activity)) {
            try {
                EnterRoomLog.logDebug("finishActivityIfNeed 执行:" + activity.getClass().getSimpleName() + "");
                activity.finish();
            }catch (Exception e){
                EnterRoomLog.logDebug("finishActivityIfNeed 执行异常："+e.getMessage());
                e.printStackTrace();
            }
        }
    }

    private void markStartTime() {
        startTime = System.currentTimeMillis();
        EnterRoomLog.logDebug(getTag() + "");
    }

    /**
     * False where doStep and doNextStep end the flow: no activity, or no cached step info.
     */
    protected boolean hasActivityAndStepInfo() {
        // True only when the activity reference exists, still holds an activity, and step info was
        // found in the cache.
        return activityRef != null && activityRef.get() != null && stepInfo != null;
    }

    public void doStep() {
        if (activityRef == null || activityRef.get() == null) {
            endFlow("[doStep]上下文异常导致结束流程");
            return;
        }
        if (stepInfo == null) {
            endFlow("");
            return;
        }
        // Reached only after both checks pass, so logSpendTime in doNextStep measures from here.
        markStartTime();
    }

    public void doNextStep() {
        if (activityRef == null || activityRef.get() == null) {
            endFlow("[doNextStep]上下文异常导致结束流程");
            return;
        }
        if (stepInfo == null) {
            endFlow("");
            return;
        }
        logSpendTime();
    }

    public void endFlow(String msg) {
        EnterRoomLog.logError(getTag() + "" + msg);
        StepLoadingDialog.get().dismiss();
        finishActivityIfNeeded(activityRef == null ? null : activityRef.get(),stepInfo);
    }
}
