package com.dradenor.course_ai.download.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dradenor.yike.mvp.evvelia.mix.EntryTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import download.task.DownloadTaskInfo;
import download2.DownloadEvent;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveAiTaskManagerTest {

    /** A setup step that may run only once its files are unzipped (unless it is ready at once). */
    static final class UnzipStep extends EntryTask {
        int runs;

        UnzipStep(boolean ready) {
            super(ready);
        }

        @Override
        public void cleanTask() {
        }

        @Override
        public void executeTask() {
            runs++;
            taskStart();
            taskSuccess();
        }

        @Override
        public void notifyDownloadStatus(DownloadEvent event, DownloadTaskInfo info) {
            if (event == DownloadEvent.UnzipSuccess) {
                setExecutable(true);
            }
        }
    }

    static final class Done implements TaskManagerCallback {
        int allDone;
        final ArrayList<EntryTask> succeeded = new ArrayList<>();

        @Override
        public void onStart(EntryTask task) {
        }

        @Override
        public void onSuccess(EntryTask task) {
            succeeded.add(task);
        }

        @Override
        public void onFail(EntryTask task, String failMsg) {
        }

        @Override
        public void onAllTaskDone(ArrayList<EntryTask> taskList) {
            allDone++;
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void dropTasksLeftByEarlierRooms() {
        LiveAiTaskManager.INSTANCE.release();
    }

    @After
    public void tearDown() {
        LiveAiTaskManager.INSTANCE.release();
    }

    @Test
    public void stepWaitsForItsUnzipAndAllDoneIsToldOnce() {
        UnzipStep ready = new UnzipStep(true);
        UnzipStep waiting = new UnzipStep(false);
        Done done = new Done();

        LiveAiTaskManager.INSTANCE.addTask(ready).addTask(waiting).addCallback(done).executeAllTask();
        idle();
        assertEquals(1, ready.runs);
        assertEquals(0, waiting.runs);
        assertEquals(0, done.allDone);

        LiveAiTaskManager.INSTANCE.onDownloadNotification(DownloadEvent.OnDownProgress, null);
        idle();
        assertEquals(0, waiting.runs);

        LiveAiTaskManager.INSTANCE.onDownloadNotification(DownloadEvent.UnzipSuccess, null);
        idle();
        assertEquals(1, waiting.runs);
        assertEquals(1, done.allDone);
        assertTrue(done.succeeded.contains(waiting));

        // The end of the download runs nothing twice and tells "all done" no more.
        LiveAiTaskManager.INSTANCE.onDownloadNotification(DownloadEvent.OnComplete, null);
        idle();
        assertEquals(1, ready.runs);
        assertEquals(1, waiting.runs);
        assertEquals(1, done.allDone);
    }

    @Test
    public void endOfDownloadRunsStepsStillWaiting() {
        UnzipStep waiting = new UnzipStep(false);
        Done done = new Done();

        LiveAiTaskManager.INSTANCE.addTask(waiting).addCallback(done).executeAllTask();
        idle();
        assertEquals(0, waiting.runs);

        LiveAiTaskManager.INSTANCE.onDownloadNotification(DownloadEvent.OnComplete, null);
        idle();
        assertEquals(1, waiting.runs);
        assertEquals(1, done.allDone);
    }
}
