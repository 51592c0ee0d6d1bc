package com.syronix.airclass.live.plugin.redbag;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.homework.livecommon.base.LiveBaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.live.labelpanel.LabelPanelView;
import app.live.labelpanel.LiveLabelPanel;
import selvifen.base.LessonType;

/** A lesson type with no red bag view (a playback) builds the plugin, and its signals show nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RedBagPluginTest {

    @Test
    public void aPlaybackLessonBuildsThePluginAndShowsNoBag() {
        LiveBaseActivity activity = Robolectric.buildActivity(LiveBaseActivity.class).setup().get();
        FrameLayout room = new FrameLayout(activity);
        RedBagPlugin plugin = new RedBagPlugin(new LiveLabelPanel(activity, 22, 11, LessonType.PLAY_BACK), new LabelPanelView() {
            @Override
            public ViewGroup getPositionView() {
                return room;
            }

            @Override
            public void beforeShow() {
            }
        });
        plugin.showRedBag("课堂红包");
        plugin.closeRedBagView(1);
        plugin.release();
        assertEquals(0, room.getChildCount());
    }
}
