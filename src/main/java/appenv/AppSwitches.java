package appenv;

import android.content.Context;

import app.context.AppHolder;

/** App-wide switches that the start-up tasks read. */
public final class AppSwitches {

    /** The environment settings of a QA or debug build. */
    public static final EnvConfig envConfig = new EnvConfig();

    private AppSwitches() {
    }

    public static final class EnvConfig {
        private volatile boolean enabled;

        /** The application context. */
        public Context getContext() {
            return AppHolder.getInstance().getApplication();
        }

        /** Whether a test environment has been chosen for this run; off unless set. */
        public boolean isEnabled() {
            return enabled;
        }
    }
}
