package com.dradenor.course_ai.player;

/**
 * AI 课播放的锁：互动进行中锁住，期间不能拖动或继续播放。每次进教室重置。
 */
public class AILockManager {
    private static boolean locked;

    private AILockManager() {
    }

    public static synchronized boolean isLocked() {
        return locked;
    }

    public static synchronized void resetLockStatus() {
        locked = false;
    }
}
