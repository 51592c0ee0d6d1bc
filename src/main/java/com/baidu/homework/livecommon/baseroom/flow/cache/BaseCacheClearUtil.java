package com.baidu.homework.livecommon.baseroom.flow.cache;

/**
 * Drops the room data that an earlier room left in the caches, before a new room is entered.
 */
public class BaseCacheClearUtil {
    public static void clearBeforeData() {
        for (BaseCache<?> cache : BaseCache.allCaches()) {
            cache.clear();
        }
    }
}
