package eventbus;

import org.greenrobot.eventbus.ThreadMode;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.logging.Level;

import app.event.TaggedValue;

/**
 * The app's event bus. Objects register their {@link Subscribe} methods; a posted event reaches
 * each registered method whose parameter type takes it, on the thread its ThreadMode names. A
 * method with an eventId hears only the TaggedValue events of that index.
 */
public class Dispatcher {
    private static volatile Dispatcher defaultInstance;

    private final Map<Class<?>, CopyOnWriteArrayList<Subscriber>> subscriptionsByEventType = new HashMap<>();
    private final Map<Object, List<Class<?>>> typesBySubscriber = new HashMap<>();
    private final BusConfig config;
    private final BusLogger logger;
    private final MainThreadSupport mainThreadSupport;
    private final Poster mainThreadPoster;
    private final BackgroundPoster backgroundPoster;
    private final AsyncPoster asyncPoster;

    public static Dispatcher getInstance() {
        Dispatcher instance = defaultInstance;
        if (instance == null) {
            synchronized (Dispatcher.class) {
                instance = defaultInstance;
                if (instance == null) {
                    instance = defaultInstance = new Dispatcher(new BusConfig());
                }
            }
        }
        return instance;
    }

    Dispatcher(BusConfig config) {
        this.config = config;
        this.logger = config.getLogger();
        this.mainThreadSupport = config.getMainThreadSupport();
        this.mainThreadPoster = mainThreadSupport != null ? mainThreadSupport.createPoster(this) : null;
        this.backgroundPoster = new BackgroundPoster(this);
        this.asyncPoster = new AsyncPoster(this);
    }

    /** Registers every {@link Subscribe} method of the object's class and its superclasses. */
    public void register(Object subscriber) {
        List<Subscriber> found = findSubscriberMethods(subscriber);
        synchronized (this) {
            List<Class<?>> types = typesBySubscriber.get(subscriber);
            if (types != null) {
                throw new EventBusException("Subscriber " + subscriber.getClass() + " already registered");
            }
            types = new ArrayList<>();
            for (Subscriber s : found) {
                CopyOnWriteArrayList<Subscriber> list = subscriptionsByEventType.get(s.eventType);
                if (list == null) {
                    list = new CopyOnWriteArrayList<>();
                    subscriptionsByEventType.put(s.eventType, list);
                }
                list.add(s);
                types.add(s.eventType);
            }
            typesBySubscriber.put(subscriber, types);
        }
    }

    /** Whether the object is registered now. */
    public synchronized boolean bottomSpaceViewShow(Object subscriber) {
        return typesBySubscriber.containsKey(subscriber);
    }

    public synchronized void unregister(Object subscriber) {
        List<Class<?>> types = typesBySubscriber.remove(subscriber);
        if (types == null) {
            logger.log(Level.WARNING, "Subscriber to unregister was not registered before: " + subscriber.getClass());
            return;
        }
        for (Class<?> type : types) {
            List<Subscriber> list = subscriptionsByEventType.get(type);
            if (list == null) {
                continue;
            }
            for (Subscriber s : list) {
                if (s.subscriber == subscriber) {
                    s.active = false;
                    list.remove(s);
                }
            }
        }
    }

    /** Posts the event to every registered method that takes it. */
    public void resumeParams(Object event) {
        boolean delivered = false;
        for (Class<?> type : eventTypesOf(event.getClass())) {
            CopyOnWriteArrayList<Subscriber> list;
            synchronized (this) {
                list = subscriptionsByEventType.get(type);
            }
            if (list == null) {
                continue;
            }
            for (Subscriber s : list) {
                if (takes(s, event)) {
                    postToSubscriber(s, event);
                    delivered = true;
                }
            }
        }
        if (!delivered) {
            if (config.logNoSubscriberMessages) {
                logger.log(Level.FINE, "No subscribers registered for event " + event.getClass());
            }
        }
    }

    ExecutorService getExecutor() {
        return config.executorService;
    }

    BusLogger getLogger() {
        return logger;
    }

    /** Runs a queued event, unless its subscriber was unregistered meanwhile. */
    void dispatch(PooledEvent pendingPost) {
        Object event = pendingPost.event;
        Subscriber subscriber = pendingPost.subscriber;
        PooledEvent.recycle(pendingPost);
        if (subscriber.active) {
            invoke(subscriber, event);
        }
    }

    private static boolean takes(Subscriber s, Object event) {
        if (s.eventId == Subscribe.NO_EVENT_ID) {
            return true;
        }
        return event instanceof TaggedValue && ((TaggedValue<?>) event).getIndex() == s.eventId;
    }

    private void postToSubscriber(Subscriber s, Object event) {
        boolean isMainThread = mainThreadSupport == null || mainThreadSupport.isMainThread();
        ThreadMode mode = s.threadMode;
        if (mode == ThreadMode.POSTING) {
            invoke(s, event);
        } else if (mode == ThreadMode.MAIN) {
            if (isMainThread || mainThreadPoster == null) {
                invoke(s, event);
            } else {
                mainThreadPoster.post(s, event);
            }
        } else if (mode == ThreadMode.MAIN_ORDERED) {
            if (mainThreadPoster != null) {
                mainThreadPoster.post(s, event);
            } else {
                invoke(s, event);
            }
        } else if (mode == ThreadMode.BACKGROUND) {
            if (isMainThread) {
                backgroundPoster.post(s, event);
            } else {
                invoke(s, event);
            }
        } else {
            asyncPoster.post(s, event);
        }
    }

    private void invoke(Subscriber s, Object event) {
        try {
            s.method.invoke(s.subscriber, event);
        } catch (InvocationTargetException e) {
            handleSubscriberException(s, event, e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Unexpected exception", e);
        }
    }

    private void handleSubscriberException(Subscriber s, Object event, Throwable cause) {
        if (event instanceof ExceptionContext) {
            if (config.logSubscriberExceptions) {
                logger.log(Level.SEVERE, "ExceptionContext subscriber " + s.subscriber.getClass() + " threw an exception", cause);
            }
            return;
        }
        if (config.throwSubscriberException) {
            throw new EventBusException("Invoking subscriber failed", cause);
        }
        if (config.logSubscriberExceptions) {
            logger.log(Level.SEVERE, "Could not dispatch event: " + event.getClass() + " to subscribing class " + s.subscriber.getClass(), cause);
        }
        if (config.sendSubscriberExceptionEvent) {
            resumeParams(new ExceptionContext(this, cause, event, s.subscriber));
        }
    }

    /** The event's class, and with inheritance on its superclasses and interfaces too. */
    private List<Class<?>> eventTypesOf(Class<?> eventClass) {
        Set<Class<?>> types = new LinkedHashSet<>();
        if (!config.eventInheritance) {
            types.add(eventClass);
            return new ArrayList<>(types);
        }
        for (Class<?> c = eventClass; c != null; c = c.getSuperclass()) {
            types.add(c);
            addInterfaces(types, c.getInterfaces());
        }
        return new ArrayList<>(types);
    }

    private static void addInterfaces(Set<Class<?>> types, Class<?>[] interfaces) {
        for (Class<?> i : interfaces) {
            if (types.add(i)) {
                addInterfaces(types, i.getInterfaces());
            }
        }
    }

    private List<Subscriber> findSubscriberMethods(Object subscriber) {
        List<Subscriber> found = new ArrayList<>();
        Set<String> seen = new LinkedHashSet<>();
        for (Class<?> c = subscriber.getClass(); c != null && !isSystemClass(c.getName()); c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                Subscribe annotation = method.getAnnotation(Subscribe.class);
                if (annotation == null) {
                    continue;
                }
                Class<?>[] params = method.getParameterTypes();
                int modifiers = method.getModifiers();
                if (params.length != 1 || (modifiers & Modifier.STATIC) != 0 || (modifiers & Modifier.PUBLIC) == 0) {
                    if (config.strictMethodVerification) {
                        throw new EventBusException(c.getName() + "." + method.getName()
                                + " is a @Subscribe method, but it must be public, non-static and take exactly one parameter");
                    }
                    continue;
                }
                // A method overridden in a subclass is registered once, from the subclass.
                if (!seen.add(method.getName() + ">" + params[0].getName())) {
                    continue;
                }
                method.setAccessible(true);
                found.add(new Subscriber(subscriber, method, params[0], annotation.threadMode(), annotation.eventId()));
            }
        }
        if (found.isEmpty()) {
            throw new EventBusException("Subscriber " + subscriber.getClass() + " and its super classes have no public methods with the @Subscribe annotation");
        }
        return found;
    }

    private static boolean isSystemClass(String name) {
        return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.")
                || name.startsWith("androidx.");
    }
}
