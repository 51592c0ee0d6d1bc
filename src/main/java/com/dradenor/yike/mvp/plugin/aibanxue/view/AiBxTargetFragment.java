package com.dradenor.yike.mvp.plugin.aibanxue.view;

import com.dradenor.yike.mvp.plugin.aibanxue.AiBxCache;
import com.dradenor.yike.mvp.plugin.aibanxue.AiBxPreActivity;

/** The knowledge-target page of the lesson. "不再提醒" holds for this lesson. */
public class AiBxTargetFragment extends AiBxPageFragment {
    @Override
    String title() {
        return "本节课知识目标";
    }

    @Override
    String content() {
        return "完成本节课的学习目标，就能拿到奖励哦";
    }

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
