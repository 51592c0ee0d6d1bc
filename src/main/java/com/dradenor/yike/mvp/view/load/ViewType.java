package com.dradenor.yike.mvp.view.load;

/**
 * The covers of the teacher's area in a recorded room.
 */
public enum ViewType {
    /** The recorded video loads. */
    RECORD_AVATAR_LOADING,
    /** A companion class waits for its start. */
    RECORD_BANXUE_AVATAR,
    /** A fake live shows the teacher's picture. */
    LIVE_TWO_AVATAR,
    /** The recorded video failed; a tap retries. */
    RECORD_AVATAR_ERROR
}
