/*
 * Hooks for restore scenes: a check, a forced re-entry, and an H5-container restore for a course.
 */
package com.baidu.homework.livecommon.baseroom;

public interface RestoreHandler {
    /**
     * 判断当前是否是还原场景
     */
    boolean currentIsRestore();

    /**
     * 强制重新进入还原场景
     */
    void forceDoRestore();

    void doRestoreForH5Container(long courseId);

}
