/*
 * Keeps one shared recovery coordinator for the current lesson, holding at most one
 * FrontRecoverTask at a time. init stores the activity and ids, creates a fresh RecoverRunner,
 * builds a task and then requests recovery info with an empty page id. requestRecoverInfo,
 * completeRecover, autoComplete and stopTask forward to the current task and only log when there
 * is none. After release, every guarded method returns early until init runs again and clears the
 * release flag.
 */
package com.dradenor.yike.mvp.plugin.ppt.recover;

import com.baidu.homework.livecommon.base.LiveBaseActivity;

import logging.Logger2;

/**
 * 页面恢复管理
 */
public class RecoverManager {
    public static final String TAG = "PageRecover_M";

    /**
     * Created eagerly and reused across lessons, so init must reset every piece of per-lesson
     * state.
     */
    private static RecoverManager instance = new RecoverManager();

    private long courseId;
    private long lessonId;
    private LiveBaseActivity activity;

    private FrontRecoverTask frontRecoverTask;

    /**
     * Public flag that init resets to false; nothing in this class reads it.
     */
    public  boolean isSendPageInfo;
    private boolean isRelease;
    private Logger2 logger;
    private RecoverRunner recoverRunner;

    private RecoverManager() {
        logger = new Logger2(TAG, true);
    }

    public static RecoverManager getInstance() {
        return instance;
    }

    public void init(LiveBaseActivity activity, long courseId, long lessonId) {
        this.activity = activity;
        this.courseId = courseId;
        this.lessonId = lessonId;
        // A new runner is built on each init, but its thread only starts once runRunner is called.
        recoverRunner = new RecoverRunner();

        // The release flag must be cleared before initRecover and requestRecoverInfo run, or both
        // would return at once.
        isRelease = false;
        isSendPageInfo = false;

        logger.e(TAG, "调用，init");
        initRecover();
        requestRecoverInfo("");
    }

    public void initRecover() {
        if (isRelease) {
            return;
        }
        logger.e(TAG, "调用，初始化恢复");
        // 状态为1时任务已在进行中，不重复创建
        if (frontRecoverTask != null && frontRecoverTask.getStatus() == 1) {
            return;
        }

        // Any other status means a leftover task, so it is stopped before a new one replaces it.
        if (frontRecoverTask != null) {
            logger.e(TAG, "调用，initRecover，异常");
            frontRecoverTask.stopTask();
        }

        frontRecoverTask = new FrontRecoverTask(this.activity, this.courseId, this.lessonId);
        frontRecoverTask.initRecover();
    }

    public void requestRecoverInfo(String pageId) {
        if (isRelease) {
            return;
        }
        logger.e(TAG, "调用，requestRecoverInfo");
        if (frontRecoverTask == null) {
            logger.e(TAG, "调用，requestRecoverInfo，异常");
            return;
        }
        frontRecoverTask.requestRecoverInfo(pageId);
    }

    public void completeRecover() {
        if (isRelease) {
            return;
        }
        logger.e(TAG, "调用，completeRecover");
        if (frontRecoverTask == null) {
            logger.e(TAG, "调用，completeRecover，异常");
            return;
        }

        // The reference is dropped only when the task reports true; otherwise the same task stays
        // current, and hasTask keeps returning true.
        if (frontRecoverTask.completeRecover()) {
            frontRecoverTask = null;
        }
    }

    public void autoComplete() {
        if (isRelease) {
            return;
        }
        logger.e(TAG, "调用，autoComplete");
        if (frontRecoverTask == null) {
            logger.e(TAG, "调用，autoComplete，异常");
        } else {
            frontRecoverTask.autoComplete();
        }
    }

    /**
     * Has no release guard, so it can run more than once; it stops the runner before the task and
     * sets the flag last.
     */
    public void release() {
        logger.e(TAG, "调用，release");
        if (recoverRunner != null) {
            recoverRunner.stopRun();
            recoverRunner = null;
        }
        this.courseId = 0;
        this.lessonId = 0;
        if (frontRecoverTask != null) {
            frontRecoverTask.stopTask();
        }
        frontRecoverTask = null;
        isRelease = true;
        activity = null;
    }

    public RecoverRunner getRecoverRunner() {
        return recoverRunner;
    }

    public void runRunner() {
        if (isRelease) {
            return;
        }
        if (recoverRunner != null) {
            recoverRunner.startRun();
        }
    }

    public boolean hasTask() {
        return null != frontRecoverTask;
    }

    public void stopTask() {
        if (isRelease) {
            return;
        }
        logger.e(TAG, "调用，stopTask");
        if (frontRecoverTask == null) {
            logger.e(TAG, "调用，stopTask，异常");
            return;
        }
        frontRecoverTask.stopTask();
        frontRecoverTask = null;
    }
}
