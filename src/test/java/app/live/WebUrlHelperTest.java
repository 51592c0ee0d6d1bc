package app.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.baidu.homework.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The live pages' web launcher: with no url it opens the course cart, carrying the page's source chain. */
@RunWith(RobolectricTestRunner.class)
public class WebUrlHelperTest {

    @Test
    public void noUrlOpensTheCartWithFromLastFromAndLogPath() {
        BaseApplication.getBaseApplication().onCreateInit();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebUrlHelper.startWebActivity(activity, "", "ori_cart", "in_user", "user_center");
        Intent next = shadowOf(activity).getNextStartedActivity();
        Uri page = Uri.parse(next.getStringExtra("url"));
        assertTrue(page.getPath(), page.getPath().endsWith("/goods/na/course/cartlist"));
        assertEquals("ori_cart", page.getQueryParameter("fr"));
        assertEquals("in_user", page.getQueryParameter("lastfrom"));
        assertEquals("user_center", page.getQueryParameter("logpath"));
    }
}
