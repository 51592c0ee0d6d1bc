package com.baidu.homework.launch.main_task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.FrameLayout;

import com.baidu.homework.FirstStart;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.common.ui.widget.HybridWebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.stat.StatCapture;

/** The launch's web view monitor: each web view that comes on screen reports its Chrome engine version. */
@RunWith(RobolectricTestRunner.class)
public class WebViewMonitorTest {

    @After
    public void tearDown() {
        StatCapture.uninstall();
        FirstStart.restore();
    }

    @Test
    public void attachedWebViewReportsItsChromeVersionAndMajorVersion() {
        BaseApplication.getBaseApplication().onCreateInit();
        StatCapture stats = StatCapture.install();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(page);
        page.setContentView(root);

        HybridWebView plain = new HybridWebView(page);
        plain.getSystemWebView().getSettings().setUserAgentString("Mozilla/5.0 (Linux; Android 10) Mobile Safari/537.36");
        root.addView(plain);
        assertFalse(stats.names.contains("C9D_380"));

        HybridWebView chrome = new HybridWebView(page);
        chrome.getSystemWebView().getSettings().setUserAgentString("Mozilla/5.0 (Linux; Android 10) Chrome/91.0.4472.120 Mobile Safari/537.36");
        root.addView(chrome);
        int event = stats.names.indexOf("C9D_380");
        assertEquals("91.0.4472.120", stats.valueOf(event, "chromeVersion"));
        assertEquals("91", stats.valueOf(event, "bigVersion"));
        assertEquals("0", stats.valueOf(event, "tbsSwitch"));
    }
}
