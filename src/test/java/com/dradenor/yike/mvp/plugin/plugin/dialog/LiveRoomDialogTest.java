package com.dradenor.yike.mvp.plugin.plugin.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The room's confirm dialog: the left button cancels, the right confirms, back closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveRoomDialogTest {

    private static OnDialogBtnClickListener recorder(List<String> heard) {
        return new OnDialogBtnClickListener() {
            @Override
            public void onConfirmClick() {
                heard.add("confirm");
            }

            @Override
            public void onCancelClick() {
                heard.add("cancel");
            }

            @Override
            public void onCloseBtnClick() {
                heard.add("close");
            }
        };
    }

    @Test
    public void theExitDialogsLeftButtonLeavesAndTheRightStays() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> heard = new ArrayList<>();
        LiveRoomDialog dialog = new MvpExitDialogHelper();
        dialog.init(activity);
        dialog.updateAttrs("确认要离开教室吗？", null, "离开", "留下");
        dialog.setListener(recorder(heard));
        dialog.show();
        AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("离开", shown.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals("留下", shown.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        shown.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[cancel]", heard.toString());
        assertFalse(dialog.isShowing());

        dialog.show();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        dialog.show();
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[cancel, confirm, close]", heard.toString());
    }

    @Test
    public void nothingShowsOnAFinishingPageAndTheDefaultCloseDoesNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LiveRoomDialog dialog = new LiveRoomDialog();
        dialog.init(activity);
        dialog.updateAttrs("正在下载课件，是否要退出", null, "取消", "退出");
        activity.finish();
        dialog.show();
        assertFalse(dialog.isShowing());
        // A listener that keeps the default close is fine to call.
        new OnDialogBtnClickListener() {
            @Override
            public void onConfirmClick() {
            }

            @Override
            public void onCancelClick() {
            }
        }.onCloseBtnClick();
    }
}
