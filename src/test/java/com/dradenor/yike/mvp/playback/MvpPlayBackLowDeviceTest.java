package com.dradenor.yike.mvp.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;

import com.baidu.homework.FirstStart;
import com.baidu.homework.R;
import com.baidu.homework.SignIn;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.syronix.airclass.services.in.mvp.IMvpService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.stat.StatCapture;
import locator.ServiceLocator;
import server.ApiServer;

/** A low device's playback entry: the warning is recorded per course, so a later entry reports the check first. */
@RunWith(RobolectricTestRunner.class)
public class MvpPlayBackLowDeviceTest {
    private final ApiServer server = new ApiServer();

    @Before
    public void setUp() throws Exception {
        ServerHostConfig.setHost(server.start(0));
        BaseApplication.getBaseApplication().onCreateInit();
        SignIn.as(server, new JSONObject().put("uid", 2311).put("uname", "student").put("gradeId", 3));
        ActivityManager.MemoryInfo low = new ActivityManager.MemoryInfo();
        low.totalMem = 5L * 1024 * 1024 * 1024 / 2;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(low);
    }

    @After
    public void tearDown() {
        StatCapture.uninstall();
        FirstStart.restore();
        server.stop();
    }

    private AlertDialog enter(Activity course, long courseId) {
        ServiceLocator.getInstance().getService(IMvpService.class).enterPlayBackPage(course, courseId + 1, courseId, 0, 0, "click");
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void theLowDeviceWarningIsRecordedForTheCourseSoTheNextEntryReportsTheCheck() {
        Activity course = Robolectric.buildActivity(Activity.class).setup().get();
        StatCapture stats = StatCapture.install();
        AlertDialog first = enter(course, 951);
        assertEquals(course.getString(R.string.dradenor_dev_per_low), shadowOf(first).getMessage().toString());
        assertFalse(stats.names.toString(), stats.names.contains("YK_N293_4_1"));
        assertTrue(MvpPlayBackCache.hashShownLowDeviceDialog(951));
        first.dismiss();

        AlertDialog again = enter(course, 951);
        assertNotSame(first, again);
        int checked = stats.names.indexOf("YK_N293_4_1");
        assertTrue(stats.names.toString(), checked >= 0);
        assertEquals("2", stats.valueOf(checked, "test_result"));
        assertFalse(MvpPlayBackCache.hashShownLowDeviceDialog(961));
    }
}
