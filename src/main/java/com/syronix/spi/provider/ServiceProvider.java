package com.syronix.spi.provider;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Hands out the app's services by their interface: the routed provider that implements it, made
 * once and initialised with the application. An interface that nothing implements gives null.
 */
public final class ServiceProvider {
    private static volatile boolean routerReady;

    private ServiceProvider() {
    }

    /**
     * Starts the router with the application; later calls change nothing.
     */
    public static synchronized void ensureARouterInitialized(Application application) {
        if (!routerReady && application != null) {
            ARouter.init(application);
            routerReady = true;
        }
    }

    public static <T> T get(Class<T> service) {
        if (service == null) {
            return null;
        }
        if (!routerReady) {
            ensureARouterInitialized(currentApplication());
        }
        return ARouter.getInstance().navigation(service);
    }

    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Throwable e) {
            return null;
        }
    }
}
