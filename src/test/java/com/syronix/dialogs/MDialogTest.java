package com.syronix.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.annotation.NonNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import constants.ButtonType;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MDialogTest {

    @Test
    public void pressedButtonReachesItsCallbackAndClosesTheDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<ButtonType> pressed = new ArrayList<>();
        MDialog dialog = new MDialog.Builder(activity)
                .title("提示")
                .content("是否继续播放？")
                .positiveText("继续播放")
                .negativeText("取消播放")
                .onPositive(new MDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MDialog d, @NonNull ButtonType which) {
                        pressed.add(which);
                    }
                })
                .show();
        assertTrue(dialog.isShowing());
        assertNull(dialog.getActionButton(ButtonType.NEUTRAL));

        dialog.getActionButton(ButtonType.POSITIVE).performClick();

        assertEquals(1, pressed.size());
        assertEquals(ButtonType.POSITIVE, pressed.get(0));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void withoutAutoDismissTheDialogStaysOpen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MDialog dialog = new MDialog.Builder(activity).neutralText("好哒").autoDismiss(false).show();
        assertNotNull(dialog.getActionButton(ButtonType.NEUTRAL));
        dialog.getActionButton(ButtonType.NEUTRAL).performClick();
        assertTrue(dialog.isShowing());
    }
}
