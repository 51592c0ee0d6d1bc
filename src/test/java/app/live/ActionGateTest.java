package app.live;

import static org.junit.Assert.assertEquals;

import com.baidu.homework.base.ResultCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ActionGateTest {

    @Test
    public void aSecondTapWithinTheIntervalIsDropped() {
        final AtomicInteger runs = new AtomicInteger();
        ResultCallback<Object> action = new ResultCallback<Object>() {
            @Override
            public void callback(Object result) {
                runs.incrementAndGet();
            }
        };
        // A tap long after any earlier one passes.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        ActionGate.execute(action);
        ActionGate.check(action);
        assertEquals(1, runs.get());
        ShadowSystemClock.advanceBy(Duration.ofMillis(ActionGate.MIN_INTERVAL_MS));
        ActionGate.runIfAllowed(action);
        assertEquals(2, runs.get());
    }
}
