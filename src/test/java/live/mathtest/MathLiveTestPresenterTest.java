package live.mathtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.baidu.homework.ViewTree;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.syronix.airclass.live.plugin.livetest.LiveTestEntryPlugin;
import com.syronix.plugin.AlriLixConfig;
import com.syronix.plugin.AlriLixController;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import bget.ClassTestPopupView;
import bget.LiveTestManager;
import lcs.model.LcsModel;
import live.test.LiveTestMessageHandler;
import selvifen.base.LessonType;

/** The class test of a math lesson: its web page opens on "立即答题", and the close signal asks that page to submit. */
@RunWith(RobolectricTestRunner.class)
public class MathLiveTestPresenterTest {
    private static final String PAGE = "https://h5.example/math-test";

    /** The room's side of the test popup, as the live room screen gives it. */
    private static ClassTestPopupView room(LiveBaseActivity activity) {
        final FrameLayout parent = new FrameLayout(activity);
        activity.<ViewGroup>findViewById(android.R.id.content).addView(parent);
        return new ClassTestPopupView() {
            public void updateAttr() {}
            public void setIsClassTesting(boolean isClassTesting) {}
            public void closeLowestLevel(boolean fromUser) {}
            public void dismissTestPopuWindow() {}
            public void setTestContainerVisibility(boolean visible) {}
            public void showOrHideSelf(boolean show) {}
            public void onClose() {}
            public void onShow() {}
            public ViewGroup getParentView() { return parent; }
        };
    }

    private static void signal(LiveTestMessageHandler handler, int code, JSONObject data) throws Exception {
        handler.onReceive(LcsModel.parse(new JSONObject().put("sig_no", code).put("msg_id", 91)
                .put("data", data.toString()).toString()), code);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void answerOpensTheTestPageAndTheCloseSignalAsksItToSubmit() throws Exception {
        BaseApplication.getBaseApplication().onCreateInit();
        LiveBaseActivity activity = Robolectric.buildActivity(LiveBaseActivity.class).setup().get();
        AlriLixController pages = activity.getAlriLixController();
        // As the live room builds it: lesson 7 of course 3, class 0.
        LiveTestManager lesson = new LiveTestManager(activity, 7L, 3L, 0L, LessonType.MATH_LIVE);
        LiveTestEntryPlugin plugin = LiveTestEntryPlugin.create(lesson, room(activity), pages);
        LiveTestMessageHandler handler = new LiveTestMessageHandler(plugin);

        signal(handler, 31025, new JSONObject().put("primaryMathsUrl", PAGE).put("exerciseNum", 3));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ViewTree.withText(dialog.getWindow().getDecorView(), "立即答题").performClick();
        shadowOf(Looper.getMainLooper()).idle();

        AlriLixConfig page = pages.getAlriLixConfig(PAGE, 0);
        assertNotNull(page);
        JSONObject opened = new JSONObject(page.lcsModel.data);
        assertEquals(7L, opened.getLong("lessonId"));
        assertEquals(3L, opened.getLong("courseId"));
        assertEquals(91L, opened.getLong("msg_id"));
        WebView web = page.webView.getSystemWebView();
        shadowOf(web).getWebViewClient().onPageFinished(web, PAGE);

        signal(handler, 31026, new JSONObject());
        String sent = shadowOf(web).getLastEvaluatedJavascript();
        JSONObject submit = new JSONObject(sent.substring(sent.indexOf('(') + 1, sent.lastIndexOf(");void")));
        assertEquals(3, submit.getInt("optype"));
        assertEquals(1, submit.getJSONObject("data").getInt("close"));
    }
}
