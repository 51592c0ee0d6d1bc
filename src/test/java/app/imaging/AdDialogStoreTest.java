package app.imaging;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.config2.LiveCommonHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdDialogStoreTest {

    @Test
    public void anAdShowsOncePerDayAndOnlyTheNewestKeepTheirPlace() {
        Application app = RuntimeEnvironment.getApplication();
        LiveCommonHelper.getInstance().init(app, app.getPackageName(), app.getPackageName(), false, true, true);

        assertFalse(AdDialogStore.recordAd(2, "https://ads.example/a"));
        assertTrue(AdDialogStore.recordAd(2, "https://ads.example/a"));
        assertFalse(AdDialogStore.recordAd(2, "https://ads.example/b"));
        // A third ad pushes the oldest (a) out of the two kept for today.
        assertFalse(AdDialogStore.recordAd(2, "https://ads.example/c"));
        assertTrue(AdDialogStore.recordAd(2, "https://ads.example/c"));
        assertFalse(AdDialogStore.recordAd(2, "https://ads.example/a"));
    }
}
