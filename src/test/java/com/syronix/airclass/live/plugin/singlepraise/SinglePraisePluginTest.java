package com.syronix.airclass.live.plugin.singlepraise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.syronix.airclass.live.R;
import com.syronix.airclass.serviceimpl.livecommon.LiveCommonServiceImpl;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import app.config2.LiveCommonHelper;
import app.liveroom.LiveRoomController;
import selvifen.base.LessonType;

/**
 * The classroom's praise signal (31020) floats the praised student's name over the room, and the
 * praise goes away once it has played.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SinglePraisePluginTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // What BaseApplication and its launch tasks do: the app's info and the live module.
        new BaseApplication(app);
        new LiveCommonServiceImpl().initMmkvStore(app);
        LiveCommonHelper.getInstance().init(app, "com.baidu.homework", "homework", false, true, true);
    }

    private static View praiseView(LiveBaseActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child.findViewById(R.id.praise_text) != null) {
                return child;
            }
        }
        return null;
    }

    @Test
    public void aPraiseSignalShowsTheStudentThenGoes() throws Exception {
        LiveBaseActivity activity = Robolectric.buildActivity(LiveBaseActivity.class).setup().get();
        SinglePraisePlugin plugin = new SinglePraisePlugin(new LiveRoomController(activity, 7L, 9L, LessonType.LIVE_LESSON));
        JSONObject praise = new JSONObject().put("type", 1).put("list",
                new JSONArray().put(new JSONObject().put("studentName", "小明").put("studentUid", 5)));
        plugin.getSignalConsumer().consumeMessage(31020, praise);
        shadowOf(Looper.getMainLooper()).idle();

        View shown = praiseView(activity);
        assertNotNull(shown);
        assertEquals(View.VISIBLE, shown.getVisibility());
        assertEquals("小明同学 你真棒!", ((TextView) shown.findViewById(R.id.praise_text)).getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        View after = praiseView(activity);
        assertTrue(after == null || after.getVisibility() != View.VISIBLE);
    }
}
