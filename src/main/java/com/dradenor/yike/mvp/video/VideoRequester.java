package com.dradenor.yike.mvp.video;

/**
 * What the stream presenter asks of the room.
 */
public interface VideoRequester {

    /** Leaves the room. */
    void exitRoom();
}
