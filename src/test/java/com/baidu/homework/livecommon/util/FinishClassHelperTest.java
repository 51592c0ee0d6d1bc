package com.baidu.homework.livecommon.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.baidu.homework.SignIn;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.ApiServer;

/**
 * The end of a playback lesson: the server says whether the finish-class popup shows (a failed
 * check shows none), and finishing the class tells the server.
 */
@RunWith(RobolectricTestRunner.class)
public class FinishClassHelperTest {
    private final ApiServer server = new ApiServer();

    @Before
    public void startAppAndServer() throws Exception {
        ServerHostConfig.setHost(server.start(0));
        BaseApplication.getBaseApplication().onCreateInit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void popupShowsOnlyWhenTheServerSaysSoAndFinishingIsSent() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Boolean> answers = new ArrayList<>();

        server.hold("/finishclassstatus", new JSONObject().put("isShow", 1));
        FinishClassHelper.checkFinishClassStatus(activity, 11, 12, 13, 2, answers::add);
        SignIn.waitFor(() -> answers.size() == 1);
        server.fail("/finishclassstatus", 500, "busy");
        FinishClassHelper.checkFinishClassStatus(activity, 11, 12, 13, 2, answers::add);
        SignIn.waitFor(() -> answers.size() == 2);
        assertEquals(List.of(true, false), answers);
        assertEquals("12", server.requests().get(server.requests().size() - 1).params.get("lessonId"));

        FinishClassHelper.requestFinishClass(21, 2);
        SignIn.waitFor(() -> server.requests().stream().anyMatch(r -> r.path.equals("/finishclass")));
        assertEquals("21", server.requests().stream().filter(r -> r.path.equals("/finishclass"))
                .findFirst().get().params.get("courseId"));
    }
}
