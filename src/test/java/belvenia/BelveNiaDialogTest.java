package belvenia;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.View;

import com.baidu.homework.FirstStart;
import com.baidu.homework.R;
import com.baidu.homework.activity.init.InitActivity;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import server.ApiServer;

/**
 * The youth guard that a first start shows after the privacy consent: refusing it asks again, a
 * second refusal ends the app, and agreeing there lets the start go on and is remembered.
 */
@RunWith(RobolectricTestRunner.class)
public class BelveNiaDialogTest {
    private final ApiServer server = new ApiServer();
    private final String hostBefore = ServerHostConfig.ServerEnv.CURRENT.host;

    @After
    public void tearDown() {
        FirstStart.restore();
        ServerHostConfig.setHost(hostBefore);
        server.stop();
        ShadowProcess.clearKilledProcesses();
    }

    @Test
    public void refusingTwiceEndsTheAppAndAgreeingTheSecondTimeGoesOn() throws Exception {
        ServerHostConfig.setHost(server.start(0));
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), InitActivity.class);
        Robolectric.buildActivity(InitActivity.class, launch).setup();
        idle();
        press(ShadowDialog.getLatestDialog(), R.id.tv_agree);

        Dialog first = ShadowDialog.getLatestDialog();
        press(first, R.id.youth_guard_dialog_left);
        Dialog second = ShadowDialog.getLatestDialog();
        assertNotSame(first, second);
        assertTrue(second.isShowing());

        press(second, R.id.youth_guard_dialog_left);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(BelveNiaDialog.checkShownFlag(RuntimeEnvironment.getApplication()));
        assertFalse(BaseApplication.HAS_INIT);

        press(second, R.id.youth_guard_dialog_right);
        assertTrue(BelveNiaDialog.checkShownFlag(RuntimeEnvironment.getApplication()));
        assertTrue(BaseApplication.HAS_INIT);
    }

    private static void press(Dialog dialog, int id) {
        View button = dialog.getWindow().getDecorView().findViewById(id);
        assertTrue(button.isShown());
        button.performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
