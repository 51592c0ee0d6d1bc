package com.baidu.homework.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.homework.FirstStart;
import com.baidu.homework.common.net.model.v1.AppSwitchItem;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.config.ConfigManager;
import com.syronix.airclass.evvelia.core.download.DownloadPaths;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import config.ConfigKeys;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's hooks into every web view (installed by the launch as WebViewMonitor): an app link
 * leaves the page for the app's own screen, a black-listed request gets an empty answer, any other
 * request loads.
 */
@RunWith(RobolectricTestRunner.class)
public class HybridWebViewDelegateTest {

    @After
    public void tearDown() {
        ConfigManager.saveItem(ConfigKeys.IsCloseWebFileProtocol, new AppSwitchItem());
        FirstStart.restore();
    }

    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return false;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return new HashMap<>();
            }
        };
    }

    @Test
    public void appLinksLeaveThePageAndBlackListedRequestsGetNothing() {
        BaseApplication.getBaseApplication().onCreateInit();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        HybridWebView web = new HybridWebView(page);
        web.getBlackList().add("https://ads\\.example/.*");
        WebView system = web.getSystemWebView();
        WebViewClient client = shadowOf(system).getWebViewClient();

        assertNull(client.shouldInterceptRequest(system, request("https://www.example.com/a.js")));
        assertNotNull(client.shouldInterceptRequest(system, request("https://ads.example/banner.js")));
        assertFalse(page.isFinishing());

        assertNotNull(client.shouldInterceptRequest(system, request("homework://live/room?id=1")));
        assertEquals("homework://live/room?id=1", shadowOf(page).getNextStartedActivity().getDataString());
        assertTrue(page.isFinishing());
    }

    @Test
    public void thePrivateLiveProtocolServesTheDownloadedLessonPageAndNoOtherFile() throws Exception {
        BaseApplication.getBaseApplication().onCreateInit();
        AppSwitchItem on = new AppSwitchItem();
        on.match = 1;
        ConfigManager.saveItem(ConfigKeys.IsCloseWebFileProtocol, on);
        File page = new File(DownloadPaths.getIndexHtmlPath());
        page.getParentFile().mkdirs();
        Files.write(page.toPath(), "<html></html>".getBytes());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File notes = new File(activity.getFilesDir(), "notes.txt");
        Files.write(notes.toPath(), "private".getBytes());
        WebView system = new HybridWebView(activity).getSystemWebView();
        WebViewClient client = shadowOf(system).getWebViewClient();

        assertEquals(200, client.shouldInterceptRequest(system, request("zybliveprotocol://" + page.getPath() + "?offline=1")).getStatusCode());
        assertEquals(404, client.shouldInterceptRequest(system, request("zybliveprotocol://" + notes.getPath())).getStatusCode());
    }
}
