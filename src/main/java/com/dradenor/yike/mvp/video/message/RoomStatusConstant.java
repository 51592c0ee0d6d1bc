package com.dradenor.yike.mvp.video.message;

/**
 * 课堂状态与在线状态的换算：上课中（1）为在线（1），其余（未开始 0、已结束 2、暂停 4 等）为离线（0）。
 */
public class RoomStatusConstant {
    public static final int ROOM_STATUS_NOT_START = 0;
    public static final int ROOM_STATUS_IN_CLASS = 1;
    public static final int ROOM_STATUS_END = 2;
    public static final int ONLINE = 1;
    public static final int OFFLINE = 0;

    private RoomStatusConstant() {
    }

    public static int convertRoomStatusToOnlineStatus(int roomStatus) {
        return roomStatus == ROOM_STATUS_IN_CLASS ? ONLINE : OFFLINE;
    }
}
