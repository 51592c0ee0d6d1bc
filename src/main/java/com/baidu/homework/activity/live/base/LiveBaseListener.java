package com.baidu.homework.activity.live.base;

/** The live-room host under the name the older room screen uses. */
public interface LiveBaseListener extends ILiveRoomHost {
}
