package his;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import holder.ValueHolder;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogFilterServiceTest {
    @Test
    public void messagesGoOnlyToListenersOfTheirIdWhileRunning() {
        LogFilterService service = new LogFilterService();
        final List<Object> heard = new ArrayList<>();
        LogFilterService.Listener listener = new LogFilterService.Listener() {
            @Override
            public void onAction(ValueHolder message) {
                heard.add(message.getValue());
            }
        };
        service.registerListener(10, listener);
        service.registerListener(10, listener);
        service.start();
        service.onProcess(new ValueHolder<>("action", 10));
        service.onProcess(new ValueHolder<>("other id", 11));
        service.stop();
        service.onProcess(new ValueHolder<>("after stop", 10));
        service.start();
        service.unregisterListener(10, listener);
        service.onProcess(new ValueHolder<>("after unregister", 10));
        assertEquals("[action]", heard.toString());
    }
}
