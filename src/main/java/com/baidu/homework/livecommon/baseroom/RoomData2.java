package com.baidu.homework.livecommon.baseroom;

/**
 * 直播间数据
 */
public interface RoomData2 {
}
