package com.baidu.homework.launch.main_task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.config2.LiveCommonHelper;
import app.event.MessageSender;
import app.live.hometab.HomeTabConfig;
import course.selection.CourseSelectionEvent;
import eventbus.Subscribe;
import server.ApiServer;

/** The launch task that asks the server whether the course-selection tab shows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CourseSelectionSwitchTaskTest {
    private ApiServer server;
    private final List<CourseSelectionEvent> events = new ArrayList<>();

    @Subscribe
    public void onCourseSelection(CourseSelectionEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // What the manifest's application builds first.
        new BaseApplication(app);
        LiveCommonHelper.getInstance().init(app, app.getPackageName(), app.getPackageName(), false, true, true);
        LivePreferenceUtils.putString(LiveCommonPreference.KEY_HOME_TAB_SHOW_TEST, "");
        ServerHostConfig.registerClient();
        server = new ApiServer();
        ServerHostConfig.setHost(server.start(0));
        Net.init(app, null);
        MessageSender.addIfAbsent(this);
    }

    @After
    public void tearDown() {
        MessageSender.removeIfPresent(this);
        HomeTabConfig.getInstance().setShowState(1);
        server.stop();
    }

    private void runTaskAndWait() throws InterruptedException {
        new CourseSelectionSwitchTask().run();
        for (int i = 0; i < 500 && events.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, events.size());
    }

    @Test
    public void serverSwitchDecidesTheTabAndIsAnnounced() throws Exception {
        server.hold("/courseselectionswitch", new JSONObject().put("isShowXkTab", 0));
        runTaskAndWait();
        assertFalse(events.get(0).isShowTab());
        assertFalse(HomeTabConfig.getInstance().shouldShowHomeTab());

        events.clear();
        server.hold("/courseselectionswitch", new JSONObject().put("isShowXkTab", 1));
        runTaskAndWait();
        assertTrue(events.get(0).isShowTab());
        assertTrue(HomeTabConfig.getInstance().shouldShowHomeTab());
    }

    @Test
    public void failedRequestHidesTheTab() throws Exception {
        server.fail("/courseselectionswitch", 500, "busy");
        runTaskAndWait();
        assertFalse(events.get(0).isShowTab());
        assertFalse(HomeTabConfig.getInstance().shouldShowHomeTab());
    }
}
