package com.baidu.homework.livecommon.pangtingtips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.baidu.homework.ViewTree;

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
        assertTrue(ViewTree.shows(activity.getWindow().getDecorView(), "旁听中，购买后可互动"));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertFalse(ViewTree.shows(activity.getWindow().getDecorView(), "旁听中，购买后可互动"));
    }

    @Test
    public void emptyTipIsIgnored() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PtTipsPlugin plugin = new PtTipsPlugin(activity);
        plugin.showTips(new PtTipsBean());
        plugin.showTips(null);
        ShadowLooper.idleMainLooper();
        assertEquals(0, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
    }
}
