package com.baidu.homework.imsdk.common.net.model.rust;

/** The kind of class room a signal session is opened for. */
public enum RoomType {
    DEFAULT,
    MIX_ROOM
}
