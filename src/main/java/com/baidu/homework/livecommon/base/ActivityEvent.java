package com.baidu.homework.livecommon.base;

/**
 * Implemented by presenters that want the home key passed on from their activity.
 */
public interface ActivityEvent {
    void onHomeKeyEnent();
}
