package share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.baidu.homework.base.BaseApplication;
import com.syronix.widget.CacheHybridWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * A web page drawn to an image for sharing: captured 500 ms after the page finishes, in portrait
 * no wider than 720 px, the screen's orientation held meanwhile; a page that never finishes gives
 * -1 after 20 s.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xxhdpi")
public class WebSnapshotTest {
    private Activity activity;
    private final List<Integer> results = new ArrayList<>();

    @Before
    public void setUp() {
        BaseApplication.getBaseApplication().onCreateInit();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(new FrameLayout(activity));
    }

    private CacheHybridWebView pageView() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        View last = content.getChildAt(content.getChildCount() - 1);
        return last instanceof ScrollView ? (CacheHybridWebView) ((ScrollView) last).getChildAt(0) : null;
    }

    @Test
    public void finishedPageIsWrittenAsAnImageAndAPageThatNeverFinishesFails() throws Exception {
        File out = new File(activity.getCacheDir(), "page.jpg");
        int orientation = activity.getRequestedOrientation();
        WebSnapshot.snapshot(activity, "https://www.example.com/report", out, results::add);
        CacheHybridWebView page = pageView();
        assertEquals(0f, page.getAlpha(), 0f);
        assertEquals(1, activity.getRequestedOrientation());

        // the loaded page's height, as the web kernel would report it
        page.setMinimumHeight(3000);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(page.getSystemWebView()).getWebViewClient().onPageFinished(page.getSystemWebView(), "https://www.example.com/report");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(results.isEmpty());
        for (int i = 0; i < 200 && results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertEquals(List.of(0), results);
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(out.getPath(), size);
        assertEquals(720, size.outWidth);
        assertEquals(1751, size.outHeight);
        assertEquals(null, pageView());
        assertEquals(orientation, activity.getRequestedOrientation());

        results.clear();
        WebSnapshot.snapshot(activity, "https://www.example.com/slow", new File(activity.getCacheDir(), "slow.jpg"), results::add);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19));
        assertTrue(results.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(List.of(-1), results);
        assertEquals(null, pageView());
        assertFalse(new File(activity.getCacheDir(), "slow.jpg").exists());
    }
}
