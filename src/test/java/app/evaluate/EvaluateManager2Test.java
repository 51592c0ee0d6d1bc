package app.evaluate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.baidu.homework.SignIn;
import com.baidu.homework.ViewTree;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.baidu.homework.livecommon.base.LiveBaseActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

/** The course evaluation page: opened over the lesson when the server asks for it, not otherwise. */
@RunWith(RobolectricTestRunner.class)
public class EvaluateManager2Test {
    private ApiServer server;
    private LiveBaseActivity activity;

    @Before
    public void setUp() throws Exception {
        server = new ApiServer();
        ServerHostConfig.setHost(server.start(0));
        // What InitActivity runs once the privacy dialogs are agreed to.
        BaseApplication.getBaseApplication().onCreateInit();
        activity = Robolectric.buildActivity(LiveBaseActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private int asked() {
        int n = 0;
        for (ApiServer.Received r : server.requests()) {
            if (r.path.equals("/stuattendancetime")) {
                n++;
            }
        }
        return n;
    }

    private void askAndWait(int answers) throws InterruptedException {
        new EvaluateManager2(activity).showEvaluateNow(activity, 22L, 1);
        SignIn.waitFor(() -> asked() >= answers);
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void evaluationPageOpensOnlyWhenTheServerAsksForIt() throws Exception {
        View content = activity.findViewById(android.R.id.content);
        server.hold("/stuattendancetime", new JSONObject().put("isShowEvaluate", 0)
                .put("evaluateUrl", "https://h5.example/evaluate.html"));
        askAndWait(1);
        assertNull(ViewTree.find(content, WebView.class));

        server.hold("/stuattendancetime", new JSONObject().put("isShowEvaluate", 1)
                .put("evaluateUrl", "https://h5.example/evaluate.html"));
        askAndWait(2);
        WebView page = ViewTree.find(content, WebView.class);
        assertEquals("https://h5.example/evaluate.html", shadowOf(page).getLastLoadedUrl());
    }
}
