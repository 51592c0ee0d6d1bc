package ittx;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import download.DownloadTask;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpeedCheckerTest {
    @Test
    public void switchOnSamplesBytesPerSecondEveryHalfSecond() {
        DownloadTask task = new DownloadTask(null);
        task.disableFeature();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, task.getSpeed());

        task.addDownloadedBytes(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(2000, task.getSpeed());

        task.addDownloadedBytes(40L * 1024 * 1024);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(-1, task.getSpeed());
    }

    @Test
    public void switchOffStopsSampling() {
        DownloadTask task = new DownloadTask(null);
        task.disableFeature();
        shadowOf(Looper.getMainLooper()).idle();
        task.enableFeature();

        task.addDownloadedBytes(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, task.getSpeed());
    }
}
