package com.dradenor.yike.mvp.playback.test;

import android.app.Activity;
import android.view.ViewGroup;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.dradenor.yike.mvp.plugin.plugin.base.LayoutLevelGetter;

/**
 * The QA test panel of the MVP room (QA and debug builds only): it sits on top of the room and
 * holds the room's test functions.
 */
public class TestPlugin {

    private final LiveBaseActivity activity;
    private TestView testView;

    public TestPlugin(LiveBaseActivity activity) {
        this.activity = activity;
    }

    /** Adds the panel to the room's root layout with the room's test functions. */
    public void addTestView(LayoutLevelGetter layoutGetter, Activity activity) {
        if (testView != null || layoutGetter == null || layoutGetter.getRoot() == null) {
            return;
        }
        testView = new TestView(activity);
        PraisRankExt.Companion.actionExt(testView);
        layoutGetter.getRoot().addView(testView.getRootView(), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
