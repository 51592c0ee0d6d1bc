package com.baidu.homework.livecommon.baseroom.flow;

import android.app.Activity;

import com.baidu.homework.livecommon.baseroom.flow.dialog.StepLoadingDialog;
import com.baidu.homework.livecommon.baseroom.flow.step.StepCloud;
import com.baidu.homework.livecommon.baseroom.model.SwitchBean;
import com.baidu.homework.livecommon.cache.offline.OfflineCacheManager;

import java.lang.ref.WeakReference;

import logging.Logger2;

/**
 * Starts the room-entry flow: init records the entry (a StepInfo in StepInfoCache) and startStep
 * runs its first step, StepCloud, which hands on to the next steps until one ends the flow.
 */
public class StepManager {
    private static final Logger2 L = new Logger2("StepManager", true);
    private static final StepManager INSTANCE = new StepManager();

    /** True once an entry flow ended by entering a room. */
    public static boolean hasEnterRoom = false;
    private static long startTime;

    private long courseId;
    private long lessonId;

    public static StepManager getInstance() {
        return INSTANCE;
    }

    public void init(long courseId, long lessonId, SwitchBean switchBean, boolean useCache, boolean outOfLiveRoom,
                     String from, int guestMode, String pangtingSign) {
        init(courseId, lessonId, switchBean, useCache, outOfLiveRoom, from, guestMode, pangtingSign, false);
    }

    public void init(long courseId, long lessonId, SwitchBean switchBean, boolean useCache, boolean outOfLiveRoom,
                     String from, int guestMode, String pangtingSign, boolean finish) {
        this.courseId = courseId;
        this.lessonId = lessonId;
        new StepInfo(courseId, lessonId, switchBean, useCache, outOfLiveRoom, from, guestMode, pangtingSign, finish)
                .storeInfoOnly();
    }

    /** Runs the flow for the lesson given to init, on behalf of the activity. */
    public void startStep(WeakReference<Activity> activity) {
        startTime = System.currentTimeMillis();
        L.e("startStep", "courseId = " + courseId + ", lessonId = " + lessonId);
        // an online entry: whatever downloaded lesson was open before is over
        OfflineCacheManager.getInstance().clear();
        if (activity != null && activity.get() != null) {
            StepLoadingDialog.get().show(activity.get());
        }
        new StepCloud(courseId, lessonId, activity).doStep();
    }

    /** Logs the end of the current entry flow with its outcome text and the time it took. */
    public static void endLogRecord(String info) {
        long cost = startTime > 0 ? System.currentTimeMillis() - startTime : 0;
        L.e("endLogRecord", "info = " + info + ", cost = " + cost + "ms");
        startTime = 0;
    }
}
