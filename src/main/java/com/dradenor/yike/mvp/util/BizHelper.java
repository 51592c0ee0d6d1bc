package com.dradenor.yike.mvp.util;

import com.baidu.homework.base.AppInitializer;

/**
 * Business lines that change wording in the room. The Yayady line is its own app: its lessons
 * count points in "鸭鸭币" instead of "学分".
 */
public final class BizHelper {

    public static final String APP_ID_YAYADY = "yayady";

    private BizHelper() {
    }

    /** Whether the lesson is shown in the Yayady app (every lesson there is). */
    public static boolean isYayady(long courseId, long lessonId) {
        return APP_ID_YAYADY.equals(AppInitializer.getAppId());
    }
}
