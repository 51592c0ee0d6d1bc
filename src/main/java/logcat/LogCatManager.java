/*
 * Front end for log capture. The constructor creates and starts a LogCatThread named logcat_thread
 * with the given LogConfig. Each public method checks the Robust patch hook and then forwards to
 * the matching thread method, which queues the work as a message. Calls therefore return before
 * the work runs.
 */
package logcat;

import com.baidu.homework.livecommon.logreport.logcat.model.LogCatModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import logreport.LogConfig;

/**
 * Forwards log requests to a dedicated logcat handler thread.
 */
public class LogCatManager {

    public static ChangeQuickRedirect changeQuickRedirect;

    public LogCatManager(LogConfig logConfig) {
        // logThread is still null while a new manager is built, so each manager creates its own
        // thread. Starting it here creates the thread's handler before any forwarded call needs
        // it.
        if (logThread == null || !logThread.isAlive()) {
            logThread = new LogCatThread("logcat_thread", logConfig);
            logThread.start();
        }
    }

    private LogCatThread logThread;

    public void requestLogs(LogCatListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 13744,
                new Class[]{LogCatListener.class}, void.class).isSupported) {
            return;
        }
        logThread.requestLogs(listener);
    }

    public void writeLog(LogCatModel log) {
        if (PatchProxy.proxy(new Object[]{log}, this, changeQuickRedirect, false, 13745,
                new Class[]{LogCatModel.class}, void.class).isSupported) {
            return;
        }
        logThread.writeLog(log);
    }

    public void pauseLogs(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13746, new Class[0], void.class).isSupported) {
            return;
        }
        logThread.pauseLogs();
    }

    /**
     * 回收
     */
    public void clearLogs() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13747, new Class[0], void.class).isSupported) {
            return;
        }
        logThread.clearLogs();
    }

    public void saveLogs() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13748, new Class[0], void.class).isSupported) {
            return;
        }
        logThread.saveLogs();
    }
}
