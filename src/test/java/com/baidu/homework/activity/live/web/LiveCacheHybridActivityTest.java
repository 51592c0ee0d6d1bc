package com.baidu.homework.activity.live.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.baidu.homework.ViewTree;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.syronix.dialogs.MDialog;
import constants.ButtonType;
import com.syronix.widget.CacheHybridWebView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.event.MessageSender;
import app.event.TaggedValue;
import live.netrequest.NetRequests;

/**
 * The live web container: it loads the page it is opened with, runs the script that the app sends
 * it (event 42), and answers the page's requestDataFromNative with the class's common data.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveCacheHybridActivityTest {
    @Test
    public void loadsItsPageRunsSentScriptsAndAnswersThePage() throws Exception {
        BaseApplication.getBaseApplication().onCreateInit();
        LiveCacheHybridActivity activity = Robolectric.buildActivity(LiveCacheHybridActivity.class,
                new LiveCacheHybridActivity.IntentBuilder(RuntimeEnvironment.getApplication())
                        .setUrl("https://h.example/live/class.html").build()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        CacheHybridWebView webView = activity.getHybridWebView();
        String loaded = shadowOf(webView.getSystemWebView()).getLastLoadedUrl();
        assertTrue(loaded, loaded.contains("h.example/live/class.html"));

        MessageSender.sendSafely(new TaggedValue<>(42, "javascript:window.onVolume && onVolume(1)"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:window.onVolume && onVolume(1)", shadowOf(webView.getSystemWebView()).getLastLoadedUrl());

        NetRequests.tag = "lesson-7";
        assertTrue(webView.handleBridgeUrl("iknowhybrid://requestDataFromNative?callback=cb"));
        String js = shadowOf(webView.getSystemWebView()).getLastEvaluatedJavascript();
        JSONObject answer = new JSONObject(js.substring("javascript:cb(".length(), js.lastIndexOf(");void(0);")));
        NetRequests.tag = "";
        assertEquals("lesson-7", answer.getString("classCommonData"));
    }

    @Test
    public void aPathIsLoadedFromTheAppsHostWithTheDeviceSizeAndAReferer() throws Exception {
        BaseApplication.getBaseApplication().onCreateInit();
        String host = ServerHostConfig.getHost();
        LiveCacheHybridActivity activity = Robolectric.buildActivity(LiveCacheHybridActivity.class,
                new LiveCacheHybridActivity.IntentBuilder(RuntimeEnvironment.getApplication())
                        .setUrl("/static/class/practice.html#q2").build()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView page = activity.getHybridWebView().getSystemWebView();

        String loaded = shadowOf(page).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(host + "/static/class/practice.html?"));
        assertTrue(loaded, loaded.contains("deviceW=") && loaded.contains("&H5WebPageV=1.5"));
        assertTrue(loaded, loaded.endsWith("#q2"));
        String referer = shadowOf(page).getLastAdditionalHttpHeaders().get("Referer");
        assertTrue(referer, referer.startsWith("https://"));
    }

    @Test
    public void backAsksTheOpenersQuestionAndOnlyItsExitButtonLeaves() throws Exception {
        BaseApplication.getBaseApplication().onCreateInit();
        LiveCacheHybridActivity activity = Robolectric.buildActivity(LiveCacheHybridActivity.class,
                new LiveCacheHybridActivity.IntentBuilder(RuntimeEnvironment.getApplication())
                        .setUrl("https://h.example/live/exam.html")
                        .setDialog("确定离开？", "答案还没交", "离开", "再想想", 0).build()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        activity.onBackPressed();
        MDialog asked = (MDialog) ShadowDialog.getLatestDialog();
        assertTrue(asked.isShowing());
        asked.getWindow().getDecorView().findViewWithTag(ButtonType.NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        MDialog again = (MDialog) ShadowDialog.getLatestDialog();
        assertNotSame(asked, again);
        again.getWindow().getDecorView().findViewWithTag(ButtonType.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPageOpenedWithHtmlAndNoUrlShowsThatHtml() {
        BaseApplication.getBaseApplication().onCreateInit();
        LiveCacheHybridActivity activity = Robolectric.buildActivity(LiveCacheHybridActivity.class,
                new LiveCacheHybridActivity.IntentBuilder(RuntimeEnvironment.getApplication())
                        .setInputHtml("<p>今日无课</p>").build()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView page = activity.getHybridWebView().getSystemWebView();
        assertEquals("<p>今日无课</p>", shadowOf(page).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void aPageThatFailsToLoadIsCoveredByTheRetryViewWhichReloadsIt() {
        BaseApplication.getBaseApplication().onCreateInit();
        LiveCacheHybridActivity activity = Robolectric.buildActivity(LiveCacheHybridActivity.class,
                new LiveCacheHybridActivity.IntentBuilder(RuntimeEnvironment.getApplication())
                        .setUrl("https://h.example/live/broken.html").build()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView page = activity.getHybridWebView().getSystemWebView();
        shadowOf(page).getWebViewClient().onReceivedError(page, -2, "net::ERR_NAME_NOT_RESOLVED",
                "https://h.example/live/broken.html");
        shadowOf(Looper.getMainLooper()).idle();

        View retry = ViewTree.withText(activity.getWindow().getDecorView(), "加载失败，点击重试");
        assertTrue(retry != null && retry.isShown());
        int reloads = shadowOf(page).getReloadInvocations();
        ((View) retry.getParent()).performClick();
        assertEquals(reloads + 1, shadowOf(page).getReloadInvocations());
    }

    @Test
    public void thePagesDownloadsAndFileInputsGoToTheApp() throws Exception {
        BaseApplication.getBaseApplication().onCreateInit();
        LiveCacheHybridActivity activity = Robolectric.buildActivity(LiveCacheHybridActivity.class,
                new LiveCacheHybridActivity.IntentBuilder(RuntimeEnvironment.getApplication())
                        .setUrl("https://h.example/live/notes.html").build()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView page = activity.getHybridWebView().getSystemWebView();

        shadowOf(page).getDownloadListener().onDownloadStart("https://h.example/files/notes.pdf", "", "", "application/pdf", 9);
        View prompt = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((View) ViewTree.withText(prompt, "继续下载")).performClick();
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals("https://h.example/files/notes.pdf", shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());

        Uri[][] chosen = {new Uri[0]};
        WebChromeClient.FileChooserParams images = new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        };
        assertTrue(shadowOf(page).getWebChromeClient().onShowFileChooser(page, files -> chosen[0] = files, images));
        View option = ViewTree.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "选择照片");
        while (!option.hasOnClickListeners()) {
            option = (View) option.getParent();
        }
        option.performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri photo = Uri.parse("content://media/external/images/7");
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(photo));
        assertArrayEquals("the chosen file reaches the input", new Uri[]{photo}, chosen[0]);

        assertTrue(shadowOf(page).getWebChromeClient().onShowFileChooser(page, files -> chosen[0] = files, images));
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertTrue(ViewTree.withText(chooser.getWindow().getDecorView(), "选择照片") != null);
        chooser.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("a closed chooser tells the input that no file came", chosen[0]);
    }
}
