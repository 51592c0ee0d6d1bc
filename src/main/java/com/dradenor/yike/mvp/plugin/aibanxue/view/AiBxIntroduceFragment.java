package com.dradenor.yike.mvp.plugin.aibanxue.view;

import com.dradenor.yike.mvp.plugin.aibanxue.AiBxCache;
import com.dradenor.yike.mvp.plugin.aibanxue.AiBxPreActivity;

/** The ice-break page; "不再展示" holds for the whole course. */
public class AiBxIntroduceFragment extends AiBxPageFragment {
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
