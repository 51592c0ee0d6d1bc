package app.player2;

import android.app.Application;

import java.io.File;

import logging.Logger;

/** The players' loggers and the folder for the stream engines' logs. */
public final class AppHolder {
    public static final LogHelper logHelper = new LogHelper();

    private AppHolder() {
    }

    public static final class LogHelper {
        /** The audio and video players. */
        public static final Logger Logger2 = new Logger("ZybPlayer", true);
        /** The live and replay video controller. */
        public static final Logger logger = new Logger("LiveVideo", true);
        /** Pulled streams and their traffic. */
        public static final Logger streamLogger = new Logger("StreamPlayer", true);
        /** The real-time media engine. */
        public static final Logger rtcLogger = new Logger("RtcEngine", true);

        /** The folder that the engine named name writes its logs into, under the app's files. */
        public static String getLogPath(String name) {
            Application application = app.context.AppHolder.getInstance().getApplication();
            if (application == null) {
                return "";
            }
            File dir = new File(application.getFilesDir(), name + "_log");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            return dir.getAbsolutePath();
        }
    }
}
