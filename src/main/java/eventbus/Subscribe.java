package eventbus;

import org.greenrobot.eventbus.ThreadMode;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a one-parameter method that {@link Dispatcher} calls with posted events. With an eventId
 * the method hears only the app.event.TaggedValue events of that index; without one, every event
 * its parameter type accepts.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {
    int NO_EVENT_ID = -1;

    ThreadMode threadMode() default ThreadMode.POSTING;

    int eventId() default NO_EVENT_ID;
}
