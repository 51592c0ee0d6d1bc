package app.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import params.HybridParamsInfo;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WebViewConfiguratorTest {

    @Test
    public void thePageUrlSetsOrientationAndScreenFlags() {
        WebViewConfigurator<HybridParamsInfo> configurator = new WebViewConfigurator<>();

        Activity landscape = Robolectric.buildActivity(Activity.class).setup().get();
        configurator.applyPageConfig(landscape,
                HybridParamsInfo.parse("https://example.test/page?forceLandscape=1&keepScreenOn=1"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, landscape.getRequestedOrientation());
        assertTrue((landscape.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        Activity sensor = Robolectric.buildActivity(Activity.class).setup().get();
        configurator.applyPageConfig(sensor, HybridParamsInfo.parse("https://example.test/page?sensorOrientation=1"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, sensor.getRequestedOrientation());

        Activity plain = Robolectric.buildActivity(Activity.class).setup().get();
        configurator.applyPageConfig(plain, HybridParamsInfo.parse("https://example.test/page"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, plain.getRequestedOrientation());
        assertEquals(0, plain.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
