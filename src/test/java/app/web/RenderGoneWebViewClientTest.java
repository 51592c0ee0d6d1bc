package app.web;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.homework.activity.live.web.LiveWebViewFactory;
import com.baidu.homework.base.BaseApplication;
import com.syronix.widget.CacheHybridWebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.stat.StatCapture;

/** A lesson's web view whose render process dies reports it. */
@RunWith(RobolectricTestRunner.class)
public class RenderGoneWebViewClientTest {
    @After
    public void tearDown() {
        StatCapture.uninstall();
    }

    @Test
    public void renderGoneIsReported() {
        BaseApplication.getBaseApplication().onCreateInit();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CacheHybridWebView web = LiveWebViewFactory.create(activity, false, false, false, null);
        WebView system = web.getSystemWebView();
        system.loadUrl("https://page.example/lesson?id=22");
        StatCapture stats = StatCapture.install();

        WebViewClient client = shadowOf(system).getWebViewClient();
        assertTrue(String.valueOf(client), client instanceof RenderGoneWebViewClient);
        client.onRenderProcessGone(system, null);
        int gone = stats.names.indexOf("YK_N422_WEBVIEW_GONE");
        assertTrue(stats.names.toString(), gone >= 0);
    }
}
