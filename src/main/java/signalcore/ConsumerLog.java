package signalcore;

import lcs.model.LcsModel;
import logging.OrderedLog;

/** The signal consumers' log lines, with the signal's trace id when there is a signal. */
public final class ConsumerLog {
    private ConsumerLog() {
    }

    public static void log(LcsModel model, String tag, String message) {
        String trace = model == null ? "" : " traceId=" + model.traceId;
        OrderedLog.logInfo("[" + tag + "] " + message + trace);
    }
}
