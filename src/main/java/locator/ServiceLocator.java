package locator;

import com.syronix.spi.provider.ServiceProvider;

import java.lang.ref.WeakReference;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Finds a service by its type: first among the objects registered here (held weakly, so a
 * registered screen can still go away), then in the app's service table (ServiceProvider, which
 * creates each routed implementation once). A concrete class that neither knows is created here
 * once, from its no-argument constructor, and kept.
 */
public final class ServiceLocator {
    private static final ServiceLocator INSTANCE = new ServiceLocator();

    private final Map<Class<?>, WeakReference<Object>> registered = new ConcurrentHashMap<>();
    private final Map<Class<?>, Object> created = new ConcurrentHashMap<>();

    private ServiceLocator() {
    }

    public static ServiceLocator getInstance() {
        return INSTANCE;
    }

    public static ServiceLocator get() {
        return INSTANCE;
    }

    public static ServiceLocator getDefault() {
        return INSTANCE;
    }

    public static ServiceLocator instance() {
        return INSTANCE;
    }

    public static ServiceLocator getProvider() {
        return INSTANCE;
    }

    public static ServiceLocator getLocator() {
        return INSTANCE;
    }

    /** Makes the object available under its own class. */
    public void register(Object service) {
        if (service != null) {
            registered.put(service.getClass(), new WeakReference<>(service));
        }
    }

    public <T> T getService(Class<T> type) {
        if (type == null) {
            return null;
        }
        for (WeakReference<Object> ref : registered.values()) {
            Object service = ref.get();
            if (type.isInstance(service)) {
                return type.cast(service);
            }
        }
        T service = ServiceProvider.get(type);
        if (service != null) {
            return service;
        }
        return createConcrete(type);
    }

    public <T> T get(Class<T> type) {
        return getService(type);
    }

    private <T> T createConcrete(Class<T> type) {
        if (type.isInterface() || Modifier.isAbstract(type.getModifiers())) {
            return null;
        }
        Object service = created.get(type);
        if (service == null) {
            synchronized (created) {
                service = created.get(type);
                if (service == null) {
                    try {
                        service = type.getDeclaredConstructor().newInstance();
                    } catch (ReflectiveOperationException e) {
                        return null;
                    }
                    created.put(type, service);
                }
            }
        }
        return type.cast(service);
    }
}
