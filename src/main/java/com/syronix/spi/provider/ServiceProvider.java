package com.syronix.spi.provider;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands out the app's services by their interface. Each service is created once, from the
 * implementation that {@link ServiceRegistry} names for it, and given the application context
 * through its {@code init(Context)} before its first use. An interface that nothing implements
 * gives null.
 */
public final class ServiceProvider {
    private static final String TAG = "ServiceProvider";
    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();
    private static volatile Context appContext;

    private ServiceProvider() {
    }

    /**
     * Keeps the application that the services are initialised with. Later calls keep the first.
     */
    public static void ensureARouterInitialized(Application application) {
        if (appContext == null && application != null) {
            appContext = application;
        }
    }

    public static <T> T get(Class<T> service) {
        if (service == null) {
            return null;
        }
        Object instance = SERVICES.get(service);
        if (instance == null) {
            synchronized (SERVICES) {
                instance = SERVICES.get(service);
                if (instance == null) {
                    instance = create(service);
                    if (instance == null) {
                        return null;
                    }
                    SERVICES.put(service, instance);
                }
            }
        }
        return service.cast(instance);
    }

    private static Object create(Class<?> service) {
        String implName = ServiceRegistry.implementationOf(service.getName());
        if (implName == null) {
            Log.w(TAG, "no implementation registered for " + service.getName());
            return null;
        }
        try {
            Object instance = Class.forName(implName).getDeclaredConstructor().newInstance();
            if (!service.isInstance(instance)) {
                Log.e(TAG, implName + " does not implement " + service.getName());
                return null;
            }
            init(instance);
            return instance;
        } catch (Throwable e) {
            Log.e(TAG, "cannot create " + implName, e);
            return null;
        }
    }

    private static void init(Object instance) throws Exception {
        Method init;
        try {
            init = instance.getClass().getMethod("init", Context.class);
        } catch (NoSuchMethodException e) {
            return;
        }
        init.invoke(instance, context());
    }

    private static Context context() {
        if (appContext == null) {
            try {
                // Before the start hands its application over, the process's own one is used.
                Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                if (app instanceof Context) {
                    appContext = (Context) app;
                }
            } catch (Throwable ignored) {
            }
        }
        return appContext;
    }
}
