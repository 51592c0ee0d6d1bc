package com.baidu.homework.livecommon.baseroom;

import app.stat.StatEvent;

/**
 * Shared, non-final statistic events, each built from a display name and an event id.
 */
public class RoomStatEvents {
    public static StatEvent durationEvent = new StatEvent(
            "融合直播间时长新打点",
            "C9D_377"
    );

    public static StatEvent switchConnectEvent = new StatEvent(
            "收到切流长连接",
            "YK_N157_84_1"
    );

    public static StatEvent switchSuccessEvent = new StatEvent(
            "收到切流长连接切换成功",
            "YK_N157_84_7"
    );

    /** The same events under the names that the big-class room reports them by. */
    public static StatEvent SWITCH_CONNECT_EVENT = switchConnectEvent;
    public static StatEvent SWITCH_SUCCESS_EVENT = switchSuccessEvent;
}
