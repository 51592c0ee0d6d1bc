package com.syronix.airclass.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.baidu.homework.R;
import com.baidu.homework.SignIn;
import com.baidu.homework.activity.live.update.AppUpdateStoreInfo;
import com.baidu.homework.activity.index.IndexActivity;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.baidu.homework.launch.main_task.FlutterInitTask;
import com.baidu.homework.studytask.StudyContainerFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.util.Map;

import app.store.StudyTaskPreference;
import server.ApiServer;

/**
 * The home screen's study tab: with the study-task switch on and the Flutter engine up, it holds the
 * study-task Flutter page and asks the server whether the app needs an upgrade.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyTaskTabTest {
    private final ApiServer server = new ApiServer();

    @Before
    public void setUp() throws Exception {
        ServerHostConfig.setHost(server.start(0));
    }

    @After
    public void tearDown() {
        // The switch is kept in preferences; later home screens start with it off again.
        StudyTaskPreference.getInstance().setStudyTask(0);
        server.stop();
    }

    @Test
    public void withTheSwitchOnTheStudyTabHoldsTheStudyTaskFlutterPage() throws Exception {
        server.hold("/mcourse/task/switch", new JSONObject().put("match", 1));
        BaseApplication.getBaseApplication().onCreateInit();
        new FlutterInitTask().run();
        SignIn.waitFor(() -> StudyTaskPreference.getInstance().isStudyTask());

        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class,
                IndexActivity.createLiveIntent(RuntimeEnvironment.getApplication())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment container = activity.getSupportFragmentManager().findFragmentByTag("TAB_0");
        assertTrue(container instanceof StudyContainerFragment);
        Fragment study = container.getChildFragmentManager().findFragmentByTag("gotoCourse");
        assertTrue(String.valueOf(study), study instanceof StudyTaskFragment);
        Bundle page = study.getChildFragmentManager().findFragmentByTag("flutter_study_task").getArguments();
        assertEquals("go_to_class_version_3", page.getString("url"));
        Serializable params = page.getSerializable("url_param");
        assertEquals(false, ((Map<?, ?>) params).get("isLogin"));

        SignIn.waitFor(() -> server.requests().stream().anyMatch(r -> r.path.equals("/indexappupdate")));
        assertEquals("16", server.requests().stream().filter(r -> r.path.equals("/indexappupdate"))
                .findFirst().get().params.get("position"));
    }

    @Test
    public void theServersUpdateOfferForTheStudyTabShowsOverIt() throws Exception {
        server.hold("/mcourse/task/switch", new JSONObject().put("match", 1));
        BaseApplication.getBaseApplication().onCreateInit();
        new FlutterInitTask().run();
        SignIn.waitFor(() -> StudyTaskPreference.getInstance().isStudyTask());
        // The study tab asks for its own offer when it opens.
        server.hold("/indexappupdate", new JSONObject().put("needUpdate", 2).put("updateTitle", "发现新版本"));
        try {
            IndexActivity activity = Robolectric.buildActivity(IndexActivity.class,
                    IndexActivity.createLiveIntent(RuntimeEnvironment.getApplication())).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            View upgrade = activity.findViewById(R.id.root_upgrade_container);
            SignIn.waitFor(() -> upgrade.getVisibility() == View.VISIBLE);
            assertTrue(upgrade.isShown());
            assertEquals("发现新版本", ((TextView) upgrade.findViewById(R.id.force_update_title)).getText().toString());
        } finally {
            AppUpdateStoreInfo.getInstance().clear();
        }
    }
}
