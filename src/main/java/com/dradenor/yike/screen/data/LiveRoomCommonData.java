package com.dradenor.yike.screen.data;

/**
 * 大班直播教室里各组件共享的状态：推荐页地址与是否有推荐，清晰度的选中项。每次进教室时重置。
 */
public class LiveRoomCommonData {
    public static String recommendUrl = "";
    public static int hasRecommend;
    public static int clarityCheckedIndex;

    private LiveRoomCommonData() {
    }

    public static void reset() {
        recommendUrl = "";
        hasRecommend = 0;
        clarityCheckedIndex = 0;
    }
}
