package com.dradenor.yike.mvp.mix.evaluate;

import static org.junit.Assert.assertEquals;

import com.baidu.homework.AppSetUp;
import com.baidu.homework.SignIn;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.dradenor.yike.mvp.data.DataAdaptUtil;
import com.dradenor.yike.mvp.evvelia.live.FlowCallback;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

import server.ApiServer;

/** Whether the end of a class offers the evaluation page: the room's switch, then the server's word. */
@RunWith(RobolectricTestRunner.class)
public class CourseEvaluateCheckerTest {
    private final ApiServer server = new ApiServer();

    @Rule
    public final ExternalResource app = AppSetUp.started(server);

    private long judged() {
        return server.requests().stream().filter(r -> r.path.equals("/courseevaluatejudge")).count();
    }

    @Test
    public void noPageWhenTheTriggerDiffersOrTheServerSaysNo() throws Exception {
        // The room's evaluation is offered on leaving the room (trigger 1).
        server.hold("/liveui/student/classroom/initroom", new JSONObject().put("switchConfig", new JSONArray()
                .put(new JSONObject().put("name", "classFeedback").put("status", 1).put("configVal", new JSONObject()
                        .put("style", 1).put("triggerEvent", 1).put("evaluateUrl", "http://127.0.0.1/evaluate").toString()))));
        server.hold("/courseevaluatejudge", new JSONObject().put("isShowEvaluate", 0));
        LiveBaseActivity activity = Robolectric.buildActivity(LiveBaseActivity.class).setup().get();
        AtomicInteger loaded = new AtomicInteger();
        DataAdaptUtil.requestInitRoom(activity, 821, 822, new FlowCallback.ResultCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResult(Object obj) {
                loaded.incrementAndGet();
            }

            @Override
            public void onError(String str, com.baidu.homework.common.net.NetError netError) {
            }
        });
        SignIn.waitFor(() -> loaded.get() == 1);

        AtomicInteger none = new AtomicInteger();
        // The class ended (trigger 2): not this room's moment, and the server is not asked.
        CourseEvaluateChecker.getChecker().checkEvaluate(RuntimeEnvironment.getApplication(), 2, 821, 822, 91, none::incrementAndGet);
        assertEquals(1, none.get());
        assertEquals(0, judged());

        // Leaving the room: the server is asked, and says no.
        CourseEvaluateChecker.getChecker().checkEvaluate(RuntimeEnvironment.getApplication(), 1, 821, 822, 91, none::incrementAndGet);
        SignIn.waitFor(() -> none.get() == 2);
        assertEquals(1, judged());
    }
}
