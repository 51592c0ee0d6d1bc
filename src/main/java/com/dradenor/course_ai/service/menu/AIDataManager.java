package com.dradenor.course_ai.service.menu;

/**
 * AI 课教室的共享状态：课件（cocos）是否正在显示。显示时目录菜单不可用。
 */
public class AIDataManager {
    private static boolean showCocos;

    private AIDataManager() {
    }

    public static synchronized void setShowCocos(boolean show) {
        showCocos = show;
    }

    public static synchronized boolean isShowCocos() {
        return showCocos;
    }
}
