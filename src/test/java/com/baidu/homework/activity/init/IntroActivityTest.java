package com.baidu.homework.activity.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.homework.R;
import com.baidu.homework.FirstStart;
import com.baidu.homework.SignIn;
import com.baidu.homework.activity.index.IndexActivity;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;

/**
 * The intro after sign-in: it shows the user's name; "enter" opens the new-user gift page that the
 * ad exchange names for a user without a grade, and the main screen for anyone else.
 */
@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ApiServer server = new ApiServer();

    @Before
    public void setUp() throws Exception {
        ServerHostConfig.setHost(server.start(0));
        BaseApplication.getBaseApplication().onCreateInit();
    }

    @After
    public void tearDown() {
        server.stop();
        FirstStart.restore();
    }

    private IntroActivity enter(int gradeId) throws Exception {
        SignIn.as(server, new JSONObject().put("uid", 2048).put("uname", "小明").put("gradeId", gradeId));
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, IntroActivity.createIntent(app, false))
                .setup().get();
        assertEquals("小明", ((TextView) intro.findViewById(R.id.tv_username)).getText().toString());
        intro.findViewById(R.id.living).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return intro;
    }

    @Test
    public void newUserGetsTheGiftPage() throws Exception {
        server.hold("/adxadexchange", new JSONObject().put("list", new JSONArray()
                .put(new JSONObject().put("adurl", "https://gift.example/new"))));
        IntroActivity intro = enter(0);

        SignIn.waitFor(intro::isFinishing);
        Intent gift = shadowOf(app).getNextStartedActivity();
        assertTrue(String.valueOf(gift.getExtras()), gift.getExtras().toString().contains("https://gift.example/new"));
    }

    @Test
    public void userWithAGradeGoesToTheMainScreen() throws Exception {
        IntroActivity intro = enter(3);

        assertTrue(intro.isFinishing());
        assertEquals(IndexActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(server.requests().stream().noneMatch(r -> r.path.equals("/adxadexchange")));
    }
}
