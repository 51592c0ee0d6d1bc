/*
 * Sends each debug or error line to Arc under the "sell" type, passing 1 for debug and 4 for
 * errors. The tag sent is the logger's tag joined to the call's tag by an underscore. In QA or
 * debug builds the line is also written through LogWriter first.
 */
package offline.download;

import com.baidu.homework.base.AppInitializer;
import com.syronix.arc.gate.Arc;

import logging.Logger2;
import PreferenceKeys.LogWriter;

public class OfflineLogger extends Logger2 {

    public OfflineLogger(String tag, boolean enabled) {
        super(tag, enabled);
    }

    @Override
    public void d(String tag, String msg) {
        if (AppInitializer.isQaOrDebug()) {
            LogWriter.write("d", getmTag(), tag, msg);
        }

        Arc.writeLogWithType("sell", 1, getmTag() + "_" + tag, msg, "", "", "");
    }

    @Override
    public void e(String tag, String msg) {
        if (AppInitializer.isQaOrDebug()) {
            LogWriter.write("e", getmTag(), tag, msg);
        }
        Arc.writeLogWithType("sell", 4, getmTag() + "_" + tag, msg, "", "", "");
    }

    @Override
    public void e(String tag, Throwable throwable) {
        if (AppInitializer.isQaOrDebug()) {
            LogWriter.writeError("e", getmTag(), tag, throwable);
        }
        // Only the throwable's message goes to Arc; LogWriter receives the whole throwable.
        Arc.writeLogWithType("sell", 4, getmTag() + "_" + tag, throwable.getMessage(), "", "", "");
    }
}
