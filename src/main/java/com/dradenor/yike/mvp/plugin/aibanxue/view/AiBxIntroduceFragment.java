package com.dradenor.yike.mvp.plugin.aibanxue.view;

import com.dradenor.yike.mvp.plugin.aibanxue.AiBxCache;
import com.dradenor.yike.mvp.plugin.aibanxue.AiBxPreActivity;

/** The ice-break page: meet the AI companion. "不再提醒" holds for the whole course. */
public class AiBxIntroduceFragment extends AiBxPageFragment {
    @Override
    String title() {
        return "认识你的AI学伴";
    }

    @Override
    String content() {
        return "这节课由AI学伴陪你一起学习";
    }

    @Override
    boolean offersDontShowAgain() {
        return true;
    }

    @Override
    void rememberDontShowAgain(AiBxPreActivity activity) {
        if (activity.downData != null) {
            AiBxCache.addIceBreak(activity.downData.courseId);
        }
    }
}
