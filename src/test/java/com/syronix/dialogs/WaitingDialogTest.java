package com.syronix.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.widget.TextView;

import com.lingsixing.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/** The loading dialog: its message over a spinner; back closes only the cancelable one. */
@RunWith(RobolectricTestRunner.class)
public class WaitingDialogTest {

    @Test
    public void theMessageShowsAndOnlyTheCancelableDialogGivesWayToBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WaitingDialog simple = WaitingDialog.showSimple(activity, "加载中...");
        assertTrue(simple.isShowing());
        assertEquals("加载中...", ((TextView) simple.findViewById(R.id.content)).getText().toString());
        simple.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(simple.isShowing());
        simple.dismiss();

        AtomicBoolean cancelled = new AtomicBoolean();
        WaitingDialog cancelable = WaitingDialog.showDialog(activity, "提交中", true, dialog -> cancelled.set(true));
        cancelable.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(cancelable.isShowing());
        assertTrue(cancelled.get());

        activity.finish();
        assertNull(WaitingDialog.showSimple(activity, "加载中..."));
    }

    @Test
    public void aDialogAskedForOffTheMainThreadShowsItsMessage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HandlerThread worker = new HandlerThread("waiting-dialog");
        worker.start();
        FutureTask<WaitingDialog> asked = new FutureTask<>(() -> WaitingDialog.showSimple(activity, "提交中"));
        new Handler(worker.getLooper()).post(asked);
        WaitingDialog dialog = asked.get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        assertEquals("提交中", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        worker.quit();
    }
}
