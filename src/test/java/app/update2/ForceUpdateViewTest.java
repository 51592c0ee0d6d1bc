package app.update2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.baidu.homework.R;
import com.baidu.homework.SignIn;
import com.baidu.homework.activity.live.update.AppUpdateStoreItem;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.common.utils.TextUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** The in-page update view: a forced one has no close; upgrade downloads the APK, checks its MD5 and installs it. */
@RunWith(RobolectricTestRunner.class)
public class ForceUpdateViewTest {
    private static final byte[] APK = "an update package".getBytes(StandardCharsets.UTF_8);
    private HttpServer cdn;
    private Activity activity;
    private FrameLayout container;

    @Before
    public void setUp() throws Exception {
        cdn = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        cdn.createContext("/app.apk", exchange -> {
            exchange.sendResponseHeaders(200, APK.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(APK);
            }
        });
        cdn.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        BaseApplication.getBaseApplication().onCreateInit();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    @After
    public void tearDown() {
        ForceUpdateView.dialogUtil.dismissDialog();
        cdn.stop(0);
    }

    private AppUpdateStoreItem offer(String md5) {
        AppUpdateStoreItem item = new AppUpdateStoreItem();
        item.needUpdate = 1;
        item.updateTitle = "新版本";
        item.updateUrl = "http://127.0.0.1:" + cdn.getAddress().getPort() + "/app.apk";
        item.packMd5 = md5;
        return item;
    }

    @Test
    public void forcedUpgradeDownloadsChecksAndInstalls() throws Exception {
        ForceUpdateView.showUpdateView(container, offer(TextUtil.md5(new String(APK, StandardCharsets.UTF_8))), "home");
        SignIn.waitFor(() -> container.getChildCount() == 1);
        assertEquals(View.GONE, container.findViewById(R.id.force_update_close).getVisibility());
        Button button = container.findViewById(R.id.force_update_button);
        SignIn.waitFor(button::isEnabled);
        // A click within half a second of the last one anywhere is ignored.
        Thread.sleep(600);
        button.performClick();

        Intent install = SignIn.nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void aDamagedDownloadIsDroppedAndTheManualWayOffered() throws Exception {
        ForceUpdateView.showUpdateView(container, offer("0123456789abcdef0123456789abcdef"), "home");
        SignIn.waitFor(() -> container.getChildCount() == 1);
        Button button = container.findViewById(R.id.force_update_button);
        SignIn.waitFor(button::isEnabled);
        Thread.sleep(600);
        button.performClick();

        SignIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, container.getVisibility());
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }
}
