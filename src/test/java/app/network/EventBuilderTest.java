package app.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Network events reach the listener that the app configures, with their key/value pairs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventBuilderTest {
    private final List<String> events = new ArrayList<>();
    private final List<String[]> params = new ArrayList<>();

    private void listen() {
        EventConfig.setConfig(new Listener() {
            @Override
            public void report(String event, String[] values) {
                events.add(event);
                params.add(values);
            }

            @Override
            public void onError(Throwable t) {
            }
        });
    }

    @After
    public void tearDown() {
        EventConfig.setConfig(null);
    }

    @Test
    public void anAlwaysSampledEventCarriesItsPairsWithRepeatedKeysOverwritten() {
        listen();
        EventBuilder.createAlways("CrSucStat").put("host", "a.example").put("total", "1").put("host", "b.example")
                .put("skipped", null).submit();
        assertEquals(1, events.size());
        assertEquals("CrSucStat", events.get(0));
        assertArrayEquals(new String[]{"host", "b.example", "total", "1"}, params.get(0));
    }

    @Test
    public void withoutAListenerNothingIsSent() {
        EventBuilder.createAlways("CrSucStat").put("host", "a").submit();
        assertTrue(events.isEmpty());
    }
}
