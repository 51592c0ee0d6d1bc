package com.dradenor.yike.mvp.data;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 本节课已展示过的学生标签 id，离开教室时清空。
 */
public class LabelIdSaver {
    private static final Set<Long> SAVED = Collections.synchronizedSet(new HashSet<Long>());

    private LabelIdSaver() {
    }

    public static void clearSaveData() {
        SAVED.clear();
    }
}
