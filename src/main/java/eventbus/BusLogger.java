package eventbus;

import android.util.Log;

import java.util.logging.Level;
import java.util.logging.Logger;

/** Where the bus writes its warnings: Android's log on a device, java.util.logging elsewhere. */
public interface BusLogger {

    void log(Level level, String msg);

    void log(Level level, String msg, Throwable th);

    final class AndroidLogger implements BusLogger {
        private final String tag;

        public AndroidLogger(String tag) {
            this.tag = tag;
        }

        /** True when android.util.Log can be loaded. */
        public static boolean isAvailable() {
            try {
                Class.forName("android.util.Log");
                return true;
            } catch (ClassNotFoundException | LinkageError e) {
                return false;
            }
        }

        @Override
        public void log(Level level, String msg) {
            Log.println(priority(level), tag, msg);
        }

        @Override
        public void log(Level level, String msg, Throwable th) {
            Log.println(priority(level), tag, msg + "\n" + Log.getStackTraceString(th));
        }

        private static int priority(Level level) {
            int value = level.intValue();
            if (value < Level.INFO.intValue()) {
                return value < Level.FINE.intValue() ? Log.VERBOSE : Log.DEBUG;
            } else if (value < Level.WARNING.intValue()) {
                return Log.INFO;
            } else if (value < Level.SEVERE.intValue()) {
                return Log.WARN;
            }
            return Log.ERROR;
        }
    }

    final class JavaLogger implements BusLogger {
        private final Logger logger = Logger.getLogger("EventBus");

        @Override
        public void log(Level level, String msg) {
            logger.log(level, msg);
        }

        @Override
        public void log(Level level, String msg, Throwable th) {
            logger.log(level, msg, th);
        }
    }
}
