package com.dradenor.yike.mvp.message.recover.data;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 每节课最后送出的信令包 id（包 id 自增）。没有记录时为 0。
 */
public class PackageIdSaver {
    private static final Map<String, Long> PACKAGE_IDS = new ConcurrentHashMap<>();

    private PackageIdSaver() {
    }

    public static long getPackageId(String lessonId) {
        if (lessonId == null) {
            return 0;
        }
        Long id = PACKAGE_IDS.get(lessonId);
        return id == null ? 0 : id;
    }

    public static void savePackageId(String lessonId, long packageId) {
        if (lessonId != null) {
            PACKAGE_IDS.put(lessonId, packageId);
        }
    }
}
