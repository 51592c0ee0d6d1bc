package live.realname2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.baidu.homework.common.utils.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

/** The lesson clock: a countdown to the start, then the time the lesson has run against its length. */
@RunWith(RobolectricTestRunner.class)
public class LiveTimerTest {

    @Test
    public void countsDownEachSecondThenShowsTheRunningTimeUntilStopped() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TextView view = new TextView(activity);
        LiveTimer timer = new LiveTimer(activity, view, DateUtils.getApproximateServerTimeMillis() + 90_900, "3600");

        timer.start();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("倒计时:01:30", view.getText().toString());
        // The clock follows the server's time, which the app takes from its answers.
        DateUtils.setServerDate(DateUtils.getApproximateServerTimeMillis() + 1_000);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals("倒计时:01:29", view.getText().toString());

        DateUtils.setServerDate(DateUtils.getApproximateServerTimeMillis() + 95_000);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        String running = view.getText().toString();
        assertTrue(running, running.startsWith("直播中 "));
        assertTrue(running, running.endsWith("/1:00:00"));

        timer.stop();
        view.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertEquals("", view.getText().toString());
        DateUtils.setServerDate(System.currentTimeMillis());
    }
}
