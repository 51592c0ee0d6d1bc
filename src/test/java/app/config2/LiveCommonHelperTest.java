package app.config2;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import app.prefs3.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LiveCommonHelperTest {

    @Test
    public void initStoresTheApplicationOnceAndStartsTheKeyValueStore() {
        Application app = RuntimeEnvironment.getApplication();
        // As the start's ParameterInitTask calls it (statistics stay off: their services are not
        // registered in this host).
        LiveCommonHelper.getInstance().init(app, app.getPackageName(), app.getPackageName(), false, true, true);
        Application kept = LiveCommonHelper.getApplication();
        assertNotNull(kept);
        // The live-common service started the key-value store with the same application.
        assertSame(kept, AppContext.getApp());

        LiveCommonHelper.getInstance().init(new Application(), "other", "process", false, true, false);
        assertSame(kept, LiveCommonHelper.getApplication());
    }
}
