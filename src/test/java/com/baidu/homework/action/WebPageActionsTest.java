package com.baidu.homework.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.provider.Settings;

import com.baidu.homework.activity.live.web.LiveCacheHybridActivity;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ZybApplication;
import com.baidu.homework.bean.TextIdentify;
import com.syronix.action.HybridActionManager;
import com.syronix.widget.CacheHybridWebView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The web actions that a page calls through the web container's bridge
 * ("iknowhybrid://action?data=..&callback=cb"), found by their front-end names, and their answers
 * that go back to the page's callback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebPageActionsTest {
    private Activity activity;
    private CacheHybridWebView webView;

    @Before
    public void openPage() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        webView = new CacheHybridWebView(activity);
        HybridActionManager.runActionsOf(activity, webView);
    }

    /** The page calls action with data and gets back the JSON that its callback receives. */
    private JSONObject call(String action, JSONObject data) throws Exception {
        String url = "iknowhybrid://" + action + "?callback=cb"
                + (data == null ? "" : "&data=" + android.net.Uri.encode(data.toString()));
        assertTrue(webView.handleBridgeUrl(url));
        String js = shadowOf(webView.getSystemWebView()).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("javascript:cb("));
        return new JSONObject(js.substring("javascript:cb(".length(), js.lastIndexOf(");void(0);")));
    }

    @Test
    public void pageReadsTheSystemBrightnessAsAFraction() throws Exception {
        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 51);
        JSONObject answer = call("getBrightness", null);
        assertEquals(0, answer.getInt("code"));
        assertEquals(0.2, answer.getJSONObject("data").getDouble("brightness"), 1e-9);
    }

    @Test
    public void pageSetsTheBrightnessOfItsWindowOnly() throws Exception {
        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 51);
        JSONObject answer = call("setBrightness", new JSONObject().put("brightness", 0.75));
        assertEquals(0, answer.getInt("code"));
        assertEquals(0.75f, activity.getWindow().getAttributes().screenBrightness, 1e-6f);
        assertEquals(51, Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
    }

    @Test
    public void pageGetsTheStatusBarHeight() throws Exception {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        JSONObject answer = call("webviewTopHeight", null);
        assertEquals(activity.getResources().getDimensionPixelSize(id), answer.getInt("height"));
    }

    @Test
    public void pageReadsTheCardTheCameraReadOnce() throws Exception {
        TextIdentify.ScanInfo info = new TextIdentify.ScanInfo();
        info.account = "zyb1234";
        OCRReadResultAction.setScanResult(info);
        JSONObject first = call("readOCRResult", null);
        assertEquals(0, first.getInt("code"));
        assertEquals("zyb1234", first.getJSONObject("data").getString("info"));
        assertEquals(1, call("readOCRResult", null).getInt("code"));
    }

    @Test
    @Config(application = ZybApplication.class)
    public void videoPickWaitsForTheGalleryAndACancelledPickAnswersAnError() throws Exception {
        BaseApplication.getBaseApplication().onCreateInit();
        LiveCacheHybridActivity page = Robolectric.buildActivity(LiveCacheHybridActivity.class,
                new LiveCacheHybridActivity.IntentBuilder(RuntimeEnvironment.getApplication())
                        .setUrl("https://h.example/upload.html").build()).setup().get();
        CacheHybridWebView pageView = page.getHybridWebView();
        assertTrue(pageView.handleBridgeUrl("iknowhybrid://mediaChooseVideo?callback=cb&data="
                + android.net.Uri.encode(new JSONObject().put("maxDuration", 60).toString())));
        org.robolectric.shadows.ShadowActivity.IntentForResult picker =
                shadowOf(page).getNextStartedActivityForResult();
        assertEquals(android.content.Intent.ACTION_CHOOSER, picker.intent.getAction());
        assertEquals(111, picker.requestCode);
        // The action stays on the page's web view until the gallery answers.
        assertEquals(1, pageView.allActivityResultActions().size());

        // The gallery comes back without a pick: the screen hands its result to the waiting action.
        shadowOf(page).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        String js = shadowOf(pageView.getSystemWebView()).getLastEvaluatedJavascript();
        JSONObject answer = new JSONObject(js.substring("javascript:cb(".length(), js.lastIndexOf(");void(0);")));
        assertEquals(400, answer.getInt("code"));
        assertEquals("用户取消选择", answer.getString("msg"));
        assertTrue(pageView.allActivityResultActions().isEmpty());
    }
}
