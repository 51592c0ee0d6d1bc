package com.baidu.homework.livecommon.pangtingtips;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PtTipsPluginTest {

    @Test
    public void teacherTipShowsForItsDuration() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PtTipsPlugin plugin = new PtTipsPlugin(activity);
        PtTipsBean bean = new PtTipsBean();
        bean.content = "旁听中，购买后可互动";
        bean.duration = 2;
        plugin.showTips(bean);
        ShadowLooper.idleMainLooper();
        assertTrue(plugin.isShowing());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertFalse(plugin.isShowing());
    }

    @Test
    public void emptyTipIsIgnored() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PtTipsPlugin plugin = new PtTipsPlugin(activity);
        plugin.showTips(new PtTipsBean());
        plugin.showTips(null);
        ShadowLooper.idleMainLooper();
        assertFalse(plugin.isShowing());
    }
}
