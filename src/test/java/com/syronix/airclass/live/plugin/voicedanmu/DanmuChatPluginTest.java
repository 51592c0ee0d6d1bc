package com.syronix.airclass.live.plugin.voicedanmu;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.syronix.airclass.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.danmu.plugin.DanmuPluginHost;

/** The chat danmu hides while its screen is paused and shows again when it resumes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DanmuChatPluginTest {

    @Test
    public void pauseHidesTheDanmuAndResumeShowsItAgain() {
        LiveBaseActivity activity = Robolectric.buildActivity(LiveBaseActivity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        DanmuChatPlugin plugin = new DanmuChatPlugin(activity, new DanmuPluginHost() {
            @Override
            public void initPlugin(DanmuChatPlugin plugin) {
            }

            @Override
            public ViewGroup getParentView() {
                return parent;
            }
        });
        plugin.ensureDanmuView();
        View danmu = parent.findViewById(R.id.voice_danmu_view);

        plugin.onPause();
        assertEquals(View.GONE, danmu.getVisibility());
        plugin.onResume();
        assertEquals(View.VISIBLE, danmu.getVisibility());
        plugin.release();
    }
}
