package eventbus;

import org.greenrobot.eventbus.ThreadMode;

import java.lang.reflect.Method;

/** One registered subscriber method of one subscriber object. */
final class Subscriber {
    final Object subscriber;
    final Method method;
    final Class<?> eventType;
    final ThreadMode threadMode;
    final int eventId;
    /** Cleared by unregister, so that events already queued for it are dropped. */
    volatile boolean active = true;

    Subscriber(Object subscriber, Method method, Class<?> eventType, ThreadMode threadMode, int eventId) {
        this.subscriber = subscriber;
        this.method = method;
        this.eventType = eventType;
        this.threadMode = threadMode;
        this.eventId = eventId;
    }
}
