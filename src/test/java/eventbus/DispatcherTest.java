package eventbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.event.TaggedValue;
import events.LoginFinishEvent;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DispatcherTest {

    public static class Screen {
        final List<String> heard = new ArrayList<>();

        @Subscribe(eventId = 56, threadMode = ThreadMode.MAIN)
        public void showBubble(TaggedValue<String> data) {
            heard.add("56:" + data.getValue());
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(LoginFinishEvent event) {
            heard.add("login");
        }
    }

    @Test
    public void registeredScreenHearsItsTaggedAndTypedEventsUntilRemoved() {
        Dispatcher bus = Dispatcher.getInstance();
        Screen screen = new Screen();
        bus.register(screen);
        assertTrue(bus.bottomSpaceViewShow(screen));
        try {
            bus.resumeParams(new TaggedValue<>(56, "tip"));
            bus.resumeParams(new TaggedValue<>(57, "other"));
            bus.resumeParams(new LoginFinishEvent());
        } finally {
            bus.unregister(screen);
        }
        bus.resumeParams(new LoginFinishEvent());
        assertFalse(bus.bottomSpaceViewShow(screen));
        assertEquals("[56:tip, login]", screen.heard.toString());
    }

    public static class NoHandlers {
    }

    @Test(expected = EventBusException.class)
    public void anObjectWithoutHandlersCannotRegister() {
        Dispatcher.getInstance().register(new NoHandlers());
    }
}
