package com.dradenor.yike.mvp.util;

/**
 * Room types of playbacks.
 */
public final class BusinessType {

    /** Full-screen live class. */
    public static final int ROOM_TYPE_SCREEN = 1;
    /** Full-screen live class, second version. */
    public static final int ROOM_TYPE_SCREEN_2 = 2;
    /** Small-class (Hx) room, where students show their camera and speak. */
    public static final int ROOM_TYPE_HX = 4;

    private BusinessType() {
    }

    /** Small-class playbacks need camera and microphone, so they can't be entered without them. */
    public static boolean isNeedPermissionCheck(int roomType) {
        return roomType == ROOM_TYPE_HX;
    }
}
