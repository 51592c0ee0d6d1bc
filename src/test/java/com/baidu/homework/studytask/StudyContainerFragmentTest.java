package com.baidu.homework.studytask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.baidu.homework.FirstStart;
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
import com.syronix.airclass.page.StudyTaskActivity;
import com.syronix.airclass.page.StudyTaskFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.mercury.MercuryKey;
import app.mercury.MercuryUtil;
import config.ConfigKeys;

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

    @Test
    public void signedInClassTabPreDownloadsComingLessonsOnWifi() throws Exception {
        SignIn.as(server, new JSONObject().put("uid", 3301).put("uname", "student").put("gradeId", 3));
        AppSwitchItem on = new AppSwitchItem();
        on.match = 1;
        ConfigManager.saveItem(ConfigKeys.ClassInOptimizeCom, on);
        MercuryUtil.saveConfig(MercuryKey.ClassInOptimizeConfig, "{\"preDownload\":1}");
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // a room entered by an earlier test leaves this set; the pre-download waits until no room is open
        StepManager.hasEnterRoom = false;

        try {
            // the class tab's resume starts the pre-download of coming lessons: their list is asked for
            classTab(openHome());
            SignIn.waitFor(() -> server.requests().stream().anyMatch(r -> r.path.equals("/preloadlessonlist")));
        } finally {
            ConfigManager.saveItem(ConfigKeys.ClassInOptimizeCom, new AppSwitchItem());
            MercuryUtil.saveConfig(MercuryKey.ClassInOptimizeConfig, null);
            ClassInOptSwitch.loadClassInOptValues();
            FirstStart.restore();
        }
    }
}
