package com.baidu.homework.livecommon.baseroom.flow.step;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.homework.livecommon.baseroom.flow.StepInfo;
import com.baidu.homework.livecommon.baseroom.flow.StepManager;
import com.baidu.homework.livecommon.baseroom.flow.cache.StepInfoCache;
import com.baidu.homework.livecommon.baseroom.flow.dialog.StepLoadingDialog;
import com.baidu.homework.livecommon.util.ToastUtil;

import java.lang.ref.WeakReference;

import logging.Logger2;

/**
 * One step of the room-entry flow for a lesson. doStep does the step's work and calls
 * doNextStep, which starts the following step; a step that ends the flow calls successEndStep
 * (the room opened) or errorEndStep (with a tip for the user; errorInfo is the default tip, and
 * an empty tip shows nothing). Ending closes the loading dialog, and on failure closes the
 * screen that asked for the entry when its StepInfo says so.
 */
public abstract class BaseStep {
    public static final Logger2 L = new Logger2("EnterRoomStep", true);
    public final String TAG = getClass().getSimpleName();

    protected final long courseId;
    protected final long lessonId;
    protected final WeakReference<Activity> weakActivity;
    /** The url of the step's last request, for the stats. */
    protected String url = "";
    /** The tip that errorEndStep() shows. */
    public String errorInfo = "进入教室失败，请稍后重试";
    private long startTime;

    public BaseStep(long courseId, long lessonId, WeakReference<Activity> activity) {
        this.courseId = courseId;
        this.lessonId = lessonId;
        this.weakActivity = activity;
    }

    /** This entry's info, or null when the entry was never set up through StepManager. */
    public StepInfo getStepInfo() {
        return StepInfoCache.getInstance().getCacheValue(courseId, lessonId);
    }

    /** True when this entry is a room switch that may reuse the cached room data. */
    public boolean isUseCache() {
        StepInfo info = getStepInfo();
        return info != null && info.isUseCache() && info.getSwitchBean() != null;
    }

    public void doStep() {
        startTime = System.currentTimeMillis();
        L.e(TAG, "doStep courseId = " + courseId + ", lessonId = " + lessonId);
    }

    public void doNextStep() {
        L.e(TAG, "doNextStep cost = " + (System.currentTimeMillis() - startTime) + "ms");
    }

    public void errorEndStep() {
        errorEndStep(errorInfo);
    }

    public void errorEndStep(String tip) {
        L.e(TAG, "errorEndStep: " + tip);
        if (!TextUtils.isEmpty(tip)) {
            ToastUtil.showToastText(tip);
        }
        StepLoadingDialog.get().dismiss();
        StepManager.endLogRecord(TAG + " error: " + tip);
        StepInfo info = getStepInfo();
        Activity activity = weakActivity == null ? null : weakActivity.get();
        if (info != null && info.isFinish() && activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    public void successEndStep() {
        L.e(TAG, "successEndStep");
        StepLoadingDialog.get().dismiss();
        StepManager.hasEnterRoom = true;
        StepManager.endLogRecord(TAG + " success");
    }
}
