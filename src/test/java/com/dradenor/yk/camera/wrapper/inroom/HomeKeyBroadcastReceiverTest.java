package com.dradenor.yk.camera.wrapper.inroom;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dradenor.yk.camera.wrapper.InRoomCorrectCameraActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HomeKeyBroadcastReceiverTest {
    @Test
    public void homeKeyClosesTheInRoomCamera() {
        InRoomCorrectCameraActivity activity = Robolectric.buildActivity(InRoomCorrectCameraActivity.class).setup().get();
        HomeKeyBroadcastReceiver receiver = new HomeKeyBroadcastReceiver(activity);

        // Other system-dialog reasons leave the page open.
        receiver.onReceive(activity, new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "lock"));
        assertFalse(activity.isFinishing());

        receiver.onReceive(activity, new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        assertTrue(activity.isFinishing());
    }
}
