package com.dradenor.yike.mvp.plugin.aibanxue.view;

/** The "give me five" page before class starts. */
public class AiBxGimmeFiveFragment extends AiBxPageFragment {
}
