package com.baidu.homework.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.stat.StatCapture;

/** A dismissed notification's pending intent reaches the app's receiver, which logs its type. */
@RunWith(RobolectricTestRunner.class)
public class NotificationDismissReceiverTest {
    @After
    public void tearDown() {
        StatCapture.uninstall();
    }

    @Test
    public void dismissingANotificationLogsItsType() throws Exception {
        StatCapture stats = StatCapture.install();

        NotificationDismissReceiver.getDismissPendingIntent(RuntimeEnvironment.getApplication(), 7).send();
        shadowOf(Looper.getMainLooper()).idle();

        int event = stats.names.indexOf("NOTIFICATION_DISMISS");
        assertTrue(stats.names.toString(), event >= 0);
        assertEquals("7", stats.values.get(event).get(0));
    }
}
