/*
 * A HandlerThread that owns a LogCatPager built from the LogConfig and runs every access to it on
 * this thread. Each public request posts a message with its own code, and LogCatHandler maps that
 * code to one pager call. Messages are handled one at a time in send order, so a record from
 * writeLog sent before requestLogs is already in the pager when nextPage runs. start must run
 * before any request, because it creates the handler. The listener receives pages on this thread,
 * not on the caller's thread.
 */
package logcat;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.baidu.homework.livecommon.logreport.logcat.model.LogCatModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.List;

import logcat.cache.LogCatPager;
import logreport.LogConfig;

/**
 * Handler thread that performs all log reading and writing off the caller's thread.
 */
public class LogCatThread extends HandlerThread {

    public static ChangeQuickRedirect changeQuickRedirect;

    public LogCatThread(String name, LogConfig logConfig) {
        super(name);
        this.logReader = new LogCatPager(logConfig);
    }

    private LogCatPager logReader;

    private LogCatHandler handler;

    private LogCatListener listener;

    public void requestLogs(LogCatListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 13750,
                new Class[]{LogCatListener.class}, void.class).isSupported || listener == null) {
            return;
        }
        // The listener is stored before the message is sent, so the handler finds it when the
        // flush arrives; a later requestLogs replaces it for all later flushes.
        this.listener = listener;
        Message msg = handler.obtainMessage();
        msg.what = LOG_FLUSH_INDEX;
        handler.sendMessage(msg);
    }

    /**
     * A null record is ignored; otherwise the record rides in msg.obj and is added to the pager on
     * the handler thread.
     */
    public void writeLog(LogCatModel log) {
        if (PatchProxy.proxy(new Object[]{log}, this, changeQuickRedirect, false, 13751,
                new Class[]{LogCatModel.class}, void.class).isSupported || log == null) {
            return;
        }
        Message msg = handler.obtainMessage();
        msg.what = LOG_WRITE_INDEX;
        msg.obj = log;
        handler.sendMessage(msg);
    }

    public void pauseLogs() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13752, new Class[0], void.class).isSupported) {
            return;
        }
        Message msg = handler.obtainMessage();
        msg.what = LOG_FREEZE_INDEX;
        handler.sendMessage(msg);
    }

    public void saveLogs() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13754, new Class[0], void.class).isSupported) {
            return;
        }
        Message msg = handler.obtainMessage();
        msg.what = LOG_SAVE_INDEX;
        handler.sendMessage(msg);
    }

    /**
     * 回收
     */
    public void clearLogs() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13753, new Class[0], void.class).isSupported) {
            return;
        }
        Message msg = handler.obtainMessage();
        msg.what = LOG_RECYCLE_INDEX;
        handler.sendMessage(msg);
    }

    @Override
    public void start() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13749, new Class[0], void.class).isSupported) {
            return;
        }
        // super.start() launches the thread, and getLooper() then waits until its looper is
        // prepared, so the handler posts to this thread's queue. A request made before this line
        // finds handler null.
        super.start();
        handler = new LogCatHandler(getLooper(), this, logReader);
    }

    public static class LogCatHandler extends Handler {

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Weak references keep the handler from holding the thread and pager alive; if either has
         * been collected, the message is dropped unhandled.
         */
        private WeakReference<LogCatPager> readerRef;

        private WeakReference<LogCatThread> threadRef;

        public LogCatHandler(Looper looper, LogCatThread thread, LogCatPager reader) {
            super(looper);
            this.threadRef = new WeakReference<>(thread);
            this.readerRef = new WeakReference<>(reader);

        }

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 13755,
                    new Class[]{Message.class}, void.class).isSupported) {
                return;
            }
            LogCatThread thread = threadRef.get();
            if (thread == null) {
                return;
            }
            LogCatPager reader = readerRef.get();
            if (reader == null) {
                return;
            }
            // Handler's own handleMessage does nothing by default, so the switch below does all
            // the work.
            super.handleMessage(msg);
            switch (msg.what) {
                case LOG_WRITE_INDEX:
                        reader.add2((LogCatModel) msg.obj);
                        break;
                case LOG_FLUSH_INDEX:
                    // A flush with no listener reads no page; otherwise the page goes to the
                    // listener on this thread.
                    if (thread.listener != null) {
                        List<LogCatModel> log = reader.nextPage();
                        thread.listener.onLogsReady(log);
                    }
                    break;
                case LOG_FREEZE_INDEX:
                    reader.flushPending();
                    break;
                case LOG_SAVE_INDEX:
                    reader.drain();
                    break;
                case LOG_RECYCLE_INDEX:
                     reader.flushSent();
                break;
            }

        }

    }

    /**
     * The codes are built from bits so each one differs, as switch labels require. Shift binds
     * tighter than |, so save is 65536 and write is 65536|4096|1 = 69633. Flush is 69648, freeze
     * is 69888, and recycle is 69888|16 = 69904.
     */
    private final static int LOG_SAVE_INDEX = 1 << 16;
    private final static int LOG_WRITE_INDEX = LOG_SAVE_INDEX | 1 << 12 | 1;
    private final static int LOG_FLUSH_INDEX = LOG_SAVE_INDEX | 1 << 12 | 1 << 4;
    private final static int LOG_FREEZE_INDEX = LOG_SAVE_INDEX | 1 << 12 | 1 << 8;
    private final static int LOG_RECYCLE_INDEX = LOG_FREEZE_INDEX | 1 << 4;

}
