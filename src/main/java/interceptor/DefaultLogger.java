package interceptor;

import logging.Logger2;

/** The logger the signal interceptors share. */
public final class DefaultLogger {
    private DefaultLogger() {
    }

    public static final class InstanceHolder {
        public static final Logger2 INSTANCE = new Logger2("Interceptor", true);

        private InstanceHolder() {
        }
    }
}
