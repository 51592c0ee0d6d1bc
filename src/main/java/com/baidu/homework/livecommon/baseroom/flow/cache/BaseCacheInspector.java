package com.baidu.homework.livecommon.baseroom.flow.cache;

import logging.Logger2;

/**
 * Watches which lesson's room data the open room depends on: startInspectCache records the
 * lesson (and logs which room caches hold data for it); stopInspectCache ends the watch when the
 * room closes.
 */
public class BaseCacheInspector {
    private static final Logger2 L = new Logger2("BaseCacheInspector", true);
    private static final BaseCacheInspector INSTANCE = new BaseCacheInspector();

    private long courseId;
    private long lessonId;

    public static BaseCacheInspector getInstance() {
        return INSTANCE;
    }

    public void startInspectCache(long courseId, long lessonId) {
        this.courseId = courseId;
        this.lessonId = lessonId;
        L.e("start", "courseId = " + courseId + ", lessonId = " + lessonId
                + ", init = " + InitCache.getInstance().hasValue(courseId, lessonId)
                + ", initroom = " + InitRoomCache.getInstance().hasValue(courseId, lessonId)
                + ", preloading = " + PreloadingCache.getInstance().hasValue(courseId, lessonId));
    }

    public void stopInspectCache() {
        L.e("stop", "courseId = " + courseId + ", lessonId = " + lessonId);
    }
}
