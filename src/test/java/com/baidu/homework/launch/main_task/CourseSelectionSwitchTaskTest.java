package com.baidu.homework.launch.main_task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.baidu.homework.AppSetUp;
import com.baidu.homework.SignIn;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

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
        server = new ApiServer();
        AppSetUp.withServer(server);
        LivePreferenceUtils.putString(LiveCommonPreference.KEY_HOME_TAB_SHOW_TEST, "");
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
        SignIn.waitFor(() -> !events.isEmpty());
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
