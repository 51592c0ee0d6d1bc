package com.dradenor.yike.mvp.evvelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.baidu.homework.SignIn;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.syronix.airclass.services.in.mvp.IMvpService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import locator.ServiceLocator;
import server.ApiServer;

/** Leaving the live lesson's download page before its room opens. */
@RunWith(RobolectricTestRunner.class)
public class DownLoadPageExitTest {
    private final ApiServer server = new ApiServer();
    private ActivityController<DownLoadActivity> download;

    @Before
    public void setUp() throws Exception {
        ServerHostConfig.setHost(server.start(0));
        BaseApplication.getBaseApplication().onCreateInit();
    }

    @After
    public void tearDown() {
        if (download != null) {
            download.pause().stop().destroy();
        }
        server.stop();
    }

    @Test
    public void backAsksFirstAndExitingClosesThePage() throws Exception {
        server.fail("/liveui/student/classroom/initroom", 5001, "服务繁忙");
        Activity course = Robolectric.buildActivity(Activity.class).setup().get();
        ServiceLocator.getInstance().getService(IMvpService.class).enterLivePage(course, 712, 711, "room", null);
        download = Robolectric.buildActivity(DownLoadActivity.class, shadowOf(course).getNextStartedActivity()).setup();
        DownLoadActivity page = download.get();
        SignIn.waitFor(() -> server.requests().stream().anyMatch(r -> r.path.equals("/liveui/student/classroom/initroom")));
        shadowOf(Looper.getMainLooper()).idle();

        page.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isFinishing());
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("退出", ask.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }
}
