package com.dradenor.course_ai.test;

import android.view.ViewGroup;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.dradenor.yike.mvp.playback.test.TestView;

/**
 * The QA test panel of the AI room (QA and debug builds only), on top of the room's content.
 */
public class TestPlugin {

    private final LiveBaseActivity activity;
    private TestView testView;

    public TestPlugin(LiveBaseActivity activity) {
        this.activity = activity;
    }

    public void addTestView(LiveBaseActivity activity) {
        if (testView != null || activity == null) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        testView = new TestView(activity);
        content.addView(testView.getRootView(), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
