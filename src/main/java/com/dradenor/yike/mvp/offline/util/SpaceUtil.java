package com.dradenor.yike.mvp.offline.util;

import com.dradenor.yike.mvp.offline.model.OfflineListItem;

import java.util.List;

/**
 * 离线缓存占用的空间。
 */
public class SpaceUtil {
    private SpaceUtil() {
    }

    /** The bytes all the courses take. */
    public static long getTotSpace(List<OfflineListItem> list) {
        long total = 0;
        if (list != null) {
            for (OfflineListItem item : list) {
                if (item != null) {
                    total += item.spaceLong;
                }
            }
        }
        return total;
    }
}
