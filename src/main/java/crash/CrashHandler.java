package crash;

import android.content.Context;

import crash.handler.UncaughtHandlerBase;
import crash.handler.UncaughtDispatcher;

/** Installs the app's crash handler. */
public final class CrashHandler {
    private CrashHandler() {
    }

    public static void register(Context context, UncaughtHandlerBase handler) {
        UncaughtDispatcher.install(handler);
    }
}
