package com.syronix.airclass.live.plugin.danmu.danmuplugin;

/** The danmu plugins' log: the live room's log ({@link livelog.LiveLog}) and the app's error log. */
final class LiveLog {
    private LiveLog() {
    }

    static final class Logger2 {
        private Logger2() {
        }

        static void info(String message) {
            livelog.LiveLog.info(message);
        }

        static void error(String message, Throwable cause) {
            logging.Logger2.logError(message, cause);
        }
    }
}
