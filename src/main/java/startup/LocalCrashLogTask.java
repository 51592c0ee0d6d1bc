/*
 * In QA or debug builds, installs a process-wide handler for uncaught exceptions that appends each
 * crash's time and stack trace to a log file in the app's external files folder, passes the crash
 * to the log report entry point, and then hands it on to whichever default handler was set before.
 * In other builds the task installs nothing.
 */
package startup;

import android.content.Context;
import android.util.Log;

import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.common.utils.ProcessUtils;
import com.homework.launchmanager.task.LaunchTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import logreport.LogReportEntrance;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LocalCrashLogTask extends LaunchTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    public LocalCrashLogTask() {
        super("LocalCrashLogTask");
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11744, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Log.v("DispatcherLog", "LocalCrashLogTask run start");
        installCrashHandler(BaseApplication.getApplication());
        Log.v("DispatcherLog", "LocalCrashLogTask run end");
    }

    public void installCrashHandler(final Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 11745, new Class[]{Context.class}, Void.TYPE).isSupported || !BaseApplication.isQaOrDebug()) {
            return;
        }
        // The previous handler is read before being replaced, so it can still be called at the
        // end; without it the usual crash handling would be lost.
        final Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Decided once at install time by comparing the package name with the current process
        // name; other processes name their file by pid.
        final boolean isMainProcess = context.getPackageName().equals(ProcessUtils.getCurrentProcessName(context));
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void uncaughtException(Thread thread, Throwable th) {
                if (PatchProxy.proxy(new Object[]{thread, th}, this, changeQuickRedirect, false, 11746, new Class[]{Thread.class, Throwable.class}, Void.TYPE).isSupported) {
                    return;
                }
                th.printStackTrace();
                try {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd/HH:mm:ss", Locale.CHINA);
                    // Example: the main process writes homework_crash_main.log, while a secondary
                    // process with pid 1234 writes homework_crash_1234.log.
                    File file = new File(context.getExternalFilesDir((String) null), "homework_crash_" + (isMainProcess ? "main" : String.valueOf(android.os.Process.myPid())) + ".log");
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    // The stream opens in append mode, so earlier crashes stay in the file, each
                    // after a separator line and a timestamp.
                    try (PrintWriter printWriter = new PrintWriter(new FileOutputStream(file, true))) {
                        printWriter.println("\n============================================================\n");
                        printWriter.println(simpleDateFormat.format(new Date()));
                        th.printStackTrace(printWriter);
                        printWriter.flush();
                    }
                    // The report runs only if writing the file succeeded; any exception skips it
                    // and is swallowed so the previous handler below is still reached.
                    LogReportEntrance.onUncaughtException(thread, th);
                } catch (Exception e) {
                }
                Thread.UncaughtExceptionHandler uncaughtExceptionHandler = defaultUncaughtExceptionHandler;
                if (uncaughtExceptionHandler != null) {
                    uncaughtExceptionHandler.uncaughtException(thread, th);
                }
            }
        });
    }

}
