package com.baidu.homework.studytask;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.baidu.homework.activity.index.IndexActivity;
import com.baidu.homework.activity.live.main.tab.GotoCourseTabFragment;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;

/** The home's study tab: without a running Flutter engine it holds the class tab. */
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

    @Test
    public void withoutFlutterTheStudyTabHoldsTheClassTab() {
        IndexActivity home = Robolectric.buildActivity(IndexActivity.class,
                IndexActivity.createLiveIntent(RuntimeEnvironment.getApplication())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        StudyContainerFragment study = null;
        for (Fragment tab : home.getSupportFragmentManager().getFragments()) {
            if (tab instanceof StudyContainerFragment) {
                study = (StudyContainerFragment) tab;
            }
        }
        assertNotNull(study);
        Fragment inside = study.getChildFragmentManager().findFragmentByTag("gotoCourse");
        assertTrue(String.valueOf(inside), inside instanceof GotoCourseTabFragment);
    }
}
