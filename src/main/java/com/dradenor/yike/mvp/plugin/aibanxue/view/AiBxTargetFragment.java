package com.dradenor.yike.mvp.plugin.aibanxue.view;

import com.dradenor.yike.mvp.plugin.aibanxue.AiBxCache;
import com.dradenor.yike.mvp.plugin.aibanxue.AiBxPreActivity;

/** The knowledge-target page of the lesson; "不再展示" holds for this lesson. */
public class AiBxTargetFragment extends AiBxPageFragment {
    @Override
    boolean offersDontShowAgain() {
        return true;
    }

    @Override
    void rememberDontShowAgain(AiBxPreActivity activity) {
        if (activity.downData != null) {
            AiBxCache.addRewardTarget(activity.downData.lessonId);
        }
    }
}
