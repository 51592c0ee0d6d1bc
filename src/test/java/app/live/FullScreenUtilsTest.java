package app.live;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FullScreenUtilsTest {

    private static int flags(Activity activity) {
        return activity.getWindow().getAttributes().flags;
    }

    @Test
    public void togglesTheFullscreenFlagAndAlwaysLaysOutWithoutLimits() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FullScreenUtils.setFullScreen(activity, true);
        assertEquals(WindowManager.LayoutParams.FLAG_FULLSCREEN, flags(activity) & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        FullScreenUtils.setFullScreen(activity, false);
        assertEquals(0, flags(activity) & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertEquals(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, flags(activity) & WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }
}
