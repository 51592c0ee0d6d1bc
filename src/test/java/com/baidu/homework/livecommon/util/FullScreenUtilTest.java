package com.baidu.homework.livecommon.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FullScreenUtilTest {
    private static final int HIDDEN_BARS = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    @Test
    public void barsThatComeBackAreHiddenAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View decor = activity.getWindow().getDecorView();
        FullScreenUtil.setImmersiveListener(decor);
        assertEquals(HIDDEN_BARS, decor.getSystemUiVisibility() & HIDDEN_BARS);

        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        decor.dispatchSystemUiVisibilityChanged(View.SYSTEM_UI_FLAG_VISIBLE);
        assertEquals(HIDDEN_BARS, decor.getSystemUiVisibility() & HIDDEN_BARS);
    }
}
