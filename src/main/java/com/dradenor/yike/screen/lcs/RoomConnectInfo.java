package com.dradenor.yike.screen.lcs;

/**
 * 大班直播教室连接信令所需的信息。
 */
public class RoomConnectInfo {
    public long courseId;
    public long lessonId;
    public long classId;
    public long liveRoomId;
    public long assistantUid;
}
