package launcher;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.util.Log;

import com.dradenor.communication.core.YKPocess;
import com.homework.launchmanager.task.LaunchTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the app's start tasks, lower priority numbers first. Each enabled task runs in the
 * processes that its process mode names (main, live or all): a task that asks for the main thread,
 * or is synchronous, runs on the starting thread (posted to the main thread when that is not it,
 * or when the task is delayed); an asynchronous task runs on a background thread after its delay.
 */
public class CueSource {
    private static final String TAG = "DispatcherLog";

    /** The builder of the app's dispatcher. */
    public static final Builder INSTANCE = new Builder();

    private final boolean debug;
    private final boolean mainProcess;
    private final List<LaunchTask> tasks = new ArrayList<>();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    CueSource(boolean debug, boolean mainProcess) {
        this.debug = debug;
        this.mainProcess = mainProcess;
    }

    public CueSource addTask(LaunchTask task) {
        if (task != null) {
            tasks.add(task);
        }
        return this;
    }

    /** Starts the tasks added so far, in the order they were added. */
    public void start() {
        List<LaunchTask> pending = new ArrayList<>(tasks);
        tasks.clear();
        Collections.sort(pending, new Comparator<LaunchTask>() {
            @Override
            public int compare(LaunchTask a, LaunchTask b) {
                return Integer.compare(a.getTaskPriority(), b.getTaskPriority());
            }
        });
        for (LaunchTask task : pending) {
            dispatch(task);
        }
    }

    boolean accepts(LaunchTask task) {
        if (!task.isEnabled()) {
            return false;
        }
        switch (task.getProcessMode()) {
            case LaunchTask.PROCESS_ALL:
                return true;
            case LaunchTask.PROCESS_LIVE:
                return YKPocess.isLiveProcess();
            default:
                return mainProcess;
        }
    }

    private void dispatch(final LaunchTask task) {
        if (!accepts(task)) {
            return;
        }
        final Runnable runner = new Runnable() {
            @Override
            public void run() {
                execute(task);
            }
        };
        long delay = Math.max(0, task.getDelay());
        boolean onMain = Looper.myLooper() == Looper.getMainLooper();
        if (task.runOnMainThread() || !task.isAsync()) {
            if (delay == 0 && (onMain || !task.runOnMainThread())) {
                runner.run();
            } else {
                mainHandler.postDelayed(runner, delay);
            }
        } else if (delay == 0) {
            EXECUTOR.execute(runner);
        } else {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    EXECUTOR.execute(runner);
                }
            }, delay);
        }
    }

    private void execute(LaunchTask task) {
        long start = SystemClock.elapsedRealtime();
        try {
            task.run();
        } catch (RuntimeException e) {
            Log.e(TAG, "task failed: " + task.getClass().getSimpleName(), e);
        }
        if (debug) {
            Log.d(TAG, task.getClass().getSimpleName() + " took " + (SystemClock.elapsedRealtime() - start) + " ms");
        }
    }

    /** Settings of the dispatcher: the application context and whether to log task times. */
    public static class Builder {
        private Context context;
        private boolean debug;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        /** Whether this is the app's main process (its name is the package name). */
        public boolean isMainProcess() {
            if (context == null) {
                return true;
            }
            String name = processName(context);
            return name == null || name.equals(context.getPackageName());
        }

        public CueSource build() {
            return new CueSource(debug, isMainProcess());
        }
    }

    static String processName(Context context) {
        if (android.os.Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }
}
