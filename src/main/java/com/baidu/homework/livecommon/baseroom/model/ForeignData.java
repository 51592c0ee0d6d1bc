package com.baidu.homework.livecommon.baseroom.model;

import java.io.Serializable;

/**
 * What the foreign (type 6) room's source-video playback needs: the room data, the room entered
 * and the init data.
 */
public class ForeignData implements Serializable {
    public final TeachingInitroom initroom;
    public final TeachingInitroom.RoomInfoItem roomInfoItem;
    public final TeachingInit init;

    public ForeignData(TeachingInitroom initroom, TeachingInitroom.RoomInfoItem roomInfoItem, TeachingInit init) {
        this.initroom = initroom;
        this.roomInfoItem = roomInfoItem;
        this.init = init;
    }
}
