package com.baidu.homework.studytask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.baidu.homework.FirstStart;
import com.baidu.homework.LiveRoomEntry;
import com.baidu.homework.SignIn;
import com.baidu.homework.activity.index.IndexActivity;
import com.baidu.homework.activity.live.main.tab.GotoCourseTabFragment;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.baidu.homework.common.net.model.v1.AppSwitchItem;
import com.baidu.homework.livecommon.baseroom.flow.StepManager;
import com.baidu.homework.livecommon.config.ClassInOptSwitch;
import com.baidu.homework.livecommon.config.ConfigManager;
import com.baidu.homework.livecommon.widget.TextViewWithPoint;
import com.dradenor.yike.home.gtc2.MainGTC2DataCenter;
import com.dradenor.yike.mvp.evvelia.core.download.DownPathConfig;
import com.syronix.airclass.page.StudyTaskActivity;
import com.syronix.airclass.page.StudyTaskFragment;
import com.syronix.airclass.services.in.mvp.IMvpService;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.time.Duration;

import app.mercury.MercuryKey;
import app.mercury.MercuryUtil;
import config.ConfigKeys;
import locator.ServiceLocator;

import server.ApiServer;

/** The home's study tab: without a running Flutter engine it holds the class tab, whose buttons open their pages. */
@RunWith(RobolectricTestRunner.class)
public class StudyContainerFragmentTest {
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

    /** The class tab inside the home's study tab. */
    public static Fragment classTab(IndexActivity home) {
        shadowOf(Looper.getMainLooper()).idle();
        StudyContainerFragment study = null;
        for (Fragment tab : home.getSupportFragmentManager().getFragments()) {
            if (tab instanceof StudyContainerFragment) {
                study = (StudyContainerFragment) tab;
            }
        }
        assertNotNull(study);
        return study.getChildFragmentManager().findFragmentByTag("gotoCourse");
    }

    public static IndexActivity openHome() {
        return Robolectric.buildActivity(IndexActivity.class,
                IndexActivity.createLiveIntent(RuntimeEnvironment.getApplication())).setup().get();
    }

    @Test
    public void withoutFlutterTheStudyTabHoldsTheClassTab() {
        Fragment inside = classTab(openHome());
        assertTrue(String.valueOf(inside), inside instanceof GotoCourseTabFragment);
    }

    @Test
    public void theClassTabsTimetableAndDownloadButtonsFollowTheClassOutline() throws Exception {
        SignIn.as(server, new JSONObject().put("uid", 3302).put("uname", "student").put("gradeId", 3));
        server.hold("/gtc2outline", new JSONObject()
                .put("timeTable", new JSONObject().put("url", "https://h.example/timetable").put("isHide", 0))
                .put("download", new JSONObject().put("url", "https://h.example/download").put("isHide", 1)));
        // the outline an earlier start in this run kept; the class page then asks for it itself
        MainGTC2DataCenter.getInstance().setOutlineData(null);
        try {
            IndexActivity home = openHome();
            Fragment inside = classTab(home);
            View download = ((TextViewWithPoint) inside.getView().findViewWithTag("下载")).getImageView();
            SignIn.waitFor(() -> download.getVisibility() == View.GONE);
            while (shadowOf(home).getNextStartedActivity() != null) {
                // drops the screens that the home opened
            }
            Thread.sleep(600);
            inside.getView().findViewWithTag("课程表").performClick();
            Intent opened = shadowOf(home).getNextStartedActivity();
            StringBuilder extras = new StringBuilder();
            for (String key : opened.getExtras().keySet()) {
                extras.append(opened.getExtras().get(key)).append('|');
            }
            assertTrue(extras.toString(), extras.toString().contains("https://h.example/timetable"));
        } finally {
            MainGTC2DataCenter.getInstance().setOutlineData(null);
            FirstStart.restore();
        }
    }

    @Test
    public void studyTaskButtonOpensTheStudyTaskPage() throws Exception {
        Fragment inside = classTab(openHome());
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drops the screens that the home opened
        }
        Thread.sleep(600);
        inside.getView().findViewWithTag("学习任务").performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StudyTaskActivity.class.getName(), next.getComponent().getClassName());
        StudyTaskActivity page = Robolectric.buildActivity(StudyTaskActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment study = page.getSupportFragmentManager().findFragmentByTag(StudyTaskFragment.class.getName());
        assertNotNull(study.getChildFragmentManager().findFragmentByTag("flutter_study_task"));
    }

    /** Whether the lesson's UI config is unpacked where its room looks for it. */
    private static boolean hasUiConfig(long courseId, long lessonId) {
        String dir = DownPathConfig.getRecordUIConfigPath(courseId, lessonId);
        return dir != null && new File(dir, "config.json").isFile();
    }

    @Test
    public void signedInClassTabPreDownloadsEachComingLessonsPackagesOnWifiOnly() throws Exception {
        SignIn.as(server, new JSONObject().put("uid", 3301).put("uname", "student").put("gradeId", 3));
        AppSwitchItem on = new AppSwitchItem();
        on.match = 1;
        ConfigManager.saveItem(ConfigKeys.ClassInOptimizeCom, on);
        MercuryUtil.saveConfig(MercuryKey.ClassInOptimizeConfig, "{\"preDownload\":1}");
        server.hold("/preloadlessonlist", new JSONObject().put("futureLessonList", new JSONArray()
                .put(new JSONObject().put("courseId", 3311).put("lessonId", 3312))
                .put(new JSONObject().put("courseId", 3313).put("lessonId", 3314))));
        JSONArray sources = new JSONArray();
        HttpServer cdn = LiveRoomEntry.serveUiConfig(sources, 9);
        server.hold("/liveui/student/classroom/preloading", new JSONObject()
                .put("courseWare", new JSONArray().put(new JSONObject().put("sourceList", sources))));
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // a room entered by an earlier test leaves this set; the pre-download waits until no room is open
        StepManager.hasEnterRoom = false;
        IMvpService mvp = ServiceLocator.getInstance().getService(IMvpService.class);

        try {
            // on a mobile network nothing is fetched
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
            mvp.startPreLoad(Robolectric.buildActivity(Activity.class).setup().get());
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(server.requests().stream().noneMatch(r -> r.path.equals("/preloadlessonlist")));

            // on Wi-Fi the class tab's resume starts the pre-download: each coming lesson's packages are written where
            // its room reads them
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            classTab(openHome());
            SignIn.waitFor(() -> {
                // the next lesson is fetched a moment after the one before is done
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return hasUiConfig(3311, 3312) && hasUiConfig(3313, 3314);
            });
        } finally {
            mvp.stopPreLoad(2);
            cdn.stop(0);
            ConfigManager.saveItem(ConfigKeys.ClassInOptimizeCom, new AppSwitchItem());
            MercuryUtil.saveConfig(MercuryKey.ClassInOptimizeConfig, null);
            ClassInOptSwitch.loadClassInOptValues();
            FirstStart.restore();
        }
    }
}
