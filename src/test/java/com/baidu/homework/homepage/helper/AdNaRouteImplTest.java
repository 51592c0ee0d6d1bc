package com.baidu.homework.homepage.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.homework.base.AppInitializer;
import com.baidu.homework.base.BaseApplication;
import com.syronix.adsdk.rounter.AdNaRoute;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * What the ad SDK finds under its route: the user's sign-in state (signed out here), the app's
 * info, and the opening of an ad's address in the app.
 */
@RunWith(RobolectricTestRunner.class)
public class AdNaRouteImplTest {
    @Test
    public void adSdkReadsTheAppAndOpensAddressesThroughIt() {
        BaseApplication.getBaseApplication().onCreateInit();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Object found = ARouter.getInstance().build("/ad/native/path").navigation();
        assertTrue(String.valueOf(found), found instanceof AdNaRoute);
        AdNaRoute route = (AdNaRoute) found;

        assertFalse(route.isLogin());
        assertEquals(AppInitializer.getCuid(), route.getAppInfo().getCuid());

        route.processZybIntent(activity, "https://h.example/ad/landing");
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertNotNull(page);
        assertTrue(page.toUri(0), page.toUri(0).contains("h.example"));
    }
}
