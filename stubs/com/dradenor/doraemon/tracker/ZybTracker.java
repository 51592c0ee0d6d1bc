// Stand-in for the maker's page-tracking library (com.dradenor.doraemon.tracker.ZybTracker).
// Tracking feeds a debug panel that is not rebuilt: events are taken and dropped.
package com.dradenor.doraemon.tracker;

import com.dradenor.doraemon.tracker.config.EventConfiguration;

public final class ZybTracker {
    public static final ZybTracker INSTANCE = new ZybTracker();

    private ZybTracker() {
    }

    public void addTrackerEvent(EventConfiguration event) {
    }

    public void addTrackerOnFragmentVisible(EventConfiguration event, boolean refresh) {
    }
}
