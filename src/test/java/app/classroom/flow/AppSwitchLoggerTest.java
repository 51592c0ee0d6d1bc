package app.classroom.flow;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.livecommon.baseroom.flow.cache.PreloadingCache;
import com.baidu.homework.livecommon.baseroom.model.RoomDownInfoList;
import com.baidu.homework.livecommon.baseroom.model.TeachingPreloading;
import com.baidu.homework.livecommon.lifecycle.ForegroundUtil;
import com.dradenor.yike.mvp.plugin.aibanxue.AiBxPreActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import app.stat.StatCapture;

/** Leaving the app and coming back while the AI companion's pre-class page is open is reported with the lesson. */
@RunWith(RobolectricTestRunner.class)
public class AppSwitchLoggerTest {

    @After
    public void tearDown() {
        StatCapture.uninstall();
    }

    @Test
    public void goingToTheBackgroundAndBackIsReportedButLeavingThePageIsNot() {
        BaseApplication.getBaseApplication().onCreateInit();
        TeachingPreloading preloading = new TeachingPreloading();
        preloading.AIAccompany = new TeachingPreloading.AIAccompany();
        preloading.AIAccompany.config.data = "{\"pre\":{\"iceBreak\":{\"valid\":1},\"rewardTarget\":{\"valid\":1}}}";
        PreloadingCache.getInstance().storeValue(81, 82, preloading);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AiBxPreActivity.class)
                .putExtra("courseId", 81L).putExtra("lessonId", 82L)
                .putExtra("preload", new RoomDownInfoList()).putExtra("from", "test");
        ActivityController<AiBxPreActivity> page = Robolectric.buildActivity(AiBxPreActivity.class, start).setup();
        StatCapture stats = StatCapture.install();

        page.pause().stop();
        // Screens that earlier tests left started keep the app in the foreground: then nothing is reported.
        boolean background = !ForegroundUtil.isAppInForeground();
        page.restart().start().resume();
        List<String> switches = new ArrayList<>();
        for (int i = 0; i < stats.names.size(); i++) {
            if ("E8A_015".equals(stats.names.get(i))) {
                assertEquals("82", stats.valueOf(i, "lessonID"));
                assertEquals("3", stats.valueOf(i, "stepType"));
                switches.add(stats.valueOf(i, "switchFrontBack"));
            }
        }
        assertEquals(background ? "[1, 2]" : "[2]", switches.toString());

        // Leaving the page is no switch to the background.
        page.get().finish();
        page.pause().stop();
        assertEquals(switches.size(), stats.names.stream().filter("E8A_015"::equals).count());
    }
}
