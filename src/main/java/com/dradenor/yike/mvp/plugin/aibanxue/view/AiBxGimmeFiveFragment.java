package com.dradenor.yike.mvp.plugin.aibanxue.view;

/** The "give me five" page before class starts. */
public class AiBxGimmeFiveFragment extends AiBxPageFragment {
    @Override
    String title() {
        return "给我五分钟";
    }

    @Override
    String content() {
        return "和AI学伴击个掌，马上开始上课";
    }
}
