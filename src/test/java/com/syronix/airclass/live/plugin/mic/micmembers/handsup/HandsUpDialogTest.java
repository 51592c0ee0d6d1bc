package com.syronix.airclass.live.plugin.mic.micmembers.handsup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.baidu.homework.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The hands-up choice for a pupil with the mic privilege: each button raises its own way and closes the dialog. */
@RunWith(RobolectricTestRunner.class)
public class HandsUpDialogTest {

    @Test
    public void thePrivilegeButtonRaisesWithThePrivilegeAndTheCloseButtonRaisesNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> raised = new ArrayList<>();
        HandsUpDialog.showDialog(activity, v -> raised.add("normal"), v -> raised.add("privilege"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.hands_up_privilege).performClick();
        assertFalse(dialog.isShowing());

        HandsUpDialog.showDialog(activity, v -> raised.add("normal"), v -> raised.add("privilege"));
        Dialog second = ShadowDialog.getLatestDialog();
        second.findViewById(R.id.hands_up_close).performClick();
        assertFalse(second.isShowing());
        assertEquals("[privilege]", raised.toString());
    }
}
