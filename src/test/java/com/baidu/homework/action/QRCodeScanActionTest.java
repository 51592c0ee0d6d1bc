package com.baidu.homework.action;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.syronix.action.HybridCorebusActionManager;
import com.syronix.common.web.WebView;

import app.config2.LiveCommonHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The page's "QRCodeScan" action: without the camera permission it asks first; the scan screen's
 * answer goes back to the page with the scanned content, and a cancelled scan answers -999.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QRCodeScanActionTest {

    @Test
    public void askedWithoutCameraThenScanResultAndCancelReachThePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new BaseApplication(app);
        LiveCommonHelper.getInstance().init(app, app.getPackageName(), app.getPackageName(), false, true, true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebAction action = (WebAction) Class.forName(
                HybridCorebusActionManager.getActionClassName("QRCodeScan")).getDeclaredConstructor().newInstance();
        WebView webView = new WebView(activity);
        HybridWebView.ReturnCallback callback = new HybridWebView.ReturnCallback("onScan", webView);

        action.onAction(activity, new JSONObject().put("sampleType", "url"), callback);
        assertNotNull(ShadowDialog.getLatestDialog());

        Intent data = new Intent().putExtra("res", "https://example.org/page");
        action.onActivityResult(activity, null, 10199, Activity.RESULT_OK, data);
        String answer = shadowOf(webView.getSystemWebView()).getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("\"code\":0") && answer.contains("https:\\/\\/example.org\\/page"));

        action.onActivityResult(activity, null, 10199, Activity.RESULT_CANCELED, null);
        assertTrue(shadowOf(webView.getSystemWebView()).getLastEvaluatedJavascript().contains("\"code\":-999"));
    }
}
