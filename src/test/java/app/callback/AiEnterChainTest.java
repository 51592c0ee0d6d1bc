package app.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.baidu.homework.SignIn;
import com.baidu.homework.ViewTree;
import com.baidu.homework.activity.live.update.AppUpdateStoreInfo;
import com.baidu.homework.activity.live.update.AppUpdateStoreItem;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.baidu.homework.livecommon.baseroom.flow.dialog.StepLoadingDialog;
import com.dradenor.course_ai.download.LiveAiDownloadActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.permission.PermissionHelper2;
import app.report.TrackEvent;
import app.stat.StatCapture;
import server.ApiServer;

/** The AI-class entry chain that the AI room route starts once storage may be used. */
@RunWith(RobolectricTestRunner.class)
public class AiEnterChainTest {
    private ApiServer server;
    private Activity activity;
    private TrackEvent event;

    @Before
    public void setUp() throws Exception {
        server = new ApiServer();
        ServerHostConfig.setHost(server.start(0));
        // What InitActivity runs once the privacy dialogs are agreed to.
        BaseApplication.getBaseApplication().onCreateInit();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        event = new TrackEvent(11L, 22L, 33L, "zyb://course/ai?lessonId=22", System.currentTimeMillis(), -1, -1, "click");
        AppUpdateStoreInfo.getInstance().clear();
    }

    @After
    public void tearDown() {
        AppUpdateStoreInfo.getInstance().clear();
        StepLoadingDialog.get().dismiss();
        StatCapture.uninstall();
        server.stop();
    }

    /** Whether the entry's loading dialog shows. */
    private static boolean loading() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && ViewTree.withText(dialog.getWindow().getDecorView(), "正在进入教室...") != null;
    }

    private List<String> paths() {
        List<String> paths = new ArrayList<>();
        for (ApiServer.Received r : server.requests()) {
            paths.add(r.path);
        }
        return paths;
    }

    @Test
    public void dualCloudThenRoomInfoThenChecksOpenTheDownloadPage() throws Exception {
        StatCapture stats = StatCapture.install();
        new CueSource(activity, event).play();
        assertTrue(loading());

        Intent next = SignIn.nextStarted(activity);
        assertEquals(LiveAiDownloadActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(paths().toString(), paths().contains("/jxconf/cloud/reqctrl"));
        assertTrue(paths().toString(), paths().contains("/liveui/student/aiclass/roominfo"));
        assertFalse(loading());
        // Each step's end is timed and reported with the lesson it belongs to.
        int dualCloud = stats.names.indexOf("HBR_002");
        assertTrue(stats.names.toString(), dualCloud >= 0);
        assertEquals("22", stats.valueOf(dualCloud, "lessonID"));
        assertEquals("1", stats.valueOf(dualCloud, "isSuccess"));
        assertEquals("0", stats.valueOf(stats.names.indexOf("HBR_005"), "isLowDevice"));
    }

    @Test
    public void aRequiredUpdateStopsTheChainBeforeTheDeviceCheck() {
        AppUpdateStoreItem offer = new AppUpdateStoreItem();
        offer.needUpdate = 1;
        AppUpdateStoreInfo.getInstance().updateInfo.put("enterClass", offer);

        new AppUpdateStep(activity, event).doStepStart();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(loading());
    }

    @Test
    public void aLowEndDeviceIsKeptOutOfTheDownloadPage() {
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.totalMem = 512L * 1024 * 1024;
        ShadowActivityManager shadow = shadowOf(am);
        shadow.setMemoryInfo(info);

        new LowDeviceCheckStep(activity, event).doStepStart();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theChainStartsOnlyOnceStorageIsAllowed() throws Exception {
        new StorePermissionStep(activity, event).doStepStart();
        shadowOf(Looper.getMainLooper()).idle();
        // The user is asked; nothing is requested yet.
        assertNotNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(paths().contains("/jxconf/cloud/reqctrl"));

        shadowOf(activity.getApplication()).grantPermissions(PermissionHelper2.STORAGE);
        new StorePermissionStep(activity, event).doStepStart();
        SignIn.waitFor(() -> paths().contains("/jxconf/cloud/reqctrl"));
        assertTrue(paths().toString(), paths().contains("/jxconf/cloud/reqctrl"));
    }
}
