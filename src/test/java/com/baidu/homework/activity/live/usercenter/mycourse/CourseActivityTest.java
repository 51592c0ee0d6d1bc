package com.baidu.homework.activity.live.usercenter.mycourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.homework.FirstStart;
import com.baidu.homework.R;
import com.baidu.homework.SignIn;
import com.baidu.homework.activity.user.newpassport.LoginVerifyCodeNewActivity;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.event.MessageSender;
import app.event.TaggedValue;
import server.ApiServer;

/**
 * "My courses": signed out it asks for the login and closes when the user comes back without one;
 * signed in it stays, and the timetable button appears once its page is known.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseActivityTest {
    private final ApiServer server = new ApiServer();

    @Before
    public void startAppAndServer() throws Exception {
        ServerHostConfig.setHost(server.start(0));
        BaseApplication.getBaseApplication().onCreateInit();
    }

    @After
    public void signOut() {
        FirstStart.restore();
        server.stop();
    }

    private CourseActivity open() {
        CourseActivity page = Robolectric.buildActivity(CourseActivity.class,
                CourseActivity.createIntent(RuntimeEnvironment.getApplication(), "from_index")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    @Test
    public void signedOutItAsksForTheLoginAndClosesWithoutOne() {
        CourseActivity page = open();
        ShadowActivity.IntentForResult login = shadowOf(page).getNextStartedActivityForResult();
        while (login.requestCode != 1100) {
            login = shadowOf(page).getNextStartedActivityForResult();
        }
        assertEquals(LoginVerifyCodeNewActivity.class.getName(), login.intent.getComponent().getClassName());

        shadowOf(page).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        assertTrue(page.isFinishing());
    }

    @Test
    public void signedInTheTimetableButtonOpensItsPage() throws Exception {
        SignIn.as(server, new JSONObject().put("uid", 8).put("uname", "student").put("gradeId", 3));
        CourseActivity page = open();
        assertFalse(page.isFinishing());
        ViewGroup buttons = page.findViewById(R.id.live_my_course_top_container);
        View timetable = buttons.getChildAt(buttons.getChildCount() - 2);
        assertEquals(View.GONE, timetable.getVisibility());

        MessageSender.sendSafely(new TaggedValue<>(48, "https://h.example/timetable"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, timetable.getVisibility());
        while (shadowOf(page).getNextStartedActivity() != null) {
            // what the page opened before
        }
        timetable.performClick();
        Intent opened = shadowOf(page).getNextStartedActivity();
        StringBuilder extras = new StringBuilder();
        for (String key : opened.getExtras().keySet()) {
            extras.append(opened.getExtras().get(key)).append('|');
        }
        assertTrue(extras.toString(), extras.toString().contains("https://h.example/timetable"));
    }
}
