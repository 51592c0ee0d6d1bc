package messaging;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.greenrobot.eventbus.ThreadMode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.event.MessageSender;
import app.event.TaggedValue;
import eventbus.Subscribe;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageQueueTest {
    public static class Plugin {
        final List<Integer> heard = new ArrayList<>();

        @Subscribe(eventId = 44, threadMode = ThreadMode.POSTING)
        public void onSubmitted(TaggedValue<Object> value) {
            heard.add(value.getIndex());
        }
    }

    @Test
    public void senderRegistersOnceDeliversItsIndexAndStopsAfterRemoval() {
        Plugin plugin = new Plugin();
        MessageSender.addIfAbsent(plugin);
        MessageSender.addIfAbsent(plugin);
        MessageSender.sendIndex(44);
        MessageSender.sendIndex(45);
        MessageSender.removeIfPresent(plugin);
        MessageSender.sendIndex(44);
        MessageSender.removeIfPresent(plugin);

        List<Integer> expected = new ArrayList<>();
        expected.add(44);
        assertEquals(expected, plugin.heard);
    }
}
