package com.dradenor.yike.mvp.plugin.bar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.baidu.homework.common.utils.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The control bar's clock: the countdown to class, then the time in class over the length. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveTimerManagerTest {

    @Test
    public void beforeClassItCountsDownAndInClassItShowsElapsedOverTotal() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TextView text = new TextView(activity);
        long start = DateUtils.getApproximateServerTimeMillis() + 90_500;
        LiveTimerManager before = new LiveTimerManager(activity, text, start, 600, false);
        before.startTime();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("距离上课  01:30", text.getText().toString());
        before.stopTime();

        LiveTimerManager during = new LiveTimerManager(activity, text, DateUtils.getApproximateServerTimeMillis() - 75_000, 3600, false);
        during.startTime();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("直播中  01:15/01:00:00", text.getText().toString());
        String shown = text.getText().toString();
        during.release();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(text.getText().toString().equals(shown));
    }
}
