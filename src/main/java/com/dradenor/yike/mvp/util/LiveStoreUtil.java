package com.dradenor.yike.mvp.util;

import com.dradenor.yike.mvp.data.MvpData;
import com.dradenor.yike.mvp.data.UserStatusManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logging.Logger2;

/**
 * 离开教室时记下本组同学的作答状态，再进同一节课时恢复（互动 id 与作答状态）。
 * 恢复过的这一次课堂里，结束互动时按恢复来的状态补上已完成标记。
 */
public class LiveStoreUtil {
    public static final Logger2 L = new Logger2("LiveStore", true);

    private static final Map<String, List<UserStatusManager.UserItem>> STORED = new HashMap<>();
    private static boolean firstUserStatusRecover;

    private LiveStoreUtil() {
    }

    private static String key(long courseId, long lessonId) {
        return courseId + "_" + lessonId;
    }

    public static synchronized void storeUserStatusList(long courseId, long lessonId, List<UserStatusManager.UserItem> list) {
        if (list == null) {
            STORED.remove(key(courseId, lessonId));
            return;
        }
        STORED.put(key(courseId, lessonId), new ArrayList<>(list));
    }

    /** Copies the stored answer state onto the room's users; true when there was something to copy. */
    public static synchronized boolean recoverUserAnswerStatus(MvpData data) {
        firstUserStatusRecover = false;
        if (data == null || data.mUserStatusManager == null) {
            return false;
        }
        List<UserStatusManager.UserItem> stored = STORED.get(key(data.courseId, data.lessonId));
        if (stored == null || stored.isEmpty()) {
            return false;
        }
        for (UserStatusManager.UserItem old : stored) {
            UserStatusManager.UserItem user = data.mUserStatusManager.getUserInfoById(old.uid);
            if (user != null) {
                user.interactId = old.interactId;
                user.answerStatus = old.answerStatus;
            }
        }
        firstUserStatusRecover = true;
        L.e("recoverUserAnswerStatus", "recovered " + stored.size() + " users");
        return true;
    }

    public static synchronized boolean isFirstUserStatusRecover() {
        return firstUserStatusRecover;
    }
}
