// Stand-in for the maker's service registry (com.dradenor.router.ServiceFactory). It really
// registers and hands out implementations: each class of the app marked @ServiceImpl(I.class) is
// found in the app's compiled classes and serves I; an interface with no such class is served by
// the app's @Route provider that implements it. One instance per interface.
package com.dradenor.router;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.ClassUtils;
import com.dradenor.router.annotation.ServiceImpl;

import java.util.HashMap;
import java.util.Map;

public final class ServiceFactory {
    private static final Map<String, String> IMPLS = new HashMap<>();
    private static final Map<Class<?>, Object> INSTANCES = new HashMap<>();
    private static Config config;
    private static boolean scanned;

    private ServiceFactory() {
    }

    public static synchronized void initialize(Config cfg) {
        config = cfg;
        scan();
    }

    private static synchronized void scan() {
        if (scanned) {
            return;
        }
        scanned = true;
        Class<?> appClass = config != null && config.getContext() != null
                ? config.getContext().getApplicationContext().getClass() : null;
        for (ClassUtils.Annotated annotated : ClassUtils.findAnnotated(ServiceFactory.class.getClassLoader(),
                ServiceImpl.class.getName(), ServiceFactory.class, appClass)) {
            Object value = annotated.values == null ? null : annotated.values.get("value");
            if (value instanceof String) {
                String descriptor = (String) value;
                IMPLS.put(descriptor.substring(1, descriptor.length() - 1).replace('/', '.'), annotated.className);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> service) {
        Object instance;
        synchronized (ServiceFactory.class) {
            scan();
            instance = INSTANCES.get(service);
            if (instance != null) {
                return (T) instance;
            }
            String impl = IMPLS.get(service.getName());
            if (impl != null) {
                try {
                    instance = Class.forName(impl, true, ServiceFactory.class.getClassLoader())
                            .getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException | LinkageError e) {
                    instance = null;
                }
            }
        }
        if (instance == null) {
            instance = ARouter.getInstance().navigation(service);
        }
        if (instance != null) {
            synchronized (ServiceFactory.class) {
                INSTANCES.put(service, instance);
            }
        }
        return (T) instance;
    }
}
