package app.network;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** As the app starts its network layer: the main task runner follows the app to the background. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CronetManagerTest {
    @Test
    public void theTaskRunnerPausesInTheBackgroundAndResumesInTheForeground() {
        CronetManager.startWithPreload("a.example;b.example", "https://resolver.example/dns-query{?dns}", "");
        CronetManager.init(RuntimeEnvironment.getApplication());
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        assertFalse(CronetManager.mainTaskRunner.isPaused());
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        first.pause().stop();
        assertFalse(CronetManager.mainTaskRunner.isPaused());
        second.pause().stop();
        assertTrue(CronetManager.mainTaskRunner.isPaused());
        first.start();
        assertFalse(CronetManager.mainTaskRunner.isPaused());
        CronetManager.addTrustedHost("rtc.example");
        assertTrue(CronetManager.isTrustedHost("rtc.example"));
    }
}
