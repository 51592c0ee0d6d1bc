/*
 * Gives crash handlers a common shape: subclasses implement callbacks for uncaught exceptions,
 * fatal errors and crashes, and may override onError for non-fatal errors, which does nothing by
 * default. The package-private final dispatch methods are the entry points. Each first asks
 * PatchProxy, through the shared changeQuickRedirect, whether to skip its body, then calls its
 * callback and prints any Throwable it throws instead of letting it escape.
 */
package crash.handler;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 异常处理基类
 *
 */
public abstract class UncaughtHandlerBase {
    /**
     * Static, so every dispatch method of every subclass instance passes this one value to
     * PatchProxy.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 发生未捕获异常时调用
     */
    public abstract void onUncaught(Thread thread, Throwable throwable);

    /**
     * 发生致命错误时调用
     *
     * @param throwable 捕获的异常
     */
    public abstract void onFatal(Throwable throwable);

    /**
     * 发生crash时调用
     */
    public abstract void onCrash();

    /**
     * 发生非致命错误时调用
     *
     * @param throwable 捕获到的异常
     */
    public void onError(Throwable throwable) {
    }

    /**
     * 未捕获异常
     */
    final void dispatchUncaught(Thread thread, Throwable throwable) {
        // When PatchProxy reports the call as supported, onUncaught is not invoked at all.
        if (PatchProxy.proxy(new Object[]{thread, throwable}, this, changeQuickRedirect, false, 22462, new Class[]{Thread.class, Throwable.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            onUncaught(thread, throwable);
        } catch (Throwable throwable1) {
            // Catching Throwable rather than Exception means even an Error raised inside a
            // subclass callback stops here with only its stack trace printed; each dispatch method
            // has the same guard.
            throwable1.printStackTrace();
        }
    }

    /**
     * 致命错误
     */
    final void dispatchException(Throwable throwable) {
        if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 22463, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            onFatal(throwable);
        } catch (Throwable throwable1) {
            throwable1.printStackTrace();
        }
    }

    /**
     * 程序crash
     */
    final void dispatchCrash() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22464, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            onCrash();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * 普通错误
     */
    final void dispatchError(Throwable throwable) {
        if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 22465, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            onError(throwable);
        } catch (Throwable throwable1) {
            throwable1.printStackTrace();
        }
    }
}
