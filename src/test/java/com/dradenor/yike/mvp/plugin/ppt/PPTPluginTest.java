package com.dradenor.yike.mvp.plugin.ppt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.dradenor.yike.mvp.plugin.ppt.input.PPTInfo;
import com.dradenor.yike.mvp.plugin.ppt.view.LectureView;
import com.dradenor.yike.mvp.plugin.ppt.view.PPTStatusView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The courseware page in its lecture view: a page that failed to load keeps the retry cover. */
@RunWith(RobolectricTestRunner.class)
public class PPTPluginTest {

    @Test
    public void aFailedPageKeepsItsRetryCoverWhenTheWebViewReportsItFinished() {
        BaseApplication.getBaseApplication().onCreateInit();
        LiveBaseActivity activity = Robolectric.buildActivity(LiveBaseActivity.class).setup().get();
        PPTPlugin plugin = new PPTPlugin(new PPTInfo(activity, 602, 601, 0, 0, 0,
                "https://example.com/ppt/index.html", null, null, false), null, null);
        LectureView lecture = plugin.getPresenter().getPptView().getPPTContainerView();
        WebView webView = (WebView) ((ViewGroup) lecture.getChildAt(0)).getChildAt(0);
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // The web view reports the failure and then, as it does, the page as finished.
        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "host not found",
                "https://example.com/ppt/index.html");
        client.onPageFinished(webView, "https://example.com/ppt/index.html");

        assertEquals(PPTStatusView.LOAD_FAIL, lecture.getPPTStatusView().getPptStatus());
        assertFalse(plugin.isCanCapture());
    }
}
