package com.baidu.homework.livecommon.baseroom.aienterroom.data.net;

import java.io.Serializable;

/** A model of the server's answer, with the fields its users read. */
public class LiveAiRoomInfo implements Serializable {
    public static class LcsConfigItem implements Serializable {
    }

    public static class RoomInfo implements Serializable {
    }

    public static class RoomSwitchConfig implements Serializable {
    }

    public static class VideoDirectoryItem implements Serializable {
    }

}
