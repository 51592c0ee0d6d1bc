// Stand-in for ARouter (com.alibaba.android.arouter.launcher.ARouter). It routes for real: the
// path table is built at init from the app's compiled classes that carry @Route (this build has no
// annotation processor to write it), navigation starts activities with the extras, makes
// fragments, or hands out the one instance of a provider.
package com.alibaba.android.arouter.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.utils.ClassUtils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ARouter {
    private static final String ROUTE = "com.alibaba.android.arouter.facade.annotation.Route";
    private static final ARouter INSTANCE = new ARouter();

    private Context context;
    /** Route path to class name, filled once from the app's classes. */
    private Map<String, String> routes;
    private final Map<Class<?>, IProvider> providers = new HashMap<>();

    private ARouter() {
    }

    public static ARouter getInstance() {
        return INSTANCE;
    }

    public static synchronized void init(Application application) {
        INSTANCE.context = application;
        INSTANCE.loadRoutes(application == null ? null : application.getClass());
    }

    /** Path to class name of every @Route the app holds. */
    public synchronized Map<String, String> routes() {
        if (routes == null) {
            loadRoutes(null);
        }
        return routes;
    }

    private synchronized void loadRoutes(Class<?> appClass) {
        Map<String, String> table = new LinkedHashMap<>();
        for (ClassUtils.Annotated annotated : ClassUtils.findAnnotated(ARouter.class.getClassLoader(), ROUTE,
                ARouter.class, appClass)) {
            if (annotated.values != null && annotated.values.get("path") instanceof String) {
                table.put((String) annotated.values.get("path"), annotated.className);
            }
        }
        routes = table;
    }

    public Postcard build(String path) {
        return new Postcard(path);
    }

    /** Finds the class routed at a path, or null when no class carries that path. */
    public Class<?> routeClass(String path) {
        String name = routes().get(path);
        if (name == null) {
            return null;
        }
        try {
            return Class.forName(name, true, ARouter.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    public Object navigation(Context from, Postcard postcard) {
        Class<?> target = routeClass(postcard.getPath());
        if (target == null) {
            return null;
        }
        Context ctx = from != null ? from : runningApplication();
        if (Activity.class.isAssignableFrom(target)) {
            if (ctx == null) {
                return null;
            }
            Intent intent = new Intent(ctx, target);
            intent.putExtras(postcard.getExtras());
            int flags = postcard.getFlags();
            if (!(ctx instanceof Activity)) {
                flags |= Intent.FLAG_ACTIVITY_NEW_TASK;
            }
            if (flags != 0) {
                intent.setFlags(flags);
            }
            ctx.startActivity(intent);
            return null;
        }
        if (IProvider.class.isAssignableFrom(target)) {
            return provider(target);
        }
        try {
            Object instance = target.getDeclaredConstructor().newInstance();
            try {
                Method setArguments = target.getMethod("setArguments", Bundle.class);
                setArguments.invoke(instance, postcard.getExtras());
            } catch (NoSuchMethodException notAFragment) {
                // Only fragments take arguments.
            }
            return instance;
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    /** The application that runs now: the one init was given, unless another has started since. */
    private Context runningApplication() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (app instanceof Context) {
                return (Context) app;
            }
        } catch (ReflectiveOperationException e) {
            // Falls back to the application that init was given.
        }
        return context;
    }

    /** The one provider of this type: the routed class itself, or the routed provider that implements it. */
    @SuppressWarnings("unchecked")
    public <T> T navigation(Class<? extends T> service) {
        synchronized (providers) {
            IProvider cached = providers.get(service);
            if (cached != null) {
                return (T) cached;
            }
        }
        for (String name : routes().values()) {
            Class<?> cls;
            try {
                cls = Class.forName(name, false, ARouter.class.getClassLoader());
            } catch (ClassNotFoundException | LinkageError e) {
                continue;
            }
            if (IProvider.class.isAssignableFrom(cls) && service.isAssignableFrom(cls)) {
                IProvider provider = provider(cls);
                if (provider != null) {
                    synchronized (providers) {
                        providers.put(service, provider);
                    }
                }
                return (T) provider;
            }
        }
        return null;
    }

    private IProvider provider(Class<?> cls) {
        synchronized (providers) {
            IProvider provider = providers.get(cls);
            if (provider != null) {
                return provider;
            }
            try {
                provider = (IProvider) cls.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                return null;
            }
            providers.put(cls, provider);
            provider.init(context);
            return provider;
        }
    }
}
