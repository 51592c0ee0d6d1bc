package common.layout;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.syronix.widget.CacheHybridWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Replies from native input back to the page: typed text as sqTransmitData, and callback answers. */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeUtilTest {

    @Test
    public void typedTextAndRepliesReachThePageAsJavascript() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        CacheHybridWebView web = new CacheHybridWebView(page);

        WebBridgeUtil.sendTransmitData(web, "a b");
        assertEquals("javascript:NATIVE_CALLBACK({\"action_type\":\"sqTransmitData\",\"data\":\"a%20b\"});void(0);",
                shadowOf(web.getSystemWebView()).getLastEvaluatedJavascript());

        HybridWebView.ReturnCallback callback = new HybridWebView.ReturnCallback("onInput", web);
        WebBridgeUtil.returnContent(callback, "老师好");
        assertEquals("javascript:onInput({\"content\":\"老师好\"});void(0);",
                shadowOf(web.getSystemWebView()).getLastEvaluatedJavascript());

        WebBridgeUtil.returnSendStatus(callback, "sent");
        assertEquals("javascript:onInput({\"content\":\"sent\",\"isSend\":1});void(0);",
                shadowOf(web.getSystemWebView()).getLastEvaluatedJavascript());
    }
}
