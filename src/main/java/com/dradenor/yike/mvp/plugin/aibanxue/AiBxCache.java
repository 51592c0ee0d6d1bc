package com.dradenor.yike.mvp.plugin.aibanxue;

import com.baidu.homework.livecommon.util.LivePreferenceUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * What the AI companion's pre-class pages remember per user: the courses whose ice-break page and
 * the lessons whose reward-target page the user asked not to see again (ids as decimal strings).
 */
public final class AiBxCache {
    private AiBxCache() {
    }

    public static Set<String> getIceBreak() {
        return read(AiBxPreference.KEY_AI_BX_ICE_BREAK);
    }

    public static Set<String> getRewardTarget() {
        return read(AiBxPreference.KEY_AI_BX_REWARD_TARGET);
    }

    public static void addIceBreak(long courseId) {
        add(AiBxPreference.KEY_AI_BX_ICE_BREAK, courseId);
    }

    public static void addRewardTarget(long lessonId) {
        add(AiBxPreference.KEY_AI_BX_REWARD_TARGET, lessonId);
    }

    private static Set<String> read(AiBxPreference key) {
        Set<String> set = LivePreferenceUtils.getStringSet(key);
        return set != null ? new HashSet<>(set) : new HashSet<>();
    }

    private static void add(AiBxPreference key, long id) {
        Set<String> set = read(key);
        set.add(String.valueOf(id));
        LivePreferenceUtils.putStringSet(key, set);
    }
}
