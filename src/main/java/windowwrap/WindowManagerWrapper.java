package windowwrap;

import android.util.Log;
import android.view.WindowManager;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * A window manager that hands every call on to the screen's own, but survives the calls that fail
 * when the screen is already gone: adding to a window whose token is dead, or removing or updating
 * a view that is no longer attached, are logged instead of crashing the page.
 */
public final class WindowManagerWrapper implements InvocationHandler {
    private static final String TAG = "WindowManagerWrapper";
    private final WindowManager base;

    private WindowManagerWrapper(WindowManager base) {
        this.base = base;
    }

    public static WindowManager wrap(WindowManager base) {
        if (base == null || Proxy.isProxyClass(base.getClass())) {
            return base;
        }
        return (WindowManager) Proxy.newProxyInstance(WindowManager.class.getClassLoader(),
                new Class<?>[]{WindowManager.class}, new WindowManagerWrapper(base));
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        try {
            return method.invoke(base, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            String name = method.getName();
            boolean viewCall = name.equals("addView") || name.equals("updateViewLayout")
                    || name.equals("removeView") || name.equals("removeViewImmediate");
            if (viewCall && (cause instanceof WindowManager.BadTokenException
                    || cause instanceof IllegalArgumentException || cause instanceof IllegalStateException)) {
                Log.w(TAG, name + " failed: " + cause.getMessage());
                return null;
            }
            throw cause;
        }
    }
}
