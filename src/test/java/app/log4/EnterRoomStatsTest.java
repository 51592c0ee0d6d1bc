package app.log4;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.baidu.homework.AppSetUp;
import com.baidu.homework.SignIn;
import com.baidu.homework.livecommon.baseroom.flow.StepInfo;
import com.baidu.homework.livecommon.baseroom.flow.StepManager;
import com.baidu.homework.livecommon.baseroom.flow.cache.StepInfoCache;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.ref.WeakReference;

import app.classroom.flow.StepLauncher;
import app.permission.PermissionHelper2;
import server.ApiServer;

/** The attendance report of a class entry: its start goes to the metrics log once per entry attempt (trace id). */
@RunWith(RobolectricTestRunner.class)
public class EnterRoomStatsTest {
    private final ApiServer server = new ApiServer();

    @Rule
    public final ExternalResource app = AppSetUp.started(server);

    private long reports() {
        return server.requests().stream().filter(r -> r.path.equals("/logmetric/log/batch")
                && "zbk_interroom".equals(r.params.get("logType"))).count();
    }

    @Test
    public void anEntryStartIsReportedOncePerTraceId() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        org.robolectric.Shadows.shadowOf(activity.getApplication()).grantPermissions(PermissionHelper2.STORAGE);
        // What the class entry records before its steps run.
        StepManager.getInstance().init(41L, 42L, null, false, false, "test", 0, "");
        StepInfo entry = StepInfoCache.getInstance().getValue(41L, 42L);

        StepLauncher.launchEnterClass(entry, new WeakReference<>(activity));
        SignIn.waitFor(() -> reports() == 1);
        StepLauncher.launchEnterClass(entry, new WeakReference<>(activity));
        SignIn.waitFor(() -> server.requests().stream().filter(r -> r.path.equals("/jxconf/cloud/reqctrl")).count() == 2);
        assertEquals(1, reports());

        // A new attempt gets a new trace id, and is reported again.
        entry.setTraceId(true);
        StepLauncher.launchEnterClass(entry, new WeakReference<>(activity));
        SignIn.waitFor(() -> reports() == 2);
    }
}
