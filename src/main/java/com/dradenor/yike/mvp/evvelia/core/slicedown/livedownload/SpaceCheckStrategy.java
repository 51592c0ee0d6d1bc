package com.dradenor.yike.mvp.evvelia.core.slicedown.livedownload;

import android.os.Handler;
import android.os.Looper;

import com.baidu.homework.base.ResultCallback;
import com.dradenor.yike.mvp.evvelia.core.download.path.LecturePathManager;

import java.io.File;

/**
 * Makes room for a lesson's download. The result is 1 when there was room, 2 when room was made
 * by deleting other lessons' downloads, 3 when there is no room even then.
 */
public class SpaceCheckStrategy {

    public static final int RESULT_ENOUGH = 1;
    public static final int RESULT_CLEANED = 2;
    public static final int RESULT_NOT_ENOUGH = 3;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private long keepLessonId;

    public SpaceCheckStrategy() {
    }

    public SpaceCheckStrategy(long keepLessonId) {
        this.keepLessonId = keepLessonId;
    }

    /** Checks for needMb MB; the callback gets 1, 2 or 3 on the main thread. */
    @SuppressWarnings("unchecked")
    public void checkSpaceAndClean(final float needMb, final ResultCallback callback) {
        if (StorageSpaceChecker.spaceIsEnoughByte(needMb)) {
            deliver(callback, RESULT_ENOUGH);
            return;
        }
        if (!StorageSpaceChecker.spaceSubDownLoadIsEnough(needMb)) {
            deliver(callback, RESULT_NOT_ENOUGH);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                deleteOtherLessons(keepLessonId);
                deliver(callback, StorageSpaceChecker.spaceIsEnoughByte(needMb) ? RESULT_CLEANED : RESULT_NOT_ENOUGH);
            }
        }, "SpaceCheckStrategy").start();
    }

    /** Deletes the downloads of every lesson but the one kept; then calls back on the main thread. */
    public static void cleanFileTask(final ResultCallback<Object> callback, final long keepId, final boolean keepCurrent) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                deleteOtherLessons(keepCurrent ? keepId : 0);
                deliver(callback, null);
            }
        }, "SpaceCheckStrategy").start();
    }

    /** After class: when space is short, the lesson's own files go too. */
    public static void outClassCleanPath(int lessonId) {
        if (!StorageSpaceChecker.spaceIsEnoughByte(0)) {
            deleteLesson(lessonId);
        }
    }

    @SuppressWarnings("unchecked")
    private static void deliver(final ResultCallback callback, final Object result) {
        if (callback == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.callback(result);
            }
        });
    }

    private static boolean belongsTo(File dir, long id) {
        return id != 0 && ("_" + dir.getName() + "_").contains("_" + id + "_");
    }

    private static void deleteOtherLessons(long keepId) {
        for (String parent : new String[]{LecturePathManager.getParentPPTDownPath(), LecturePathManager.getParentPPTUnzipPath()}) {
            File[] lessons = new File(parent).listFiles();
            if (lessons == null) {
                continue;
            }
            for (File lesson : lessons) {
                if (!belongsTo(lesson, keepId)) {
                    delete(lesson);
                }
            }
        }
    }

    private static void deleteLesson(long lessonId) {
        for (String parent : new String[]{LecturePathManager.getParentPPTDownPath(), LecturePathManager.getParentPPTUnzipPath()}) {
            File[] lessons = new File(parent).listFiles();
            if (lessons == null) {
                continue;
            }
            for (File lesson : lessons) {
                if (lesson.getName().startsWith(lessonId + "_")) {
                    delete(lesson);
                }
            }
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
