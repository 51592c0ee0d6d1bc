package com.baidu.homework.livecommon.base;

/**
 * Implemented by presenters that want the home key passed on from their activity.
 */
public interface ActivityEvent {
    void onHomeKeyEnent();

    default void onLongHomeKeyEvent() {
    }

    /** The network changed. */
    default void onNetChange() {
    }

    /** The screen went on (true) or off. */
    default void onScreenEvent(boolean open) {
    }
}
