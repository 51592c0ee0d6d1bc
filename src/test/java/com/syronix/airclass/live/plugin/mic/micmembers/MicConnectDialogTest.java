package com.syronix.airclass.live.plugin.mic.micmembers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.homework.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import micplugin.HandsUpInput;
import selvifen.base.LessonType;

/** The mic-connect dialog: connecting with the wave, success with the icon, closed 2 s later; a finished one on its own. */
@RunWith(RobolectricTestRunner.class)
public class MicConnectDialogTest {

    @Test
    public void theDialogShowsConnectingThenSuccessAndClosesItselfThenShowsTheEnd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MicConnectDialog connect = new MicConnectDialog(activity,
                new HandsUpInput(null, 701, 702, 0, LessonType.MATH_LIVE, 88, 0, null, "9001", false, 0, ""));

        connect.show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("老师和你连麦中...", ((TextView) dialog.findViewById(R.id.mic_connect_tip)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.mic_connect_wave).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.mic_connect_icon).getVisibility());

        connect.showSuccess();
        assertEquals("连麦成功，开始发言吧～", ((TextView) dialog.findViewById(R.id.mic_connect_tip)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.mic_connect_icon).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.mic_connect_wave).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertFalse(dialog.isShowing());

        connect.showFinished();
        Dialog finished = ShadowDialog.getLatestDialog();
        assertTrue(finished.isShowing());
        assertEquals("连麦结束了～", ((TextView) finished.findViewById(R.id.mic_connect_tip)).getText().toString());
        assertEquals(View.VISIBLE, finished.findViewById(R.id.mic_connect_icon).getVisibility());
    }

    @Test
    public void aDialogShownSoonAfterTheEndIsNotClosedByIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MicConnectDialog connect = new MicConnectDialog(activity,
                new HandsUpInput(null, 701, 702, 0, LessonType.MATH_LIVE, 88, 0, null, "9001", false, 0, ""));

        connect.showFinished();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        connect.show();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
