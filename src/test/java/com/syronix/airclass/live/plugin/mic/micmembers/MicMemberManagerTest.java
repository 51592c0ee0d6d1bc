package com.syronix.airclass.live.plugin.mic.micmembers;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.baidu.homework.AppSetUp;
import com.baidu.homework.ViewTree;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.ApiServer;

/** A pupil without the microphone permission is told so, and the dialog's button leads to the settings. */
@RunWith(RobolectricTestRunner.class)
public class MicMemberManagerTest {
    private final ApiServer server = new ApiServer();

    @Rule
    public final ExternalResource app = AppSetUp.started(server);

    @Test
    public void theNoMicPermissionDialogShowsAndItsButtonOpensTheSettings() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MicMemberManager.getInstance().release();
        MicMemberManager.getInstance().showNoMicPermissionDialog(activity, 701, 702);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View settings = ViewTree.withText(dialog.getWindow().getDecorView(), "去设置");
        assertNotNull(settings);
        settings.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
    }
}
