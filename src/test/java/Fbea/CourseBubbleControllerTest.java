package Fbea;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.baidu.homework.SignIn;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ResultCallback;
import com.baidu.homework.base.ServerHostConfig;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;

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

/** The purchased-course bubble: offered only when the server says the student has a course, and only once. */
@RunWith(RobolectricTestRunner.class)
public class CourseBubbleControllerTest {
    private ApiServer server;
    private CourseBubbleController controller;
    private final List<Integer> answers = new ArrayList<>();
    private final ResultCallback<Integer> callback = new ResultCallback<Integer>() {
        @Override
        public void callback(Integer status) {
            answers.add(status);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = new ApiServer();
        ServerHostConfig.setHost(server.start(0));
        // What InitActivity runs once the privacy dialogs are agreed to.
        BaseApplication.getBaseApplication().onCreateInit();
        LivePreferenceUtils.putBoolean(LiveCommonPreference.KEY_IS_SHOW_COURSE_BUBBLE, false);
        controller = new CourseBubbleController(Robolectric.buildActivity(Activity.class).setup().get());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void checkAndWait() throws InterruptedException {
        int before = answers.size();
        controller.checkCourseBubble(callback);
        SignIn.waitFor(() -> answers.size() != before);
    }

    private String lastCacheInfoSent() {
        String value = null;
        for (ApiServer.Received r : server.requests()) {
            if (r.path.equals("/studenthascourse")) {
                value = r.params.get("slocalCacheInfo");
            }
        }
        return value;
    }

    @Test
    public void bubbleIsOfferedForAStudentWithACourseUntilItWasShown() throws Exception {
        server.hold("/studenthascourse", new JSONObject().put("studentHasCourse", 0).put("localCacheInfo", "c1"));
        checkAndWait();
        assertEquals(Integer.valueOf(-1), answers.get(0));

        server.hold("/studenthascourse", new JSONObject().put("studentHasCourse", 1).put("localCacheInfo", "c2"));
        checkAndWait();
        assertEquals(Integer.valueOf(0), answers.get(1));
        // The cache info of one answer goes with the next request.
        assertEquals("c1", lastCacheInfoSent());

        int requests = server.requests().size();
        LivePreferenceUtils.putBoolean(LiveCommonPreference.KEY_IS_SHOW_COURSE_BUBBLE, true);
        checkAndWait();
        assertEquals(Integer.valueOf(-1), answers.get(2));
        assertEquals(requests, server.requests().size());
    }
}
