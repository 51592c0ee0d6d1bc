package com.dradenor.yike.mvp.evvelia.util;

import com.dradenor.yike.mvp.util.ChangeSkinUtil;

import app.prefs3.KvStore;

/**
 * Where a live lesson's pre-class skins were unpacked (stored under the skin keys by the lesson's
 * download; empty before).
 */
public final class PathFinder {

    private PathFinder() {
    }

    public static String getPrePath(long courseId, long lessonId) {
        return KvStore.getString(ChangeSkinUtil.getPrePathKey(lessonId, courseId));
    }

    public static String getPreCurrencyPath(long courseId, long lessonId) {
        return KvStore.getString(ChangeSkinUtil.getPreCurrencyPathKey(lessonId, courseId));
    }
}
