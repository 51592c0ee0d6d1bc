package crash.handler;

import android.os.Looper;

/**
 * The default uncaught-exception handler that feeds an {@link UncaughtHandlerBase}: a worker
 * thread's exception goes to dispatchUncaught; one on the main thread is fatal (dispatchException),
 * puts the app in safe mode (dispatchCrash) and is then handed on (dispatchError).
 */
public final class UncaughtDispatcher implements Thread.UncaughtExceptionHandler {
    private final UncaughtHandlerBase handler;

    private UncaughtDispatcher(UncaughtHandlerBase handler) {
        this.handler = handler;
    }

    public static void install(UncaughtHandlerBase handler) {
        if (handler == null) {
            return;
        }
        Thread.setDefaultUncaughtExceptionHandler(new UncaughtDispatcher(handler));
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        if (thread != Looper.getMainLooper().getThread()) {
            handler.dispatchUncaught(thread, throwable);
            return;
        }
        handler.dispatchException(throwable);
        handler.dispatchCrash();
        handler.dispatchError(throwable);
    }
}
